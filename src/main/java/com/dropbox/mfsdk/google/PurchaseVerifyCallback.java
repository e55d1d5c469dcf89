/*
 * Handles the server's verdict on one saved purchase for GPBridgeActivity. Only the exact reply
 * "ok" counts as verified: the purchase is removed from the activity's cached record list, success
 * is reported with code 3, and the purchase is tracked at SdkConfig.price. Any other reply reports
 * error 205, and a request error reports 206; both also start PollingService. Every path ends by
 * finishing the activity.
 */
package com.dropbox.mfsdk.google;

import android.content.Intent;
import android.util.Log;

import com.dropbox.mfsdk.MFSdk;
import com.dropbox.mfsdk.PollingService;
import com.dropbox.mfsdk.SdkConfig;
import com.dropbox.mfsdk.analytics.EventTracker;
import com.dropbox.mfsdk.logging.MfLogger;
import com.dropbox.mfsdk.network.ResponseHandler;
import com.google.billing.v3.Purchase;

class PurchaseVerifyCallback extends ResponseHandler {
    final GPBridgeActivity activity;
    final Purchase purchase;

    PurchaseVerifyCallback(GPBridgeActivity activity, Purchase purchase) {
        super();
        this.activity = activity;
        this.purchase = purchase;
    }

    @Override
    public void handleResponse(String responseString) {
        if (responseString.equals("ok")) {
            // This relies on savePurchase having set activity.purchaseRecord before the
            // verification request was sent.
            activity.purchaseRecord.purchases.remove(purchase);
            SdkConfig.cache.put("GP_Purchases", activity.purchaseRecord);
            MFSdk.mfContext.responseHandler.onSuccess(3, "success");
            // If SdkConfig.price is not a number, Double.valueOf throws here, after success has
            // already been reported.
            double tmpPrice = Double.valueOf(SdkConfig.price);
            EventTracker.getInstance().trackPurchase(purchase.getDeveloperPayload(), tmpPrice);
        } else {
            MFSdk.mfContext.responseHandler.onFaild(3, 205, "server validate fail");
            Log.e("pay", "pay error");
            Intent service = new Intent(activity, PollingService.class);
            activity.startService(service);
        }
        activity.finish();
    }

    @Override
    public void onError(int errorCode, final String message) {
        MfLogger.logError("pay server err");
        MFSdk.mfContext.responseHandler.onFaild(3, 206, "pay fail");
        Log.e("pay", "pay fail");
        Intent service = new Intent(activity, PollingService.class);
        activity.startService(service);
        activity.finish();
    }

}
