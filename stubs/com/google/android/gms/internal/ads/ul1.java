// Stand-in for the ads SDK's bundled ExoPlayer track info.
package com.google.android.gms.internal.ads;

public class ul1 {
    public ul1(int index, d10 group, int track, xl1 parameters, int support, boolean flag, ol1 helper) {
    }
}
