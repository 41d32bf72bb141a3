// Stand-in for the Crashlytics breadcrumb analytics listener handle; receives nothing.
package crash;

import app.worktime.async.ActionEvent;
import services.ActivityRef;

public class CrashHandler {
    public CrashHandler(ActivityRef sdk, ActionEvent listener) {
    }
}
