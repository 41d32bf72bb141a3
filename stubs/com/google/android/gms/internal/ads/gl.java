// Stand-in for an ads SDK mediation callback interface.
package com.google.android.gms.internal.ads;

public interface gl {
}
