/*
 * One shared instance that reports loading only while the game's progress dialog exists and is
 * showing.
 */
package com.dropbox.mfsdk.loading;

import com.dropbox.mfsdk.MFSdk;

public class LoadingState {
    private static final LoadingState instance = new LoadingState();

    public static LoadingState getInstance() {
        return instance;
    }

    public boolean isLoading() {
        return MFSdk.mProgressDialog != null && MFSdk.mProgressDialog.isShowing();
    }
}
