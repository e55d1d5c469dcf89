package com.dropbox.mfsdk.network;

import com.google.billing.v3.Purchase;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The purchases that the server has not yet verified, kept in the cache under "GP_Purchases".
 */
public class PurchaseRecords implements Serializable {
    public List<Purchase> purchases = new ArrayList<>();
}
