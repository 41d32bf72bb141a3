// Stand-in for the ads SDK's holder of the Application.
package provider;

import android.app.Application;

public class ApplicationHolder {
    public final Application application;

    public ApplicationHolder(Application application) {
        this.application = application;
    }
}
