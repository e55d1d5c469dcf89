/*
 * Unwraps an ApiResult envelope. On success its data string goes to ResponseHandler.handleResponse
 * for typed parsing and the signature check; otherwise its messageCode and message go to onError.
 * It also shows the MFSdk progress dialog in the one-argument a and dismisses it in both b methods
 * while LoadingState reports loading.
 */
package com.dropbox.mfsdk.network;

import com.a.a.f.d;
import com.a.a.f.i;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.dropbox.mfsdk.MFSdk;
import com.dropbox.mfsdk.loading.LoadingState;

import java.util.Objects;

public class WrappedResponseCallback implements d<String> {

    private ResponseHandler callback;

    public WrappedResponseCallback(ResponseHandler callback) {
        this.callback = callback;
    }

    @Override
    public void a(int what) {
        if (MFSdk.mProgressDialog != null) {
            if (!MFSdk.mProgressDialog.isShowing()) {
                MFSdk.mProgressDialog.show();
            }
        }
    }

    @Override
    public void a(int what, i<String> response) {
        ApiResult<String> apiResult;
        try {
            // An unparseable or empty body reports -99 with an empty message and stops.
            apiResult = Objects.requireNonNull(JSONObject.parseObject(response.b(), new TypeReference<ApiResult<String>>() {
            }));
        } catch (Exception exception) {
            callback.onError(-99, "");
            return;
        }

        // A null status counts as failure, and a status such as "fail" passes the envelope's
        // messageCode and message to onError.
        if (apiResult.status == null || !apiResult.status.equals("success")) {
            callback.onError(apiResult.messageCode, apiResult.message);
        } else {
            callback.handleResponse(apiResult.data);
        }
    }

    @Override
    public void b(int what, i<String> response) {
        // Dismissed before onError, so while loading the handler runs with the dialog already
        // closed.
        if (MFSdk.mProgressDialog != null && LoadingState.getInstance().isLoading()) {
            MFSdk.mProgressDialog.dismiss();
        }
        callback.onError(what, response.b());
    }

    @Override
    public void b(int what) {
        if (MFSdk.mProgressDialog != null && LoadingState.getInstance().isLoading()) {
            MFSdk.mProgressDialog.dismiss();
        }
    }

}
