// Stand-in for an ads SDK Dagger component built from its modules.
package com.google.android.gms.internal.ads;

public class xu {
    public xu(su a, zw b, w40 c, backoff.BackoffFactory d, pj e, y20 f, mz g, hh0 h, hh0 i, cy j, cn0 k, mm0 l) {
    }
}
