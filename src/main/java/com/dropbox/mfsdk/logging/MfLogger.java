package com.dropbox.mfsdk.logging;

import android.util.Log;

public class MfLogger {
    public static String logTag = "MFSDK";

    public static synchronized void logError(String s) {
        if (s == null) {
            s = "";
        }
        while (s.length() > 0) {
            // Splits into 4000-char pieces. For example, 9000 chars are logged as 4000, 4000 and
            // 1000, and 4001 chars as 4000 and 1.
            if (s.length() > 4000) {
                Log.e(MfLogger.logTag, s.substring(0, 4000));
                s = s.substring(4000);
                continue;
            }
            Log.e(MfLogger.logTag, s);
            s = "";
        }
    }

    public static void logDebug(String s) {
        Log.d(MfLogger.logTag, "" + s);
    }
}
