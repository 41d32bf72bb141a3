// Stand-in for the ads SDK's NativeAdOptionsParcel.
package com.google.android.gms.internal.ads;

public class zzbek {
}
