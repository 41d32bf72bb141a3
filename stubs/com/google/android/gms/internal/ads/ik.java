// Stand-in for an ads SDK mediation callback interface (shrunk name).
package com.google.android.gms.internal.ads;

public interface ik {
}
