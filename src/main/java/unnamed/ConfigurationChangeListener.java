/*
 * Passes a value notification on to an activity-info callback. The value itself is ignored; if the
 * tracker has a callback, it receives the activity and info freshly computed by the tracker.
 */
package unnamed;

import android.app.Activity;

public final class ConfigurationChangeListener implements ObjectConsumer {

    public final ActivityInfoTracker tracker;
    public final Activity activity;

    public ConfigurationChangeListener(ActivityInfoTracker tracker, Activity activity) {
        this.tracker = tracker;
        this.activity = activity;
    }

    @Override
    public final void accept(Object value) {
        ActivityInfoListener callback = tracker.callback;
        if (callback != null) {
            callback.onActivityInfoChanged(activity, tracker.computeInfo(activity));
        }
    }
}
