/*
 * ListPopupWindow anchored to an AdapterView, with a DropdownItemClickListener set at construction
 * and the adapter kept in a field for other code to read.
 */
package unnamed;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

/** The drop-down list of an AdapterView: a pick selects the item there. */
public final class DropdownPopup extends ListPopupWindow {

    public final AdapterView anchor;
    public ListAdapter adapter;

    public DropdownPopup(Context context, AdapterView anchor) {
        super(context);
        this.anchor = anchor;
        setAnchorView(anchor);
        setOnItemClickListener(new DropdownItemClickListener(0, this));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        // Stored after the superclass call, so the field always matches the adapter the popup
        // shows.
        this.adapter = adapter;
    }
}
