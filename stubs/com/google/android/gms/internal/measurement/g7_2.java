// Stand-in for a Firebase measurement boolean phenotype flag: reads false.
package com.google.android.gms.internal.measurement;

public final class g7_2 {
    public static final g7_2 b = new g7_2();

    public Object b() {
        return Boolean.FALSE;
    }
}
