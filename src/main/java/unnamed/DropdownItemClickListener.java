/*
 * Routes a dropdown list's item clicks by kind code. Kind 0 sends them to a popup, which mirrors
 * the selection onto its anchor view, fires the anchor's click listener when one is set, and then
 * closes. Every other kind sends them to a SearchView's item handler.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

public final class DropdownItemClickListener implements AdapterView.OnItemClickListener {

    public final int kind;
    public final Object target;

    public DropdownItemClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        AdapterView.OnItemClickListener listener;
        switch (kind) {
            case 0:
                // DropdownPopup
                DropdownPopup popup = (DropdownPopup) target;
                AdapterView anchor = popup.anchor;
                // The anchor's selection moves first, so it already reflects the clicked row when
                // any listener runs.
                anchor.setSelection(position);
                listener = anchor.getOnItemClickListener();
                if (listener != null) {
                    // The id passed on comes from the popup's adapter, not from the id this
                    // callback received.
                    anchor.performItemClick(view, position, popup.adapter.getItemId(position));
                }
                // The popup closes after every click, whether or not a listener ran.
                popup.dismiss();
                break;
            default:
                // SearchView
                ((SearchView) target).onItemClicked(position);
                break;
        }
    }
}
