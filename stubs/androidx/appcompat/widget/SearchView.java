package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import unnamed.DropdownItemClickListener;
import unnamed.SearchViewLayoutListener;

/**
 * Stand-in for appcompat's SearchView: the search plate u holding the query field s, and the
 * anchor A that the suggestions drop down from. Voice search, submit and the close button are
 * left out.
 */
public class SearchView extends LinearLayout {

    public final AutoCompleteTextView s;
    public final View A;
    public final LinearLayout u;
    /** Whether the suggestions show an icon. */
    public boolean P;

    public SearchView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        u = new LinearLayout(context);
        s = new AutoCompleteTextView(context);
        u.addView(s);
        addView(u);
        A = new FrameLayout(context);
        addView(A);
        s.setDropDownAnchor(View.generateViewId());
        A.setId(s.getDropDownAnchor());
        s.setOnItemClickListener(new DropdownItemClickListener(1, this));
        A.addOnLayoutChangeListener(new SearchViewLayoutListener(this));
    }

    /** Takes the suggestion at position into the query and closes the drop-down. */
    public void m(int position) {
        Filter filter = ((Filterable) s.getAdapter()).getFilter();
        s.setText(filter.convertResultToString(s.getAdapter().getItem(position)), false);
        s.setSelection(s.length());
        s.dismissDropDown();
    }
}
