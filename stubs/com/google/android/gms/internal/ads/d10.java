// Stand-in for the ads SDK's bundled ExoPlayer TrackGroup: its formats, each with a bitrate g.
package com.google.android.gms.internal.ads;

public class d10 {
    private final Format[] formats;

    /**
     * Empty formats are accepted here. TrackGroup rejects them.
     */
    public d10(Format... formats) {
        this.formats = formats;
    }

    public Format a(int index) {
        return formats[index];
    }

    public static class Format {
        public int g;
    }
}
