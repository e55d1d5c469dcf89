/*
 * Builds the SDK's HTTP requests and hands each one to a shared queue, together with a callback
 * that decides what happens to the answer. Event reports are POSTs whose replies are only logged.
 * Startup is two GETs, one for the config and one for the notice. Purchase verification is a POST
 * whose reply goes to the caller's handler. Every URL is read from RemoteRequestUrl at call time,
 * so each request uses the host that was set most recently.
 */
package com.dropbox.mfsdk;

import com.a.a.f.g;
import com.a.a.f.h;
import com.a.a.p;
import com.a.a.t;
import com.dropbox.mfsdk.logging.MfLogger;
import com.dropbox.mfsdk.network.ContentInfoCallback;
import com.dropbox.mfsdk.network.ForwardResponseCallback;
import com.dropbox.mfsdk.network.ProgressResponseCallback;
import com.dropbox.mfsdk.network.RemoteConfigCallback;
import com.dropbox.mfsdk.network.ResponseHandler;
import com.dropbox.mfsdk.request.RemoteRequestUrl;

/**
 * Sends the SDK's requests to the publisher's server, in order, through one request queue.
 */
public class EventReporter {
    private static final h queue = p.a(1);

    public static void report(String client, String event, String channel, String value, String extra) {
        // SdkConfig.appId is read on every call, so it must be set before the first report.
        g request = p.a(RemoteRequestUrl.EventLog(), t.POST).a("client", client).a("event", event)
                .a("channel", channel).a("value", value).a("extra", extra).a("app_id", SdkConfig.appId);
        queue.a(0, request, new ForwardResponseCallback(new ResponseHandler() {
            @Override
            public void handleResponse(String responseValue) {
                MfLogger.logDebug(event + ": " + responseValue);
            }
        }));
    }

    /**
     * Fetches the remote config and the notice content.
     */
    public static void initSdk() {
        queue.a(1, p.a(RemoteRequestUrl.GetConfig(), t.GET), new RemoteConfigCallback(new ResponseHandler()));
        queue.a(2, p.a(RemoteRequestUrl.UpdataUrl(), t.GET), new ContentInfoCallback(new ResponseHandler()));
    }

    /**
     * The server answers "ok" when it accepts the purchase.
     */
    public static void verifyPurchase(String originalJson, String signature, String developerPayload, ResponseHandler handler) {
        g request = p.a(RemoteRequestUrl.GPGPNotify(), t.POST).a("purchase", originalJson)
                .a("signature", signature).a("payload", developerPayload);
        queue.a(3, request, new ProgressResponseCallback(handler));
    }
}
