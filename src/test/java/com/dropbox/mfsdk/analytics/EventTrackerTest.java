/*
 * Checks which analytics calls reach the server and how often, reading events through sentEvents
 * so each list is complete. First-launch, login-screen and register-click events go out once.
 * Logins and registrations go out every time. Purchases go out once per order id and are also
 * written to three other log tags.
 */
package com.dropbox.mfsdk.analytics;

import com.dropbox.mfsdk.SdkConfig;
import com.dropbox.mfsdk.SdkTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class EventTrackerTest extends SdkTestBase {
    private final EventTracker tracker = EventTracker.getInstance();

    private static List<String> names(List<Map<String, String>> events) {
        return events.stream().map(event -> event.get("event")).collect(Collectors.toList());
    }

    @Test
    public void tracksFirstLaunchOnce() throws Exception {
        tracker.trackActiveApp(context, "client-1");
        tracker.trackActiveApp(context, "client-1");
        List<Map<String, String>> events = sentEvents();
        assertEquals(List.of("ActiveApp"), names(events));
        assertEquals("client-1", events.get(0).get("client"));
        assertEquals("app-1", events.get(0).get("app_id"));
    }

    @Test
    public void tracksLoginScreenAndRegisterClickOnceAndOnlyWithPrefs() throws Exception {
        // With prefs null, the once-only events are not sent at all. After prefs is restored from
        // the cache, each goes out once across the two loops.
        SdkConfig.prefs = null;
        tracker.trackOpenSdkLogin();
        tracker.trackClickSdkRegist();
        SdkConfig.prefs = SdkConfig.cache;
        for (int i = 0; i < 2; i++) {
            tracker.trackOpenSdkLogin();
            tracker.trackClickSdkRegist();
        }
        assertEquals(List.of("OpenSdkLogin", "ClickSdkRegist"), names(sentEvents()));
    }

    @Test
    public void tracksEachLoginAndRegistration() throws Exception {
        tracker.trackLogin();
        tracker.trackLogin();
        tracker.trackRegistration(context);
        List<Map<String, String>> events = sentEvents();
        assertEquals(List.of("mf_login", "mf_login", "mf_complete_registration"), names(events));
        assertEquals("google", events.get(2).get("channel"));
    }

    @Test
    public void tracksPurchaseOncePerOrder() throws Exception {
        tracker.trackPurchase("order-1", 4.99);
        tracker.trackPurchase("order-1", 4.99);
        // The second order-1 call is dropped. order-2 is new, and its price 5 arrives as "5.0",
        // which shows the amount travels as a double.
        tracker.trackPurchase("order-2", 5);
        List<Map<String, String>> events = sentEvents();
        assertEquals(List.of("mf_purchase", "mf_purchase"), names(events));
        assertEquals("4.99", events.get(0).get("value"));
        assertEquals("5.0", events.get(1).get("value"));
        // Two log lines for the two tracked orders, and the first purchase line carries
        // AppContent's default currency, USD.
        assertEquals(2, ShadowLog.getLogsForTag("AppsFlyer").size());
        assertEquals("purchase 4.99 USD", ShadowLog.getLogsForTag("Facebook").get(0).msg);
        assertFalse(ShadowLog.getLogsForTag("Firebase").isEmpty());
    }
}
