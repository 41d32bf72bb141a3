// Stand-in for androidx.core.view.NestedScrollingParent; used as a type only.
package androidx.core.view;

public interface NestedScrollingParent {
}
