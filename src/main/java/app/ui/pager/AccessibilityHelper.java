/*
 * Adapts accessibility events, node info and actions to the host object stored at construction,
 * and each override switches on kind. The View handed in by the framework is used for the super
 * calls and, for kind 2, to find the button within its group. The stored host supplies the pager,
 * group or button state. For kind 0 the three methods agree with each other: the node is
 * scrollable only when the adapter has more than one page, and a scroll action is offered and
 * performed only where canScrollHorizontally allows it.
 */
package app.ui.pager;

import android.os.Bundle;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.internal.NavigationMenuItemView;


/**
 * One delegate class for several hosts. The kind picks the behavior and fixes the host's type: 0
 * is ViewPager, 2 is MaterialButtonToggleGroup, 3 is CheckableImageButton, and any other kind in onInitializeAccessibilityNodeInfo is
 * NavigationMenuItemView. A kind that does not match its host fails at the cast.
 */
public final class AccessibilityHelper extends AccessibilityDelegateCompat {
    /**
     * Set once in the constructor and used by every override to choose a branch.
     */
    public final int kind;
    /**
     * Kept as Object and cast within each branch. This is separate from the View parameter that
     * the framework passes to each override.
     */
    public final Object host;

    public AccessibilityHelper(int kind, Object host) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event){
        switch(kind){
            case 0:{
                super.onInitializeAccessibilityEvent(host, event);
                event.setClassName(ViewPager.class.getName());
                boolean z = false;
                // A null adapter, or one with a single page, leaves the event not scrollable.
                PagerAdapter pagerAdapter = ((ViewPager) this.host).mAdapter;
                if(pagerAdapter != null && pagerAdapter.getCount() > 1) {
                    z = true;
                }
                event.setScrollable(z);
                // Scroll events report the page count, with mCurItem as both the from and to index. For
                // example, 5 pages with mCurItem = 2 give a count of 5, from 2 and to 2.
                if(event.getEventType() == AccessibilityEvent.TYPE_VIEW_SCROLLED) {
                    ViewPager viewPager = (ViewPager) this.host;
                    if (viewPager.mAdapter != null) {
                        event.setItemCount(viewPager.mAdapter.getCount());
                        event.setFromIndex(viewPager.mCurItem);
                        event.setToIndex(viewPager.mCurItem);
                    }
                }
                return;
            }case 1:{
                super.onInitializeAccessibilityEvent(host, event);
                return;
            }case 2:{
                super.onInitializeAccessibilityEvent(host, event);
                return;
            }case 3:{
                super.onInitializeAccessibilityEvent(host, event);
                event.setChecked(((CheckableImageButton) this.host).isChecked());
                return;
            }default:{
                super.onInitializeAccessibilityEvent(host, event);
                return;
            }
        }
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        // Both values are copied into locals once, and every branch below works from these copies.
        int kind = this.kind;
        Object host2 = this.host;
        // Every branch first lets the delegate mOriginalDelegate fill in the default node info.
        View.AccessibilityDelegate enables = mOriginalDelegate;
        switch (kind) {
            case 0: {
                enables.onInitializeAccessibilityNodeInfo(host, info.mInfo);
                ViewPager viewPager = (ViewPager) host2;
                info.setClassName(ViewPager.class.getName());
                // Uses the same rule as the event branch, more than one page, so the node and its
                // events report matching scrollability.
                info.mInfo.setScrollable(viewPager.mAdapter != null && viewPager.mAdapter.getCount() > 1);
                // Direction 1 means forward and -1 means backward. At the first page only the
                // forward action is added, and at the last page only the backward one.
                if (viewPager.canScrollHorizontally(1)) {
                    info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
                }
                if (viewPager.canScrollHorizontally(-1)) {
                    info.addAction(AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD);
                }
                return;
            }

            // Kind 1 and every kind other than 0, 2 and 3 land here.
            default: {
                enables.onInitializeAccessibilityNodeInfo(host, info.mInfo);
                NavigationMenuItemView itemView = (NavigationMenuItemView) host2;
                info.mInfo.setCheckable(itemView.checkable);
                return;
            }

            case 2: {
                enables.onInitializeAccessibilityNodeInfo(host, info.mInfo);
                MaterialButtonToggleGroup group = (MaterialButtonToggleGroup) host2;
                // Stays -1 when the host view is not a MaterialButton or is not found among the
                // group's children.
                int containingColumnIndex = -1;
                if (host instanceof MaterialButton) {
                    int buttonIndex = 0;
                    for (int i = 0; i < group.getChildCount(); i++) {
                        if (group.getChildAt(i) == host) {
                            containingColumnIndex = buttonIndex;
                            break;
                        }
                        // Only visible MaterialButton children advance the index.
                        // With buttons A, B (hidden) and C, C gets index 1.
                        if (group.getChildAt(i) instanceof MaterialButton && group.isChildVisible(i)) {
                            buttonIndex++;
                        }
                    }
                }
                // The item sits in row 0 with a span of one row and one column, is not a heading,
                // and is marked selected from the button's checked state. The host view must be a
                // MaterialButton at this point, because the cast here does not depend on the
                // instanceof check above.
                info.setCollectionItemInfo(AccessibilityNodeInfoCompat.CollectionItemInfoCompat.obtain(0, 1, containingColumnIndex, 1, false, ((MaterialButton) host).isChecked()));
                return;
            }

            case 3: {
                enables.onInitializeAccessibilityNodeInfo(host, info.mInfo);
                CheckableImageButton button = (CheckableImageButton) host2;
                // Both the checkable flag and the checked state come from the stored button, not
                // from the framework's view.
                info.mInfo.setCheckable(button.checkable);
                AccessibilityNodeInfo nodeInfo = info.mInfo;
                nodeInfo.setChecked(button.isChecked());
            }
        }
    }

    @Override
    public final boolean performAccessibilityAction(View host, int action, Bundle args){
        // Kind 3 has no case of its own here and falls to default, which only defers to super.
        switch(this.kind){
            case 0:{
                boolean handled = false;
                // Super gets the first chance. If it handles the action, true is returned without
                // any page change.
                if (!super.performAccessibilityAction(host, action, args)) {
                    ViewPager viewPager = (ViewPager) this.host;
                    if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
                        if (viewPager.canScrollHorizontally(1)) {
                            // Moves one page from mCurItem, and only after canScrollHorizontally confirms
                            // that direction.
                            viewPager.setCurrentItem(viewPager.mCurItem + 1);
                            handled = true;
                        }
                    } else if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
                        if (viewPager.canScrollHorizontally(-1)) {
                            viewPager.setCurrentItem(viewPager.mCurItem - 1);
                            handled = true;
                        }
                    }
                    // Actions other than the two scroll actions, and scrolls toward an edge that
                    // cannot be passed, return false.
                    return handled;
                }
                return true;
            }case 1:{
                return super.performAccessibilityAction(host, action, args);
            }case 2:{
                return super.performAccessibilityAction(host, action, args);
            }default:{
                return super.performAccessibilityAction(host, action, args);
            }
        }
    }
}
