/*
 * Sends one-time funnel events, logins, registrations and purchases to AppsFlyer, Facebook App
 * Events, Firebase Analytics and EventReporter, and sends nothing while SdkConfig.enabled is
 * false. A single instance is created at class load and returned by getInstance. Every method is
 * synchronized on that instance, so the check-then-store steps that mark once-only events or seen
 * order ids cannot interleave between threads.
 */
package com.dropbox.mfsdk.analytics;

import android.content.Context;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.dropbox.mfsdk.MFSdk;
import com.dropbox.mfsdk.content.AppContent;
import com.dropbox.mfsdk.EventReporter;
import com.dropbox.mfsdk.SdkConfig;
import com.dropbox.mfsdk.utils.PrefsHelper;
import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.HashMap;
import java.util.Map;

public class EventTracker {
    private static EventTracker instance = new EventTracker();
    /**
     * Public and never assigned in this class, yet every tracker method except trackActiveApp
     * calls it, so it has to be set before those run.
     */
    public static FirebaseAnalytics firebaseAnalytics;

    public static EventTracker getInstance() {
        return instance;
    }

    /**
     * App launching event
     */
    public synchronized void trackActiveApp(Context context, String client) {
        // The once-only flag lives in the preferences of the passed context rather than
        // SdkConfig.prefs, and the event goes only to EventReporter.
        if (SdkConfig.enabled) {
            //only track once
            if (PrefsHelper.from(context).get("ActiveApp") == null) {
                // The flag is stored before reporting, so a report that throws is not retried on
                // the next launch.
                PrefsHelper.from(context).put("ActiveApp", "1");
                EventReporter.report(client, "ActiveApp", null, null, null);
            }
        }
    }

    public synchronized void trackOpenSdkLogin() {
        if (SdkConfig.enabled) {
            // With no SdkConfig.prefs nothing is sent at all, whereas trackPurchase still sends
            // but skips deduplication.
            if (SdkConfig.prefs != null) {
                //only track once
                if (SdkConfig.prefs.get("OpenSdkLogin") == null) {
                    // Marked before sending, so the event goes out at most once per stored
                    // preferences.
                    SdkConfig.prefs.put("OpenSdkLogin", "1");
                    //appsflyer
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    // An empty value map is sent, so the event name alone carries the information.
                    AppsFlyerLib.getInstance().trackEvent(MFSdk.mContext, "OpenSdkLogin", eventValue);
                    //facebook
                    AppEventsLogger logger = AppEventsLogger.newLogger(MFSdk.mContext);
                    logger.logEvent("OpenSdkLogin");
                    //firebase
                    firebaseAnalytics.logEvent("OpenSdkLogin", null);
                    // Passes a null client, whereas trackActiveApp passes its caller's client
                    // string.
                    EventReporter.report(null, "OpenSdkLogin", null, null, null);
                }
            }
        }
    }

    /**
     * Same once-only flow as trackOpenSdkLogin, keyed on ClickSdkRegist.
     */
    public synchronized void trackClickSdkRegist() {
        if (SdkConfig.enabled) {
            if (SdkConfig.prefs != null) {
                //only track once
                if (SdkConfig.prefs.get("ClickSdkRegist") == null) {
                    SdkConfig.prefs.put("ClickSdkRegist", "1");
                    //appsflyer
                    Map<String, Object> eventValue = new HashMap<String, Object>();
                    AppsFlyerLib.getInstance().trackEvent(MFSdk.mContext, "ClickSdkRegist", eventValue);
                    //facebook
                    AppEventsLogger logger = AppEventsLogger.newLogger(MFSdk.mContext);
                    logger.logEvent("ClickSdkRegist");
                    //firebase
                    firebaseAnalytics.logEvent("ClickSdkRegist", null);
                    EventReporter.report(null, "ClickSdkRegist", null, null, null);
                }
            }
        }
    }

    /**
     * Not deduplicated: each call sends a login to all four sinks, and only EventReporter receives
     * the channel.
     */
    public synchronized void trackLogin() {
        if (SdkConfig.enabled) {
            //appsflyer
            Map<String, Object> eventValue = new HashMap<String, Object>();
            //custom string to be recorded/uploaded
            eventValue.put("AP_LOGIN", "af_login");
            // The customer user id is sent as an empty string.
            eventValue.put("af_customer_user_id", "");
            AppsFlyerLib.getInstance().trackEvent(MFSdk.mContext, "af_login", eventValue);
            //facebook
            AppEventsLogger logger = AppEventsLogger.newLogger(MFSdk.mContext);
            logger.logEvent("Login");
            //firebase
            firebaseAnalytics.logEvent("login", null);
            EventReporter.report(null, "mf_login", SdkConfig.channel, null, null);
        }
    }

    /**
     * Uses the passed context rather than MFSdk.mContext for AppsFlyer and the Facebook logger,
     * and binds the logger to SdkConfig.appId.
     */
    public synchronized void trackRegistration(Context context) {
        if (SdkConfig.enabled) {
            //appsflyer
            Map<String, Object> eventValue = new HashMap<String, Object>();
            eventValue.put("af_registration_method", "all");
            eventValue.put("af_customer_user_id", "");
            AppsFlyerLib.getInstance().trackEvent(context, "af_complete_registration", eventValue);
            //facebook
            AppEventsLogger logger = AppEventsLogger.newLogger(context, SdkConfig.appId);
            logger.logEvent("fb_mobile_complete_registration");
            //firebase
            firebaseAnalytics.logEvent("sign_up", null);
            EventReporter.report(null, "mf_complete_registration", SdkConfig.channel, null, null);
        }
    }

    public synchronized void trackPurchase(String orderId, double revenue) {
        if (SdkConfig.enabled) {
            // When prefs is null the dedup step is skipped and the purchase is sent on every call.
            if (SdkConfig.prefs != null) {
                // Seen order ids are kept in a PayEventSet under PayEvent, and a repeated id
                // returns before anything is sent; for example, order A twice sends one purchase,
                // A then B sends two. A null result means no set is stored yet, so the last branch
                // creates one.
                PayEventSet payEvent = (PayEventSet) SdkConfig.prefs.getObject("PayEvent");
                if (payEvent != null && payEvent.contains(orderId)) {
                    //only track uniquely
                    return;
                } else if (payEvent != null && !payEvent.contains(orderId)) {
                    payEvent.add(orderId);
                    // The updated set is put back so the new id survives.
                    SdkConfig.prefs.put("PayEvent", payEvent);
                } else {
                    payEvent = new PayEventSet<>();
                    payEvent.add(orderId);
                    SdkConfig.prefs.put("PayEvent", payEvent);
                }
            }
            //appsflyer
            Map<String, Object> eventValue = new HashMap<String, Object>();
            //revenue
            eventValue.put("af_revenue", revenue);
            //content
            eventValue.put("af_content_type", "category_a");
            eventValue.put("af_content_id", "product_id");
            //currency
            eventValue.put("af_currency", AppContent.currency);
            AppsFlyerLib.getInstance().trackEvent(MFSdk.mContext, "af_purchase", eventValue);
            //facebook
            AppEventsLogger logger = AppEventsLogger.newLogger(MFSdk.mContext, SdkConfig.appId);
            // Currency.getInstance throws for null or a code that is not ISO 4217, so
            // AppContent.currency must hold a valid code here; AppsFlyer gets the same value.
            logger.logPurchase(BigDecimal.valueOf(revenue), Currency.getInstance(AppContent.currency));
            //firebase
            Bundle params = new Bundle();
            params.putDouble("value", revenue);
            // Firebase gets a fixed USD currency whatever AppContent.currency holds.
            params.putString("currency", "USD");
            firebaseAnalytics.logEvent("pay", params);
            // Revenue goes to EventReporter as Java's double text, e.g. 9.99 becomes "9.99" and 5
            // becomes "5.0".
            EventReporter.report(null, "mf_purchase", SdkConfig.channel, revenue + "", null);
        }
    }
}
