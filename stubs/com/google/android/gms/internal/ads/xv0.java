// Stand-in for the ads SDK's shaded Guava ImmutableList.
package com.google.android.gms.internal.ads;

import java.util.Arrays;
import java.util.Collection;

/**
 * Mutable and accepts nulls, unlike Guava's ImmutableList.
 */
public class xv0 extends rw0 {
    public static xv0 r(Collection items) {
        xv0 list = new xv0();
        list.addAll(items);
        return list;
    }

    public static xv0 t() {
        return new xv0();
    }

    public static xv0 q(int count, Object[] items) {
        return r(Arrays.asList(items).subList(0, count));
    }
}
