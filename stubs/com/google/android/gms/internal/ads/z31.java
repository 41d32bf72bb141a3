// Stand-in for an ads SDK shared value.
package com.google.android.gms.internal.ads;

public final class z31 {
    public static final Object b = new Object();
}
