/*
 * Turns a click on a view into a menu-item selection on the wrapper's window callback. The item is
 * built once in the constructor from the wrapper's toolbar context and title.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

public final class MenuItemClickListener implements View.OnClickListener {

    public final ToolbarWrapper wrapper;
    public final MockMenuItem menuItem;

    public MenuItemClickListener(ToolbarWrapper wrapper) {
        this.wrapper = wrapper;
        // The item is created once, so it holds the title reference the wrapper had at
        // construction time; a later reassignment of wrapper.title does not reach it.
        MockMenuItem mockMenuItem = new MockMenuItem();
        mockMenuItem.numericModifiers = KeyEvent.META_CTRL_ON;
        mockMenuItem.alphabeticModifiers = KeyEvent.META_CTRL_ON;
        mockMenuItem.iconTintList = null;
        mockMenuItem.iconTintMode = null;
        mockMenuItem.hasIconTint = false;
        mockMenuItem.hasIconTintMode = false;
        mockMenuItem.flags = MockMenuItem.ENABLED;
        mockMenuItem.context = wrapper.toolbar.getContext();
        mockMenuItem.title = wrapper.title;
        this.menuItem = mockMenuItem;
    }

    @Override
    public final void onClick(View view) {
        Window.Callback callback = wrapper.windowCallback;
        // Selection is sent with feature id 0, and only once the wrapper reports its menu as
        // prepared; clicks before that are dropped.
        if (callback != null && wrapper.menuPrepared)
            callback.onMenuItemSelected(0, menuItem);
    }
}
