/*
 * Drives the SDK the way a game would and prints what it hears. It routes all HTTPS to the local
 * server and fills the SDK's static settings. Then it runs three phases in order: host probing
 * with config and notice loading, four tracked events, and one purchase. Each phase waits on a
 * visible result before the next starts, because later requests are built from the host that
 * probing picks.
 */
import android.content.Context;
import android.content.Intent;

import com.dropbox.mfsdk.MFSdk;
import com.dropbox.mfsdk.SdkConfig;
import com.dropbox.mfsdk.SdkListener;
import com.dropbox.mfsdk.analytics.EventTracker;
import com.dropbox.mfsdk.content.AppContent;
import com.dropbox.mfsdk.google.GPBridgeActivity;
import com.dropbox.mfsdk.network.RemoteConfigCallback;
import com.dropbox.mfsdk.request.HostProbe;
import com.dropbox.mfsdk.request.RemoteRequestUrl;
import com.dropbox.mfsdk.utils.PrefsHelper;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;

import stub.PublisherServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * A game's part, with Robolectric as its Android host and the publisher's server stand-in on
 * 127.0.0.1. Not a test: it asserts nothing. Run it with: mvn -q test -Dtest=ExampleGame
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleGame {

    @Test
    public void play() throws Exception {
        PublisherServer server = new PublisherServer("https://fb.example/page", "https://help.example",
                "https://account.example", "Double coins this weekend,Maintenance tonight", "Welcome back!", "https://news.example");
        // These JVM-wide settings make every later HttpsURLConnection go through the server's
        // proxy port and trust the server's TLS setup.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.proxyPort));
        HttpsURLConnection.setDefaultSSLSocketFactory(server.tls.getSocketFactory());

        Context context = RuntimeEnvironment.getApplication();
        // The billing listeners call MFSdk.mfContext.responseHandler directly, so both fields must
        // be set before any purchase starts.
        MFSdk.mContext = context;
        MFSdk.mfContext = new MFSdk();
        MFSdk.mfContext.responseHandler = new SdkListener() {
            @Override
            public void onSuccess(int type, String message) {
                System.out.println("game heard success: type " + type + ", " + message);
            }

            @Override
            public void onFaild(int type, int code, String message) {
                System.out.println("game heard failure: type " + type + ", code " + code + ", " + message);
            }
        };
        SdkConfig.enabled = true;
        SdkConfig.prefs = PrefsHelper.from(context);
        SdkConfig.cache = SdkConfig.prefs;
        SdkConfig.channel = "google";
        SdkConfig.appId = "example-game";
        EventTracker.firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Seeds the host list that probing tries with only the local server. ArrayList is used
        // because put takes a Serializable and the List type is not declared one.
        SdkConfig.cache.put("HOST_CACHE", new ArrayList<>(List.of(server.baseUrl)));

        HostProbe.probeHosts();
        // The notice text starts empty and is filled once the probe, config and notice fetch have
        // run, so waiting on it covers the startup chain.
        waitFor(() -> !AppContent.content.isEmpty());
        System.out.println("host picked: " + RemoteRequestUrl.GetConfig().replace("/rest/v2/config", ""));
        System.out.println("remote config: fb page " + RemoteRequestUrl.FB_Page + ", customer " + RemoteRequestUrl.Customer
                + ", user center " + RemoteRequestUrl.User_Center + ", notices " + RemoteConfigCallback.noticeList);
        System.out.println("notice: " + AppContent.content + " (" + AppContent.href + ")");

        EventTracker tracker = EventTracker.getInstance();
        tracker.trackActiveApp(context, "example-client");
        tracker.trackLogin();
        tracker.trackRegistration(context);
        tracker.trackPurchase("order-1", 4.99);
        // Each of these four calls sends one event on a fresh run, so this waits until the server
        // has logged four.
        waitFor(() -> server.events.size() == 4);

        SdkConfig.price = "4.99";
        System.out.println("buying gem_pack:");
        Intent intent = new Intent(context, GPBridgeActivity.class).putExtra("sku", "gem_pack").putExtra("extraData", "order-2");
        // create() starts billing at once. With IabHelper's paid flag left false, the listener
        // hears failure type 3 with code 1 and the activity finishes, as GPBridgeActivityTest
        // shows.
        Robolectric.buildActivity(GPBridgeActivity.class, intent).create();
        server.stop();
    }

    /**
     * Polls with no time limit. Each pass sleeps 10 ms so network threads can progress, then idles
     * Robolectric's main looper so tasks posted there run.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        while (!condition.getAsBoolean()) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }
}
