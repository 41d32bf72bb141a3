// Stand-in for the ads SDK's VersionInfoParcel.
package com.google.android.gms.internal.ads;

public class zzcag {
}
