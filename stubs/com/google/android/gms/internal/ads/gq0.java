// Stand-in for an ads SDK result group collecting finished results.
package com.google.android.gms.internal.ads;

public class gq0 {
    public void a(dq0 result) {
    }

    public void g() {
    }
}
