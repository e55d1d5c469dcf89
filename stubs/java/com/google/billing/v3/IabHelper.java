/*
 * Stand-in for Google Play's in-app billing helper: billing is a service that is not rebuilt here.
 * Setup and consumption succeed; a purchase answers unpaid (a failure), as nothing can be paid.
 */
package com.google.billing.v3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class IabHelper {
    /** Never set by the SDK or the stand-ins; only test code switches it. */
    private static boolean paid;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        listener.onIabSetupFinished(new IabResult(0, "Setup successful"));
    }

    public void launchPurchaseFlow(Activity activity, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        if (paid) {
            listener.onIabPurchaseFinished(new IabResult(0, "Purchased"), new Purchase(sku, extraData));
        } else {
            listener.onIabPurchaseFinished(new IabResult(1, "Not paid: billing stand-in"), null);
        }
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        listener.onConsumeFinished(purchase, new IabResult(0, "Consumed"));
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void dispose() {
    }
}
