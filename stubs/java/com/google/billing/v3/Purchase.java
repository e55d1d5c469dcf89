/*
 * Stand-in for Google Play's in-app billing: a purchase of a product, whose order id the stand-in
 * makes from the developer payload.
 */
package com.google.billing.v3;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class Purchase implements Serializable {
    public long occured_time;
    private final String originalJson;
    private final String developerPayload;

    public Purchase(String sku, String developerPayload) {
        JSONObject json = new JSONObject();
        json.put("orderId", "GPA." + developerPayload);
        json.put("productId", sku);
        json.put("developerPayload", developerPayload);
        this.originalJson = json.toJSONString();
        this.developerPayload = developerPayload;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return "";
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }
}
