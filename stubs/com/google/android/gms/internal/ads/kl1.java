// Stand-in for the ads SDK's bundled ExoPlayer AdaptationCheckpoint.
package com.google.android.gms.internal.ads;

public class kl1 {
    public final long a;
    public final long b;

    public kl1(long a, long b) {
        this.a = a;
        this.b = b;
    }
}
