/*
 * Runs an in-app billing purchase inside an untitled activity with no visible content of its own.
 * onCreate reads the product SKU and extra data from the launching intent and starts IabHelper
 * setup, and the setup listener carries the flow on from there. Results from the billing screen
 * come back through onActivityResult and go to the helper first. savePurchase stamps a purchase
 * with the current time, adds it to the cached "GP_Purchases" record list and sends it to the
 * server for verification. PurchaseVerifyCallback then finishes the activity, and onDestroy
 * releases the helper.
 */
package com.dropbox.mfsdk.google;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;

import com.dropbox.mfsdk.EventReporter;
import com.dropbox.mfsdk.SdkConfig;
import com.dropbox.mfsdk.network.PurchaseRecords;
import com.google.billing.v3.IabHelper;
import com.google.billing.v3.Purchase;

import java.util.Date;

public class GPBridgeActivity extends Activity {
    final int requestCode = 10001;

    String productSku;
    String extraData;
    Resources resources;
    String packageName;

    IabHelper iabHelper = null;
    boolean billingReady = false;

    IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener;

    IabHelper.OnConsumeFinishedListener consumeFinishedListener;

    PurchaseRecords purchaseRecord;


    /**
     * Both listeners are built once for each activity instance, and each holds a reference back to
     * this activity.
     */
    public GPBridgeActivity() {
        purchaseFinishedListener = new PurchaseFinishedListener(this);
        consumeFinishedListener = new ConsumeFinishedListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, so it comes first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout view = new LinearLayout(this);
        view.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        view.setBackgroundDrawable(null);
        view.setOnTouchListener(new TouchDismissListener(this));
        setContentView(view);
        super.onCreate(savedInstanceState);
        productSku = getIntent().getStringExtra("sku");
        extraData = getIntent().getStringExtra("extraData");
        resources = getResources();
        packageName = getPackageName();
        // If starting setup throws any exception, the activity closes at once and no purchase is
        // attempted.
        try {
            startBillingSetup();
        } catch (Exception e) {
            finish();
        }

    }

    private void startBillingSetup() {
        iabHelper = new IabHelper(this, "");
        iabHelper.enableDebugLogging(true);
        iabHelper.startSetup(new SetupFinishedListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The helper returns false for results it does not handle, and those go on to the default
        // Activity handling.
        if (!iabHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Log.d("GPBridgeActivity", "onActivityResult handled by IABUtil.");
        }
    }

    /**
     * We're being destroyed; dispose of the helper here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // An error from dispose is swallowed so that teardown carries on, and the field is then
        // cleared.
        if (iabHelper != null) {
            try {
                iabHelper.dispose();
            } catch (Exception ex) {
            }
        }
        iabHelper = null;
    }

    public void savePurchase(Purchase purchase) {
        purchase.occured_time = new Date().getTime();
        // The record list is reloaded from the cache on each call, and an empty one is created
        // when nothing is cached. The object is kept in purchaseRecord so that the verify callback
        // can later remove this purchase from the same list.
        purchaseRecord = (PurchaseRecords) SdkConfig.cache.get("GP_Purchases");
        if (purchaseRecord == null) {
            purchaseRecord = new PurchaseRecords();
        }
        purchaseRecord.purchases.add(purchase);
        SdkConfig.cache.put("GP_Purchases", purchaseRecord);
        EventReporter.verifyPurchase(purchase.getOriginalJson(), purchase.getSignature(), purchase.getDeveloperPayload(), new PurchaseVerifyCallback(this, purchase));
    }
}
