// Stand-in for the ads SDK's shaded Guava ImmutableList.Builder.
package com.google.android.gms.internal.ads;

public class uv0 extends rv0 {
    public uv0 f(Object item) {
        a(item);
        return this;
    }

    public xv0 g() {
        return xv0.r(items);
    }
}
