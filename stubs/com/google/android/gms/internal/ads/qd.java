// Stand-in for the ads SDK's flag table.
package com.google.android.gms.internal.ads;

public final class qd {
    public static final md o9 = new md(Boolean.FALSE);
    public static final md G0 = new md(0L);
}
