/*
 * Last billing step before verification. A failed consume reports a type 3 failure with the
 * billing response code and message, then closes the activity. A successful consume passes the
 * purchase back to the activity that this listener holds.
 */
package com.dropbox.mfsdk.google;

import com.dropbox.mfsdk.MFSdk;
import com.google.billing.v3.IabHelper;
import com.google.billing.v3.IabResult;
import com.google.billing.v3.Purchase;

class ConsumeFinishedListener implements IabHelper.OnConsumeFinishedListener {
    final GPBridgeActivity activity;

    ConsumeFinishedListener(GPBridgeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsumeFinished(Purchase purchase, IabResult result) {
        if (!result.isSuccess()) {
            MFSdk.mfContext.responseHandler.onFaild(3, result.getResponse(), result.getMessage());
            activity.finish();
            return;
        }
        // Saves it in "GP_Purchases" and has the server verify it.
        activity.savePurchase(purchase);
    }
}
