// Stand-in for a Firebase measurement long phenotype flag: reads 0.
package com.google.android.gms.internal.measurement;

public final class a7_2 {
    public static final a7_2 A = new a7_2();

    public Object b() {
        return 0L;
    }
}
