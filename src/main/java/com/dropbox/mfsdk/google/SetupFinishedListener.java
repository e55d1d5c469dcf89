/*
 * First billing step. If setup fails, it reports a type 3 failure and finishes the activity.
 * Otherwise it marks billing ready and launches the purchase flow with the activity's sku, request
 * code and extra data, and the purchase listener receives the result.
 */
package com.dropbox.mfsdk.google;

import com.dropbox.mfsdk.MFSdk;
import com.google.billing.v3.IabHelper;
import com.google.billing.v3.IabResult;

class SetupFinishedListener implements IabHelper.OnIabSetupFinishedListener {
    final GPBridgeActivity activity;

    SetupFinishedListener(GPBridgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onIabSetupFinished(IabResult result) {
        if (!result.isSuccess()) {
            MFSdk.mfContext.responseHandler.onFaild(3, result.getResponse(), result.getMessage());
            activity.finish();
            return;
        }
        activity.billingReady = true;
        activity.iabHelper.launchPurchaseFlow(activity, activity.productSku, activity.requestCode,
                activity.purchaseFinishedListener, activity.extraData);
    }
}
