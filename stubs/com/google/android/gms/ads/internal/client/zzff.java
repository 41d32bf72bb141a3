// Stand-in for the ads SDK's RequestConfigurationParcel.
package com.google.android.gms.ads.internal.client;

import com.google.android.gms.ads.RequestConfiguration;

public class zzff {
    public zzff(RequestConfiguration configuration) {
    }
}
