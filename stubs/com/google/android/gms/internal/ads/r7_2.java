// Stand-in for the ads SDK's ad-info signals: adds nothing to a URI.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.net.Uri;

public class r7_2 {
    public final Source b = new Source();

    public static Uri c(Uri uri, Object signals) throws s7 {
        return uri;
    }

    public static class Source {
        public Object e(Context context) {
            return null;
        }
    }
}
