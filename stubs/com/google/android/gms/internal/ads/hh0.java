// Stand-in for an ads SDK Dagger module (chosen by kind).
package com.google.android.gms.internal.ads;

public class hh0 {
    public hh0(int kind) {
    }
}
