// Stand-in for the ads SDK's shaded Guava FutureCallback.
package com.google.android.gms.internal.ads;

public interface xy0 {
    void h(Object result);

    void s(Throwable error);
}
