// Stand-in for androidx.core.view.AccessibilityDelegateCompat (shrunk m0.c_2): c, d and g default to the framework delegate a; bridge is what a view is given.
package m0;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import accessibility.NodeInfo;

public class c_2 {
    public final View.AccessibilityDelegate a = new View.AccessibilityDelegate();
    public final View.AccessibilityDelegate bridge = new View.AccessibilityDelegate() {
        @Override
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
            c(host, event);
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
            d(host, new NodeInfo(info));
        }

        @Override
        public boolean performAccessibilityAction(View host, int action, Bundle args) {
            return g(host, action, args);
        }
    };

    /** onInitializeAccessibilityEvent. */
    public void c(View host, AccessibilityEvent event) {
        a.onInitializeAccessibilityEvent(host, event);
    }

    /** onInitializeAccessibilityNodeInfo. */
    public void d(View host, NodeInfo info) {
        a.onInitializeAccessibilityNodeInfo(host, info.a);
    }

    /** performAccessibilityAction. */
    public boolean g(View host, int action, Bundle args) {
        return a.performAccessibilityAction(host, action, args);
    }
}
