// Stand-in for an ads SDK timed queue entry.
package com.google.android.gms.internal.ads;

public class ro0 {
    public long d;
}
