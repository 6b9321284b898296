/*
 * Reads an activity's current window bounds, and registers a ConfigurationChangeListener on a
 * ComponentActivity so that every later configuration change runs through this tracker.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;

/** Tells callback an activity's window bounds each time its configuration changes. */
public final class ActivityInfoTracker {

    public ActivityInfoListener callback;

    public Rect computeInfo(Activity activity) {
        // getCurrentWindowMetrics exists only from API level 30, so this call needs that level.
        return activity.getWindowManager().getCurrentWindowMetrics().getBounds();
    }

    public void register(ComponentActivity activity) {
        activity.addOnConfigurationChangedListener(new ConfigurationChangeListener(this, activity));
    }
}
