// Stand-in for androidx.core.view.accessibility.AccessibilityNodeInfoCompat, over the framework node info mInfo.
package androidx.core.view.accessibility;

import android.view.accessibility.AccessibilityNodeInfo;

public class AccessibilityNodeInfoCompat {
    public final AccessibilityNodeInfo mInfo;

    public AccessibilityNodeInfoCompat(AccessibilityNodeInfo info) {
        this.mInfo = info;
    }

    public void addAction(int action) {
        mInfo.addAction(action);
    }

    public void setClassName(CharSequence className) {
        mInfo.setClassName(className);
    }

    public void setCollectionItemInfo(Object collectionItemInfo) {
        mInfo.setCollectionItemInfo(collectionItemInfo == null ? null : ((CollectionItemInfoCompat) collectionItemInfo).mInfo);
    }

    public static class CollectionItemInfoCompat {
        public final AccessibilityNodeInfo.CollectionItemInfo mInfo;

        CollectionItemInfoCompat(AccessibilityNodeInfo.CollectionItemInfo info) {
            this.mInfo = info;
        }

        public static CollectionItemInfoCompat obtain(int rowIndex, int rowSpan, int columnIndex, int columnSpan, boolean heading, boolean selected) {
            return new CollectionItemInfoCompat(AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, heading, selected));
        }
    }
}
