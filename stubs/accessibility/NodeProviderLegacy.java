// Stand-in for androidx.core's AccessibilityNodeProviderCompat platform wrapper: hands the framework's queries to the compat provider.
package accessibility;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import app.wrapper.WrappedHandler;

public class NodeProviderLegacy extends AccessibilityNodeProvider {
    public final WrappedHandler provider;

    public NodeProviderLegacy(WrappedHandler provider) {
        this.provider = provider;
    }

    @Override
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        NodeInfo info = provider.createNodeInfo(virtualViewId);
        return info == null ? null : info.a;
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        NodeInfo info = provider.findFocusNode(focus);
        return info == null ? null : info.a;
    }

    @Override
    public boolean performAction(int virtualViewId, int action, Bundle arguments) {
        return provider.performAction(virtualViewId, action, arguments);
    }
}
