/*
 * Activity base that routes back presses through a DispatchRunnable and fans configuration changes
 * out to its added listeners, in the order they were added.
 */
package unnamed;

import android.app.Activity;
import android.content.res.Configuration;

import java.util.ArrayList;

/** The activity base: a back press goes through DispatchRunnable 2, configuration changes go to listeners. */
public class ComponentActivity extends Activity {

    private final ArrayList<ObjectConsumer> configurationListeners = new ArrayList<>();

    /** The plain Activity back press. */
    public static void callSuperOnBackPressed(ComponentActivity activity) {
        activity.superOnBackPressed();
    }

    private void superOnBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        new DispatchRunnable(2, this).run();
    }

    public final void addOnConfigurationChangedListener(ObjectConsumer listener) {
        configurationListeners.add(listener);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Iterates a copy, so a listener that adds another listener during the call doesn't break
        // the loop; the new listener is called from the next change on.
        for (ObjectConsumer listener : new ArrayList<>(configurationListeners)) {
            listener.accept(newConfig);
        }
    }
}
