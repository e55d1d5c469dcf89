/*
 * Second billing step. A failed purchase flow reports a type 3 failure and finishes the activity.
 * A successful flow starts consuming the purchase, with the activity's consume listener receiving
 * the result, so consuming happens only after a successful purchase.
 */
package com.dropbox.mfsdk.google;

import com.dropbox.mfsdk.MFSdk;
import com.google.billing.v3.IabHelper;
import com.google.billing.v3.IabResult;
import com.google.billing.v3.Purchase;

class PurchaseFinishedListener implements IabHelper.OnIabPurchaseFinishedListener {
    final GPBridgeActivity activity;

    PurchaseFinishedListener(GPBridgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
        if (!result.isSuccess()) {
            MFSdk.mfContext.responseHandler.onFaild(3, result.getResponse(), result.getMessage());
            activity.finish();
            return;
        }
        activity.iabHelper.consumeAsync(purchase, activity.consumeFinishedListener);
    }
}
