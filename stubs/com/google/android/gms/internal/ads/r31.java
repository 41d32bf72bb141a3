// Stand-in for the ads SDK's bundled ExoPlayer DataSourceException.
package com.google.android.gms.internal.ads;

import java.io.IOException;

public class r31 extends IOException {
    /**
     * reason is dropped here. DataSourceException keeps it.
     */
    public r31(int reason, IOException cause) {
        super(cause);
    }
}
