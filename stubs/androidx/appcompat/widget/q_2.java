// Stand-in for androidx.appcompat.widget.ActionMenuView.OnMenuItemClickListener (shrunk q_2); used as a type only.
package androidx.appcompat.widget;

public interface q_2 {
}
