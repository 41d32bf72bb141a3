// Stand-in for com.google.android.gms.measurement.internal.AppMeasurementDynamiteService (its app holder field).
package com.google.android.gms.measurement.internal;

import app.analytics.AppContext;

public class AppMeasurementDynamiteService {
    public AppContext r;
}
