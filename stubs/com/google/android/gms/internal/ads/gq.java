// Stand-in for the ads SDK's client utility holder (shrunk name); its value is never set.
package com.google.android.gms.internal.ads;

public final class gq {
    public static f.h_2 b;
}
