// Stand-in for the ads SDK's bundled ExoPlayer track-selection parameters (shrunk name).
package com.google.android.gms.internal.ads;

public class xl1 {
}
