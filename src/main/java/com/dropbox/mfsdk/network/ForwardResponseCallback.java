/*
 * Passes a successful body unchanged to ResponseHandler.handleResponse and a failed one to
 * onError, with no parsing of its own; the one-argument methods do nothing.
 */
package com.dropbox.mfsdk.network;

import com.a.a.f.d;
import com.a.a.f.i;

public class ForwardResponseCallback implements d<String> {

    private ResponseHandler callback;

    public ForwardResponseCallback(ResponseHandler callback) {
        this.callback = callback;
    }

    @Override
    public void a(int what) {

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

    }

}
