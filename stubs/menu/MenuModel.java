// Stand-in for androidx.appcompat.view.menu.MenuBuilder; used as a type only.
package menu;

public class MenuModel {
}
