/*
 * Starts an auto-scroll by resetting the three flags and posting a DispatchRunnable for the next
 * animation frame. It stops the scroll by stamping endTime, which ScrollerState.interpolate turns
 * into an ease-out.
 */
package unnamed;

import android.view.animation.AnimationUtils;
import android.widget.ListView;

/** Scrolls a list frame by frame, in the direction of state.scale, until stopped or at its end. */
public final class AutoScroller {

    public final ScrollableView view;
    public final ListView listView;
    public final ScrollerState state = new ScrollerState();
    public boolean running;
    public boolean firstFrame;
    public boolean needsCancel;

    public AutoScroller(ScrollableView view) {
        this.view = view;
        this.listView = view;
    }

    public boolean isScrollable() {
        // The direction comes only from the sign of scale: a positive scale checks toward the end
        // of the list, and anything else, 0 included, checks toward the start.
        return listView.canScrollList(state.scale > 0 ? 1 : -1);
    }

    public void start() {
        running = true;
        firstFrame = true;
        needsCancel = true;
        view.postOnAnimation(new DispatchRunnable(0, this));
    }

    /** Eases the scrolling out over state.duration. */
    public void stop() {
        state.endTime = AnimationUtils.currentAnimationTimeMillis();
    }
}
