package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

/**
 * Stand-in for appcompat's Toolbar: a navigation button followed by its menu view. Title,
 * logo, collapsing and styling are left out.
 */
public class Toolbar extends LinearLayout {

    public final ActionMenuView menuView;
    private final ImageButton navigationButton;

    public Toolbar(Context context) {
        super(context);
        // Always present here; appcompat's Toolbar creates its navigation button only when needed.
        navigationButton = new ImageButton(context);
        addView(navigationButton);
        menuView = new ActionMenuView(context);
        addView(menuView);
    }

    public void setNavigationOnClickListener(View.OnClickListener listener) {
        navigationButton.setOnClickListener(listener);
    }
}
