// Stand-in for the FABsMenu library (not served by any registry here): by default a click on the menu
// button opens a closed menu and closes an open one.
package jahirfiquitiva.libs.fabsmenu;

public abstract class FABsMenuListener {

    public void onMenuClicked(FABsMenu fabsMenu) {
        if (fabsMenu.isExpanded())
            fabsMenu.collapse();
        else
            fabsMenu.expand();
    }

    public void onMenuExpanded(FABsMenu fabsMenu) {
    }

    public void onMenuCollapsed(FABsMenu fabsMenu) {
    }
}
