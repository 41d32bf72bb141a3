// Stand-in for the ads SDK's preload-queue counters.
package com.google.android.gms.internal.ads;

public class ap0 {
    public int f;
    public final Counts b = new Counts();

    public static class Counts {
        public int s;
    }
}
