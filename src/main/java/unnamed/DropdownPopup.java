package unnamed;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;

/** The drop-down list of an AdapterView: a pick selects the item there. */
public final class DropdownPopup extends ListPopupWindow {

    public final AdapterView I;
    public ListAdapter F;

    public DropdownPopup(Context context, AdapterView anchor) {
        super(context);
        I = anchor;
        setAnchorView(anchor);
        setOnItemClickListener(new DropdownItemClickListener(0, this));
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        F = adapter;
    }
}
