// Stand-in for com.android.billingclient.api.BillingResult (0 = OK, 1 = USER_CANCELED).
package com.android.billingclient.api;

/**
 * Holds no debug message, unlike the library's result.
 */
public class BillingResult {
    public final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }
}
