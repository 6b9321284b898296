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
 * Stand-in for appcompat's SearchView: the search plate holding the query field, and the anchor
 * that the suggestions drop down from. Voice search, submit and the close button are left out.
 */
public class SearchView extends LinearLayout {

    public final AutoCompleteTextView searchSrcTextView;
    public final View dropDownAnchor;
    public final LinearLayout searchPlate;
    /** Whether the search icon stands beside the query; the drop-down then starts under it. */
    public boolean iconifiedByDefault;

    public SearchView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        searchPlate = new LinearLayout(context);
        searchSrcTextView = new AutoCompleteTextView(context);
        searchPlate.addView(searchSrcTextView);
        addView(searchPlate);
        dropDownAnchor = new FrameLayout(context);
        addView(dropDownAnchor);
        searchSrcTextView.setDropDownAnchor(View.generateViewId());
        dropDownAnchor.setId(searchSrcTextView.getDropDownAnchor());
        searchSrcTextView.setOnItemClickListener(new DropdownItemClickListener(1, this));
        dropDownAnchor.addOnLayoutChangeListener(new SearchViewLayoutListener(this));
    }

    /** Takes the suggestion at position into the query and closes the drop-down. */
    public void onItemClicked(int position) {
        // Appcompat's SearchView launches the suggestion on a click; this stub only writes the
        // suggestion into the query and closes the list.
        Filter filter = ((Filterable) searchSrcTextView.getAdapter()).getFilter();
        searchSrcTextView.setText(
                filter.convertResultToString(searchSrcTextView.getAdapter().getItem(position)), false);
        searchSrcTextView.setSelection(searchSrcTextView.length());
        searchSrcTextView.dismissDropDown();
    }
}
