// Stand-in for androidx.appcompat.widget.Toolbar.OnMenuItemClickListener (shrunk e3_2); used as a type only.
package androidx.appcompat.widget;

public interface e3_2 {
}
