/*
 * Holds a Toolbar with the title, window callback and menu-prepared flag that its
 * MenuItemClickListener is given access to; that listener is installed once, in the constructor.
 */
package unnamed;

import android.view.Window;

import androidx.appcompat.widget.Toolbar;

/** Binds a Toolbar to the window: its navigation click is the home item. */
public final class ToolbarWrapper {

    public final Toolbar toolbar;
    public CharSequence title;
    public Window.Callback windowCallback;
    /** Set by the owner once the options menu is prepared; clicks reach the window only then. */
    public boolean menuPrepared;

    public ToolbarWrapper(Toolbar toolbar) {
        this.toolbar = toolbar;
        toolbar.setNavigationOnClickListener(new MenuItemClickListener(this));
    }
}
