// Stand-in for the ads SDK's AdRequestParcel.
package com.google.android.gms.ads.internal.client;

public class zzl {
}
