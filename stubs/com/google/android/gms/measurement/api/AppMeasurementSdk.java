// Stand-in for com.google.android.gms.measurement.api.AppMeasurementSdk.
package com.google.android.gms.measurement.api;

public class AppMeasurementSdk {
}
