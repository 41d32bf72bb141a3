// Stand-in for an ads SDK flagged entry (shrunk name).
package com.google.android.gms.internal.ads;

public class tz0 {
    public boolean a;
}
