/*
 * Gives each test a new local server and an SDK set up as ExampleGame does it, recording the
 * listener's calls as text in heard. Its helpers wait by polling. await idles the main looper
 * until a condition holds or ten seconds pass. probe waits until the config URL uses the server.
 * sentEvents sends a marker event to know that every earlier event has arrived. The server is
 * stopped after each test.
 */
package com.dropbox.mfsdk;

import android.content.Context;

import com.dropbox.mfsdk.analytics.EventTracker;
import com.dropbox.mfsdk.network.PurchaseRecords;
import com.dropbox.mfsdk.request.HostProbe;
import com.dropbox.mfsdk.request.RemoteRequestUrl;
import com.dropbox.mfsdk.utils.PrefsHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import stub.PublisherServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sets the SDK up as a game does, against the publisher's server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected final Context context = RuntimeEnvironment.getApplication();
    /** What the game's listener heard. */
    protected final List<String> heard = new ArrayList<>();
    /**
     * Replaced in every setUpGame, so each test works against a server that holds only its own
     * requests.
     */
    protected PublisherServer server;

    @Before
    public void setUpGame() throws Exception {
        server = new PublisherServer("https://fb.example/page", "https://help.example", "https://account.example",
                "a,b,c", "Welcome", "https://news.example");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.proxyPort));
        HttpsURLConnection.setDefaultSSLSocketFactory(server.tls.getSocketFactory());
        MFSdk.mContext = context;
        MFSdk.mfContext = new MFSdk();
        MFSdk.mfContext.responseHandler = new SdkListener() {
            @Override
            public void onSuccess(int type, String message) {
                // Entries read like "onSuccess 3 success" or "onFaild 3 205 server validate fail",
                // and tests compare them exactly.
                heard.add("onSuccess " + type + " " + message);
            }

            @Override
            public void onFaild(int type, int code, String message) {
                heard.add("onFaild " + type + " " + code + " " + message);
            }
        };
        SdkConfig.enabled = true;
        SdkConfig.prefs = PrefsHelper.from(context);
        SdkConfig.cache = SdkConfig.prefs;
        SdkConfig.channel = "google";
        SdkConfig.appId = "app-1";
        EventTracker.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        SdkConfig.cache.put("HOST_CACHE", new ArrayList<>(List.of(server.baseUrl)));
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    /** Picks the server's host, as a game does before a purchase. */
    protected void probe() throws InterruptedException {
        HostProbe.probeHosts();
        // Waits only for the host choice to show in the config URL, not for the config and notice
        // fetches to finish.
        await(() -> RemoteRequestUrl.GetConfig().startsWith(server.baseUrl));
    }

    protected static int pendingPurchases() {
        return ((PurchaseRecords) SdkConfig.cache.get("GP_Purchases")).purchases.size();
    }

    /** Runs the main looper until the condition holds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Fails the test after ten seconds instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    /** The events that the server received, once the requests sent before have all arrived. */
    protected List<Map<String, String>> sentEvents() throws InterruptedException {
        // The queue sends in order, so once the "end" marker reaches the server, every earlier
        // report has reached it too.
        EventReporter.report(null, "end", null, null, null);
        await(() -> !server.events.isEmpty() && "end".equals(server.events.get(server.events.size() - 1).get("event")));
        // subList is a view that leaves out the marker and changes if the server receives more
        // events.
        return server.events.subList(0, server.events.size() - 1);
    }
}
