/*
 * Thin wrappers over android.util.Log; String.valueOf turns a null message into the text "null".
 */
package unnamed;

import android.util.Log;

public final class Logger {

    /**
     * The message comes before the tag here, unlike in Log.println.
     */
    public static void log(int priority, String message, String tag) {
        Log.println(priority, tag, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e("Logger", String.valueOf(message));
    }
}
