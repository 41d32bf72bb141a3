// Stand-in for com.google.android.gms.measurement.api.AppMeasurementSdk.
package services;

public class ActivityRef {
}
