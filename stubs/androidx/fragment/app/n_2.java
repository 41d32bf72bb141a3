// Stand-in for the class R8 moved AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain into (shrunk androidx.fragment.app.n_2).
package androidx.fragment.app;

import android.view.accessibility.AccessibilityNodeInfo;

public final class n_2 {
    public static Object e(int rowIndex, int rowSpan, int columnIndex, int columnSpan, boolean selected) {
        return AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected);
    }
}
