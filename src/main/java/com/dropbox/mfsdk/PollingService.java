/*
 * Re-sends each cached unverified purchase and counts outstanding answers in pending. When a
 * round's last answer arrives, the service stops if the list emptied, or posts another round on
 * the main-thread handler. An accepted purchase is removed and the list is written back to the
 * cache at once, so a later start sees only what is still unverified.
 */
package com.dropbox.mfsdk;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.dropbox.mfsdk.network.PurchaseRecords;
import com.dropbox.mfsdk.network.ResponseHandler;
import com.google.billing.v3.Purchase;

import java.util.ArrayList;

/**
 * Verifies again the purchases left in the cache under "GP_Purchases", every minute until the
 * server has accepted them all, then stops itself.
 */
public class PollingService extends Service {
    static final long RETRY_DELAY_MILLIS = 60000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable retry = this::verifyPurchases;
    private int pending;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A nonzero pending means a round is still waiting for answers, so a second start does not
        // send the same purchases again.
        if (pending == 0) {
            verifyPurchases();
        }
        return START_NOT_STICKY;
    }

    private void verifyPurchases() {
        // Drops any already scheduled round, so starting early does not leave a second round
        // queued.
        handler.removeCallbacks(retry);
        PurchaseRecords records = (PurchaseRecords) SdkConfig.cache.get("GP_Purchases");
        if (records == null || records.purchases.isEmpty()) {
            stopSelf();
            return;
        }
        pending = records.purchases.size();
        // Loops over a copy because answers remove purchases from records.purchases, which would
        // break iteration over the live list.
        for (Purchase purchase : new ArrayList<>(records.purchases)) {
            EventReporter.verifyPurchase(purchase.getOriginalJson(), purchase.getSignature(), purchase.getDeveloperPayload(), new ResponseHandler() {
                @Override
                public void handleResponse(String responseString) {
                    // Only the exact reply "ok" counts as accepted. Any other reply, or an error,
                    // keeps the purchase for the next round.
                    if (responseString.equals("ok")) {
                        records.purchases.remove(purchase);
                        SdkConfig.cache.put("GP_Purchases", records);
                    }
                    answered(records);
                }

                @Override
                public void onError(int errorCode, String message) {
                    answered(records);
                }
            });
        }
    }

    private void answered(PurchaseRecords records) {
        // Example: with three purchases, pending starts at 3, and only the third answer, success
        // or error, reaches the decision below.
        if (--pending > 0) {
            return;
        }
        if (records.purchases.isEmpty()) {
            stopSelf();
        } else {
            handler.postDelayed(retry, RETRY_DELAY_MILLIS);
        }
    }
}
