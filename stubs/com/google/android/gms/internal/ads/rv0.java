// Stand-in for the ads SDK's shaded Guava ImmutableCollection.Builder.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;

public class rv0 {
    public final ArrayList<Object> items = new ArrayList<>();

    public rv0 a(Object item) {
        items.add(item);
        return this;
    }

    public static int d(int oldCapacity, int minCapacity) {
        // Unlike Guava, there is no power-of-two rounding and no overflow cap.
        return Math.max(minCapacity, oldCapacity + (oldCapacity >> 1) + 1);
    }
}
