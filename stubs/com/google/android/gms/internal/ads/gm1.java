// Stand-in for the ads SDK's bundled ExoPlayer ExoTrackSelection.Definition.
package com.google.android.gms.internal.ads;

public class gm1 {
    public final d10 a;
    public final int[] b;

    public gm1(d10 a, int[] b) {
        this.a = a;
        this.b = b;
    }
}
