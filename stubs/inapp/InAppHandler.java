// Stand-in for the Firebase In-App Messaging analytics listener handle; receives nothing.
package inapp;

import app.worktime.async.ActionEvent;
import services.ActivityRef;

public class InAppHandler {
    public InAppHandler(ActivityRef sdk, ActionEvent listener) {
    }
}
