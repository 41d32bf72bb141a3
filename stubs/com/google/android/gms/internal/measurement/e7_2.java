// Stand-in for a Firebase measurement phenotype flag group.
package com.google.android.gms.internal.measurement;

public final class e7_2 {
    public static final e7_2 s = new e7_2();

    public void a() {
    }
}
