// Stand-in for Material's DropdownMenuEndIconDelegate popup listener that holds its delegate.
package textfield;

public class PopupStateListener {
    public Object delegate;
}
