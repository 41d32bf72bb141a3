// Stand-in for com.google.android.gms.ads.RequestConfiguration (-1 = unset).
package com.google.android.gms.ads;

import java.util.List;

public class RequestConfiguration {
    public final int childDirected;
    public final int underAge;
    public final List<String> testDeviceIds;

    /**
     * maxAdContentRating is dropped here. The real configuration keeps it.
     */
    public RequestConfiguration(int childDirected, int underAge, String maxAdContentRating, List<String> testDeviceIds) {
        this.childDirected = childDirected;
        this.underAge = underAge;
        this.testDeviceIds = testDeviceIds;
    }
}
