// Stand-in for the ads SDK's shaded Guava Ordering.
package com.google.android.gms.internal.ads;

import java.util.Comparator;

public final class qw0 {
    public static Comparator b() {
        return Comparator.naturalOrder();
    }
}
