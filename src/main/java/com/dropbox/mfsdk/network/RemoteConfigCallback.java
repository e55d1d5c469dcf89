/*
 * Reads remote settings from a status/data JSON body into static fields: three page addresses on
 * RemoteRequestUrl, and a comma-separated notice text into noticeList and noticeArray. A success
 * body overwrites all three addresses, and any other status shows a toast. Failures are logged and
 * passed to the handler's onError, while successful bodies never reach the handler.
 */
package com.dropbox.mfsdk.network;

import android.util.Log;
import android.widget.Toast;

import com.a.a.f.d;
import com.a.a.f.i;
import com.dropbox.mfsdk.MFSdk;
import com.dropbox.mfsdk.request.RemoteRequestUrl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfigCallback implements d<String> {

    private ResponseHandler callback;

    public static List<String> noticeList;
    /**
     * Keeps the array from the last body that had notice text, so a body without it leaves the old
     * array while noticeList is emptied.
     */
    public static String[] noticeArray;

    public RemoteConfigCallback(ResponseHandler callback) {
        this.callback = callback;
    }

    @Override
    public void a(int what) {
    }

    @Override
    public void a(int what, i<String> response) {
        // Replaced before parsing, so a malformed or non-success body leaves an empty list.
        noticeList = new ArrayList<>();
        Log.e("onSucceed:", what + "--------" + response.b());
        try {
            JSONObject js = new JSONObject(response.b());
            // A missing status or data object, or any status other than success, shows the toast
            // and changes no field.
            if (!("").equals(js.optString("status")) && js.optString("status").equals("success")
                    && js.optJSONObject("data") != null) {
                if (!js.optJSONObject("data").optString("fb_page").equals("")) {
                    RemoteRequestUrl.FB_Page = js.getJSONObject("data").getString("fb_page");
                } else {
                    // Cleared rather than kept, so a config without fb_page removes any earlier
                    // value.
                    RemoteRequestUrl.FB_Page = "";
                }
                if (!js.optJSONObject("data").optString("customer").equals("")) {
                    RemoteRequestUrl.Customer = js.getJSONObject("data").getString("customer");
                } else {
                    RemoteRequestUrl.Customer = "";
                }
                if (!js.optJSONObject("data").optString("user_center").equals("")) {
                    RemoteRequestUrl.User_Center = js.getJSONObject("data").getString("user_center");
                } else {
                    RemoteRequestUrl.User_Center = "";
                }
                if (!js.optJSONObject("data").optString("notice_content").equals("")) {
                    String content = js.getJSONObject("data").getString("notice_content");
                    // For example, "a,b,c" gives three notices, and noticeArray keeps the
                    // split array; a single notice gives one.
                    noticeArray = content.split(",");
                    // Because split drops trailing empty pieces, "a,b," also yields two entries,
                    // while "a,,b" keeps an empty middle one.
                    for (int i = 0; i < noticeArray.length; i++) {
                        noticeList.add(noticeArray[i]);
                    }
                }
            } else {
                // Needs MFSdk.mContext to be set for the toast.
                Toast.makeText(MFSdk.mContext, "-12，Data Exception,Please retry!", Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void b(int what, i<String> response) {
        Log.e("onFailed:", what + "--------" + response.b());
        callback.onError(what, response.b());
    }

    @Override
    public void b(int what) {
    }

}
