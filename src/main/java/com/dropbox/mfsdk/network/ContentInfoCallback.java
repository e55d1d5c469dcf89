/*
 * Parses a status/data JSON body and copies non-empty content and href strings into the static
 * AppContent fields. The wrapped ResponseHandler never sees a successful response and only
 * receives failures through the two-argument b method.
 */
package com.dropbox.mfsdk.network;

import android.util.Log;

import com.a.a.f.d;
import com.a.a.f.i;
import com.dropbox.mfsdk.content.AppContent;

import org.json.JSONException;
import org.json.JSONObject;

public class ContentInfoCallback implements d<String> {

    /**
     * Used only on the failure path.
     */
    private ResponseHandler callback;

    public ContentInfoCallback(ResponseHandler callback) {
        this.callback = callback;
    }

    @Override
    public void a(int what) {
    }

    @SuppressWarnings("all")
    @Override
    public void a(int what, i<String> response) {
        Log.i("onSucceed:", what + "--------" + response.b());
        try {
            JSONObject js = new JSONObject(response.b());
            // Only a "success" status with data updates AppContent. Otherwise nothing happens and
            // the handler is not called.
            if (js.optString("status").equals("success") && js.optJSONObject("data") != null) {
                // Each field is copied only when non-empty, so a missing or blank content keeps
                // the previous AppContent value.
                if(!js.optJSONObject("data").optString("content").equals("") && js.optJSONObject("data").optString("content")!=null){
                    AppContent.content = js.getJSONObject("data").getString("content");
                }
                if(!js.optJSONObject("data").optString("href").equals("") && js.optJSONObject("data").optString("href")!=null){
                    AppContent.href = js.optJSONObject("data").optString("href");
                }
            }
        } catch (JSONException e) {
            // A malformed body is only printed, so AppContent stays unchanged and no handler is
            // told.
            e.printStackTrace();
        }
    }

    @Override
    public void b(int what, i<String> response) {
        // Passes the request id and the body text to onError.
        callback.onError(what, response.b());
    }

    @Override
    public void b(int what) {
    }
}
