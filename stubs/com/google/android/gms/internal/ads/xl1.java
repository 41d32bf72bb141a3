// Stand-in for the ads SDK's bundled ExoPlayer track-selection parameters.
package com.google.android.gms.internal.ads;

public class xl1 {
}
