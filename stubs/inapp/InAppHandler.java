// Stand-in for the Firebase In-App Messaging analytics listener handle; receives nothing.
package inapp;

import app.worktime.async.ActionEvent;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

public class InAppHandler {
    public InAppHandler(AppMeasurementSdk sdk, ActionEvent listener) {
    }
}
