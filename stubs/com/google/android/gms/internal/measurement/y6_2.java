// Stand-in for a Firebase measurement phenotype flag group.
package com.google.android.gms.internal.measurement;

public final class y6_2 {
    public static final y6_2 s = new y6_2();

    public void a() {
    }
}
