/*
 * Checks under Robolectric that MetaDataUtils reads string meta-data and VersionUtils reads the
 * version name. The test first edits the package info that the shadow package manager keeps, then
 * asks both utilities, including for a key and a package that are absent.
 */
package com.dropbox.mfsdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppInfoTest {

    @Test
    public void readsMetaDataAndVersionName() {
        Context context = RuntimeEnvironment.getApplication();
        // The shadow returns the PackageInfo object it stores, so the edits below are what later
        // lookups through the context see.
        PackageInfo info = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName());
        info.versionName = "2.5";
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putString("GAME_KEY", "k-1");
        assertEquals("k-1", MetaDataUtils.getMetaData(context, "GAME_KEY"));
        // A missing meta-data key and an unknown package each give null, not an exception.
        assertNull(MetaDataUtils.getMetaData(context, "ABSENT"));
        assertEquals("2.5", VersionUtils.getVersionName(context));
        assertNull(VersionUtils.getPackageVersionName(context, "com.absent.game"));
    }
}
