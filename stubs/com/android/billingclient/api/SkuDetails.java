// Stand-in for com.android.billingclient.api.SkuDetails, read from its JSON (productId, price, price_amount_micros).
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {
    public final JSONObject b;

    public SkuDetails(String json) throws JSONException {
        b = new JSONObject(json);
    }

    public String b() {
        return b.optString("productId");
    }

    public String a() {
        return b.optString("price");
    }
}
