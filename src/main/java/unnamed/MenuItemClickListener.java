package unnamed;

import android.content.Context;
import android.view.View;
import android.view.Window;

public final class MenuItemClickListener implements View.OnClickListener {

    public final ToolbarWrapper binding;
    public final MockMenuItem menuItem;

    public MenuItemClickListener(ToolbarWrapper displayOptions) {
        this.binding = displayOptions;
        Context context = displayOptions.toolbar.getContext();
        CharSequence title = displayOptions.title;
        MockMenuItem mockMenuItem = new MockMenuItem();
        mockMenuItem.numericModifiers = 4096;
        mockMenuItem.alphabeticModifiers = 4096;
        mockMenuItem.iconTintList = null;
        mockMenuItem.iconTintMode = null;
        mockMenuItem.hasIconTint = false;
        mockMenuItem.hasIconTintMode = false;
        mockMenuItem.flags = 16;
        mockMenuItem.context = context;
        mockMenuItem.title = title;
        this.menuItem = mockMenuItem;
    }

    @Override
    public final void onClick(View view) {
        ToolbarWrapper options = this.binding;
        Window.Callback callback = options.windowCallback;
        if (callback != null && options.menuPrepared)
            callback.onMenuItemSelected(0, menuItem);
    }
}
