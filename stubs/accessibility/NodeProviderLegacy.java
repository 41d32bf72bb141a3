// Stand-in for androidx.core's AccessibilityNodeProviderCompat platform wrapper: hands the framework's queries to the compat provider.
package accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import app.wrapper.WrappedHandler;

/**
 * Text searches are not forwarded, so findAccessibilityNodeInfosByText gives the framework's null;
 * androidx.core passes them to the compat provider.
 */
public class NodeProviderLegacy extends AccessibilityNodeProvider {
    public final WrappedHandler provider;

    public NodeProviderLegacy(WrappedHandler provider) {
        this.provider = provider;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        AccessibilityNodeInfoCompat info = provider.createNodeInfo(virtualViewId);
        return info == null ? null : info.mInfo;
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        AccessibilityNodeInfoCompat info = provider.findFocusNode(focus);
        return info == null ? null : info.mInfo;
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return provider.performAction(virtualViewId, action, arguments);
    }
}
