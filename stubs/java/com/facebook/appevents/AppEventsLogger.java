/*
 * Stand-in for Facebook's app events logger, an ad service not rebuilt here: it logs what it is given.
 */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

import java.math.BigDecimal;
import java.util.Currency;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public static AppEventsLogger newLogger(Context context, String applicationId) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName) {
        Log.i("Facebook", eventName);
    }

    public void logPurchase(BigDecimal amount, Currency currency) {
        Log.i("Facebook", "purchase " + amount + " " + currency);
    }
}
