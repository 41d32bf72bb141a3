// Stand-in for the ads SDK's bundled ExoPlayer BaseTrackSelection.
package com.google.android.gms.internal.ads;

public class nl1 {
    public nl1(d10 group, int[] tracks) {
    }
}
