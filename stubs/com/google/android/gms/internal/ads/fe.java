// Stand-in for an ads SDK string flag: the ad-info URL path, empty here.
package com.google.android.gms.internal.ads;

public final class fe {
    public static final fe d = new fe();

    public Object m() {
        return "";
    }
}
