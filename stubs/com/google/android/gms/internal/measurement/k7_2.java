// Stand-in for a Firebase measurement phenotype flag group whose supplier gives an l7_2.
package com.google.android.gms.internal.measurement;

public final class k7_2 {
    public static final k7_2 s = new k7_2();
    public final k7_2 r = this;

    public Object a() {
        return new l7_2();
    }
}
