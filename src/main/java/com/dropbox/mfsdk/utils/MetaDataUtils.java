/*
 * Reads one string value from the application's manifest meta-data. Any failure, including a
 * missing meta-data bundle, yields an empty string, while a key that is absent from an existing
 * bundle yields null.
 */
package com.dropbox.mfsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class MetaDataUtils {
    public static String getMetaData(Context context, String key)  {
        String value = "";
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            value = ai.metaData.getString(key);
        } catch (Exception e) {
        }
        return value;
    }

}
