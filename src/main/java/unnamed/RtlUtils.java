/*
 * Tells whether a view lays out right to left, from its resolved layout direction.
 */
package unnamed;

import android.view.View;

public final class RtlUtils {

    public static boolean isLayoutRtl(View view) {
        return view.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }
}
