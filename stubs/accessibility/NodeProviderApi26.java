// Stand-in for androidx.core's AccessibilityNodeProviderCompat wrapper for API 26 and up.
package accessibility;

import app.wrapper.WrappedHandler;

/**
 * Adds nothing here; androidx.core's API 26 wrapper also forwards extra-data requests to the
 * compat provider.
 */
public class NodeProviderApi26 extends NodeProviderLegacy {
    public NodeProviderApi26(WrappedHandler provider) {
        super(provider);
    }
}
