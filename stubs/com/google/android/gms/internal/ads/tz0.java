// Stand-in for an ads SDK flagged entry.
package com.google.android.gms.internal.ads;

public class tz0 {
    public boolean a;
}
