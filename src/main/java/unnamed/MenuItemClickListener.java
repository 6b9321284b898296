package unnamed;

import android.view.View;
import android.view.Window;

public final class MenuItemClickListener implements View.OnClickListener {

    public final ToolbarWrapper wrapper;
    public final MockMenuItem menuItem;

    public MenuItemClickListener(ToolbarWrapper wrapper) {
        this.wrapper = wrapper;
        MockMenuItem mockMenuItem = new MockMenuItem();
        mockMenuItem.numericModifiers = 4096;
        mockMenuItem.alphabeticModifiers = 4096;
        mockMenuItem.iconTintList = null;
        mockMenuItem.iconTintMode = null;
        mockMenuItem.hasIconTint = false;
        mockMenuItem.hasIconTintMode = false;
        mockMenuItem.flags = 16;
        mockMenuItem.context = wrapper.toolbar.getContext();
        mockMenuItem.title = wrapper.title;
        this.menuItem = mockMenuItem;
    }

    @Override
    public final void onClick(View view) {
        Window.Callback callback = wrapper.windowCallback;
        if (callback != null && wrapper.menuPrepared)
            callback.onMenuItemSelected(0, menuItem);
    }
}
