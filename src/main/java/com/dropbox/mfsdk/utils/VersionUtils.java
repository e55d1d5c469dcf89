/*
 * Looks up an installed package's version name through PackageManager; getVersionName uses the
 * calling app's own package.
 */
package com.dropbox.mfsdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class VersionUtils {

    public static String getVersionName(Context context) {
        return getPackageVersionName(context, context.getPackageName());
    }

    public static String getPackageVersionName(Context context, String packageName) {
        String version = null;
        // Null is returned when StringUtils.isEmpty rejects the name or when the package is not
        // installed. The not-found case is logged with its stack trace and is not rethrown.
        if (!StringUtils.isEmpty(packageName)) {
            try {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                        packageName, 0);
                if (packageInfo != null) {
                    version = packageInfo.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        return version;
    }

}
