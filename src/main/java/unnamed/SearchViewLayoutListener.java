/*
 * Keeps the search field's suggestion drop-down aligned with its anchor view whenever a layout
 * changes. It reads the anchor width, the search plate's left padding and the drop-down
 * background's padding, then sets the drop-down's horizontal offset and width. The layout-change
 * arguments are not used; every value is re-read from the search view on each call.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

public final class SearchViewLayoutListener implements View.OnLayoutChangeListener {

    public final SearchView searchView;

    public SearchViewLayoutListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public final void onLayoutChange(
            View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom
    ) {
        AutoCompleteTextView searchSrcTextView = searchView.searchSrcTextView;
        View dropDownAnchor = searchView.dropDownAnchor;
        int dropDownAnchorWidth = dropDownAnchor.getWidth();
        // Widths of 0 or 1 are skipped, so nothing is set until the anchor has a real laid-out
        // width.
        if (dropDownAnchorWidth > 1) {
            Resources resources = searchView.getContext().getResources();
            int searchSrcPaddingLeft = searchView.searchPlate.getPaddingLeft();
            // Get left padding of the drop down background
            Rect dropDownPadding = new Rect();
            boolean isLayoutRtl = RtlUtils.isLayoutRtl(searchView);
            int extraPadding = 0;
            if (searchView.iconifiedByDefault) {
                int iconPadding = resources.getDimensionPixelSize(R.dimen.search_icon_padding);
                extraPadding = iconPadding + resources.getDimensionPixelSize(R.dimen.search_icon_width);
            }
            // Offset and widen the drop down by the background padding
            searchSrcTextView.getDropDownBackground().getPadding(dropDownPadding);
            // In RTL only the background's left padding is offset. In LTR, with plate padding 8,
            // background left padding 4 and no icon padding, the offset is 8 - (4 + 0) = 4; the
            // width then becomes anchor width + 4 + right padding + 0 - 8.
            int offset = isLayoutRtl ? -dropDownPadding.left : searchSrcPaddingLeft - (dropDownPadding.left + extraPadding);
            searchSrcTextView.setDropDownHorizontalOffset(offset);
            int width = dropDownAnchor.getWidth() + dropDownPadding.left + dropDownPadding.right + extraPadding;
            searchSrcTextView.setDropDownWidth(width - searchSrcPaddingLeft);
        }
    }
}
