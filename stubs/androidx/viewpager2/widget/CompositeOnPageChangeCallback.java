// Stand-in for androidx.viewpager2.widget.CompositeOnPageChangeCallback: the page change callbacks, in mCallbacks.
package androidx.viewpager2.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * Only holds the list; the library class is itself a callback that forwards each event to every
 * entry.
 */
public final class CompositeOnPageChangeCallback {
    public final List<ViewPager2.OnPageChangeCallback> mCallbacks = new ArrayList<>();
}
