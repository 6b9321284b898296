/*
 * Keeps a PopupMenu anchored under the menu view and opens it on request. It opens only when its
 * menu holds at least one item, so an empty popup never appears.
 */
package unnamed;

import android.view.View;
import android.widget.PopupMenu;

/** Holds a menu view's overflow items, in the menu of the popup that shows them. */
public final class ActionMenuPresenter {

    public final PopupMenu overflow;

    public ActionMenuPresenter(View menuView) {
        overflow = new PopupMenu(menuView.getContext(), menuView);
    }

    /** Shows the overflow popup when there is anything in it. */
    public void showOverflowMenu() {
        if (overflow.getMenu().size() > 0) {
            overflow.show();
        }
    }
}
