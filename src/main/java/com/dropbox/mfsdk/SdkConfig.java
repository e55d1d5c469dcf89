package com.dropbox.mfsdk;

import com.dropbox.mfsdk.utils.PrefsHelper;

/**
 * Settings that the game sets before it uses the SDK.
 */
public class SdkConfig {
    public static boolean enabled;
    public static PrefsHelper prefs;
    public static PrefsHelper cache;
    public static String channel;
    public static String appId;
    public static String price;
}
