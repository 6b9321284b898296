/*
 * Callback that receives an activity together with its current window bounds.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;

/** The caller's listener of an activity's window bounds. */
public interface ActivityInfoListener {

    void onActivityInfoChanged(Activity activity, Rect windowBounds);
}
