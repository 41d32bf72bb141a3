// Stand-in for androidx.core.view.accessibility.AccessibilityNodeInfoCompat (also shrunk n0.h_2), over the framework node info a.
package accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

public class NodeInfo {
    public final AccessibilityNodeInfo a;

    public NodeInfo(AccessibilityNodeInfo info) {
        this.a = info;
    }

    /** addAction. */
    public void a(int action) {
        a.addAction(action);
    }

    /** setClassName. */
    public void g(CharSequence className) {
        a.setClassName(className);
    }

    /** setCollectionItemInfo. */
    public void h(Object itemInfo) {
        a.setCollectionItemInfo((AccessibilityNodeInfo.CollectionItemInfo) itemInfo);
    }
}
