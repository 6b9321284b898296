/*
 * FrameLayout whose setExpanded switches every current child between VISIBLE and GONE, so
 * collapsed children take no space.
 */
package unnamed;

import android.content.Context;
import android.widget.FrameLayout;

/** A bar that shows its content when expanded and hides it when collapsed. */
public class ToolbarController extends FrameLayout {

    public ToolbarController(Context context) {
        super(context);
    }

    public void setExpanded(boolean expanded) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
        }
    }
}
