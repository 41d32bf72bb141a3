// Stand-in for the ads SDK's AdSizeParcel.
package com.google.android.gms.ads.internal.client;

public class zzq {
}
