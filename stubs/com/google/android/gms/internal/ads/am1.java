// Stand-in for the ads SDK's bundled ExoPlayer track-info factory interface.
package com.google.android.gms.internal.ads;

public interface am1 {
    rw0 d(int index, d10 group, int[] tracks);
}
