// Stand-in for the Firebase measurement SDK's list of config flags.
package app.analytics;

import java.util.ArrayList;
import java.util.List;

public final class ConfigFlags {
    public static final List ALL = new ArrayList();
    public static final Object PARAMETER_DISPATCH = new Object();
}
