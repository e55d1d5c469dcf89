/*
 * Forwards responses like ForwardResponseCallback and also drives the shared MFSdk progress
 * dialog: the one-argument a shows it and the one-argument b hides it.
 */
package com.dropbox.mfsdk.network;

import com.a.a.f.d;
import com.a.a.f.i;
import com.dropbox.mfsdk.MFSdk;
import com.dropbox.mfsdk.loading.LoadingState;

public class ProgressResponseCallback implements d<String> {

    private ResponseHandler callback;

    public ProgressResponseCallback(ResponseHandler callback) {
        this.callback = callback;
    }

    @Override
    public void a(int what) {
        if (MFSdk.mProgressDialog != null) {
            if (!MFSdk.mProgressDialog.isShowing()) {
                // Skipped when already visible, so repeated starts don't call show again.
                MFSdk.mProgressDialog.show();
            }
        }
    }

    @Override
    public void a(int what, i<String> response) {
        callback.handleResponse(response.b());
    }

    @Override
    public void b(int what, i<String> response) {
        callback.onError(what, response.b());
    }

    @Override
    public void b(int what) {
        // Dismisses only while LoadingState reports loading; otherwise the dialog stays up.
        if (MFSdk.mProgressDialog != null && LoadingState.getInstance().isLoading()) {
            MFSdk.mProgressDialog.dismiss();
        }
    }

}
