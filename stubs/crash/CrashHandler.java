// Stand-in for the Crashlytics breadcrumb analytics listener handle; receives nothing.
package crash;

import app.worktime.async.ActionEvent;
import com.google.android.gms.measurement.api.AppMeasurementSdk;

public class CrashHandler {
    public CrashHandler(AppMeasurementSdk sdk, ActionEvent listener) {
    }
}
