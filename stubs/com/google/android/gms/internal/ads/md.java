// Stand-in for an ads SDK feature flag with its default value.
package com.google.android.gms.internal.ads;

public final class md {
    public final Object value;

    public md(Object value) {
        this.value = value;
    }
}
