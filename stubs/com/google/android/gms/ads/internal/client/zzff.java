// Stand-in for the ads SDK's RequestConfigurationParcel.
package com.google.android.gms.ads.internal.client;

import app.ads.config.RequestConfiguration;

public class zzff {
    public zzff(RequestConfiguration configuration) {
    }
}
