/*
 * ListView that posts a DispatchRunnable on each hover exit and keeps it as pendingPress; while
 * that field is non-null, drawable state changes don't reach the ListView.
 */
package unnamed;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.ListView;

public class ScrollableView extends ListView {

    /** Posted on hover exit; while it waits, drawable state refreshes are skipped. */
    public Runnable pendingPress;

    public ScrollableView(Context context) {
        super(context);
    }

    @Override
    public boolean onHoverEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_HOVER_EXIT) {
            // Each exit replaces the field with a new runnable, but an earlier one that was
            // already posted still runs.
            pendingPress = new DispatchRunnable(3, this);
            post(pendingPress);
        }
        return super.onHoverEvent(event);
    }

    @Override
    public void drawableStateChanged() {
        if (pendingPress == null) {
            super.drawableStateChanged();
        }
    }
}
