package com.dropbox.mfsdk;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * What the game hands the SDK: its context, an optional progress dialog, and its listener in
 * mfContext.responseHandler.
 */
public class MFSdk {
    public static Context mContext;
    public static ProgressDialog mProgressDialog;
    public static MFSdk mfContext;

    public SdkListener responseHandler;
}
