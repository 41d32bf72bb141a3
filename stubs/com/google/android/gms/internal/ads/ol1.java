// Stand-in for the ads SDK's bundled ExoPlayer track-selection helper.
package com.google.android.gms.internal.ads;

public class ol1 {
    public ol1(fm1 parameters) {
    }
}
