// Stand-in for a Firebase measurement phenotype flag check.
package com.google.android.gms.internal.measurement;

public final class b9 {
    public static void b() {
    }
}
