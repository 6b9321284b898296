package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

import unnamed.ActionMenuPresenter;

/** Stand-in for appcompat's ActionMenuView: a row whose presenter holds the overflow items. */
public class ActionMenuView extends LinearLayout {

    public final ActionMenuPresenter presenter;

    public ActionMenuView(Context context) {
        super(context);
        // Built with the view; appcompat's creates its presenter only on demand.
        presenter = new ActionMenuPresenter(this);
    }
}
