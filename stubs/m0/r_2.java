// Stand-in for androidx.core.view.NestedScrollingParent (shrunk m0.r_2); used as a type only.
package m0;

public interface r_2 {
}
