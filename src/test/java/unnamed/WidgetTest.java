/*
 * Exercises list, toolbar, popup and search widgets on a plain Robolectric activity, running the
 * main looper by hand so posted work and frames happen only when a test lets them. Each test
 * builds a view and sets it as the content view. It then triggers an action such as an
 * auto-scroll, a hover, a click, a DispatchRunnable call or an anchor layout. Finally it checks
 * the result: scroll position, drawable state, visibility, a showing popup, the query text or the
 * drop-down geometry.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowPopupMenu;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

    private final Activity activity = Robolectric.setupActivity(Activity.class);

    private ArrayAdapter<String> rows(int count) {
        return new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(count, "row"));
    }

    /** Advances the clock frame by frame. */
    private static void idleFor(long millis) {
        // The clock moves in 16 ms steps, so each step can run one frame; idleFor(20) takes steps
        // at 0 and 16 and so advances 32 ms.
        for (long time = 0; time < millis; time += 16) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    @Test
    public void autoScrollerScrollsUntilStoppedOrAtTheEnd() {
        // frames run only as the clock is advanced
        ShadowChoreographer.setPaused(true);
        ScrollableView list = new ScrollableView(activity);
        list.setAdapter(rows(200));
        activity.setContentView(list);
        // Lets the first layout pass run, so the list has rows on screen before scrolling starts.
        idleFor(20);
        AutoScroller scroller = new AutoScroller(list);
        // Scale is set before start; at 2 the list is still scrolling after 500 ms, while at 50
        // below it reaches the last row within 2 s.
        scroller.state.scale = 2f;
        scroller.start();
        idleFor(500);
        assertTrue(scroller.running);
        int fullSpeedRows = list.getFirstVisiblePosition();
        assertTrue(fullSpeedRows > 0);

        scroller.stop();
        // Waiting the state's duration plus 100 ms outlasts the ease-out, so the scroller has
        // stopped by the check.
        idleFor(scroller.state.duration + 100);
        assertFalse(scroller.running);
        int stoppedAt = list.getFirstVisiblePosition();
        // easing out covers less than the same time at full speed
        assertTrue(stoppedAt - fullSpeedRows < fullSpeedRows);
        // Another 500 ms with no movement shows that stop leaves nothing behind that keeps
        // scrolling.
        idleFor(500);
        assertEquals(stoppedAt, list.getFirstVisiblePosition());

        scroller.state.scale = 50f;
        scroller.start();
        idleFor(2000);
        assertFalse(scroller.running);
        // canScrollList(1) false means the bottom is reached, and running false shows the scroller
        // stopped there by itself.
        assertFalse(list.canScrollList(1));
    }

    @Test
    public void pendingPressHoldsTheDrawableStateUntilItRuns() {
        ScrollableView list = new ScrollableView(activity);
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xffff0000));
        background.addState(new int[0], new ColorDrawable(0xffffffff));
        list.setBackground(background);
        activity.setContentView(list);
        // A hover exit leaves a press pending on the main looper.
        list.onHoverEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_HOVER_EXIT, 0, 0, 0));
        assertNotNull(list.pendingPress);
        // While that press waits, setPressed(true) does not reach the background; only after the
        // looper runs is the pressed drawable state applied and pendingPress cleared.
        list.setPressed(true);
        assertFalse(isPressed(background.getState()));
        shadowOf(getMainLooper()).idle();
        assertNull(list.pendingPress);
        assertTrue(isPressed(background.getState()));
    }

    /**
     * Scans the drawable state for state_pressed; an empty state gives false.
     */
    private static boolean isPressed(int[] state) {
        for (int attribute : state) {
            if (attribute == android.R.attr.state_pressed) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void toolbarControllerExpands() {
        ToolbarController bar = new ToolbarController(activity);
        View content = new View(activity);
        bar.addView(content);
        // Collapsing hides the child, and DispatchRunnable with 4 on the controller makes it
        // visible again.
        bar.setExpanded(false);
        assertEquals(View.GONE, content.getVisibility());
        new DispatchRunnable(4, bar).run();
        assertEquals(View.VISIBLE, content.getVisibility());
    }

    @Test
    public void toolbarShowsItsOverflowMenu() {
        Toolbar toolbar = new Toolbar(activity);
        activity.setContentView(toolbar);
        // The overflow popup belongs to the presenter of the ActionMenuView stub; the added item
        // gives it something to show.
        toolbar.menuView.presenter.overflow.getMenu().add("Settings");
        new DispatchRunnable(7, toolbar).run();
        assertSame(toolbar.menuView.presenter.overflow, ShadowPopupMenu.getLatestPopupMenu());
        assertTrue(shadowOf(toolbar.menuView.presenter.overflow).isShowing());
    }

    @Test
    public void dropdownPickSelectsInTheAnchorAndDismisses() {
        ListView anchor = new ListView(activity);
        anchor.setAdapter(rows(3));
        activity.setContentView(anchor);
        AtomicInteger clicked = new AtomicInteger(-1);
        // -1 marks that the anchor's listener was never called.
        anchor.setOnItemClickListener((parent, view, position, id) -> clicked.set(position));
        DropdownPopup popup = new DropdownPopup(activity, anchor);
        popup.setAdapter(rows(3));
        popup.show();
        // A click in the popup is passed on to the anchor list, because the anchor's selection and
        // its own listener both see position 2.
        assertTrue(popup.performItemClick(2));
        assertEquals(2, anchor.getSelectedItemPosition());
        assertEquals(2, clicked.get());
        assertFalse(popup.isShowing());
    }

    @Test
    public void searchSuggestionPickTakesItIntoTheQuery() {
        SearchView search = new SearchView(activity);
        activity.setContentView(search);
        search.searchSrcTextView.setAdapter(
                new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, List.of("apple", "apricot")));
        search.searchSrcTextView.showDropDown();
        assertTrue(search.searchSrcTextView.isPopupShowing());
        // Calls the listener the SearchView stub set, with null parent and view, for position 1,
        // which should put apricot in the query and close the list.
        search.searchSrcTextView.getOnItemClickListener().onItemClick(null, null, 1, 1);
        assertEquals("apricot", search.searchSrcTextView.getText().toString());
        assertFalse(search.searchSrcTextView.isPopupShowing());
    }

    @Test
    public void toolbarHomeClickReachesThePreparedWindow() {
        Toolbar toolbar = new Toolbar(activity);
        ToolbarWrapper wrapper = new ToolbarWrapper(toolbar);
        List<MenuItem> selected = new ArrayList<>();
        // A dynamic proxy stands in for Window.Callback: it records the item handed to
        // onMenuItemSelected and answers true for boolean methods, null for the rest.
        wrapper.windowCallback = (Window.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{Window.Callback.class}, (proxy, method, arguments) -> {
                    if (method.getName().equals("onMenuItemSelected")) {
                        selected.add((MenuItem) arguments[1]);
                    }
                    return method.getReturnType() == boolean.class ? true : null;
                });
        // Child 0 is the stub Toolbar's navigation button; before menuPrepared is set, its click
        // reaches no menu selection.
        toolbar.getChildAt(0).performClick();
        assertTrue(selected.isEmpty());
        wrapper.menuPrepared = true;
        toolbar.getChildAt(0).performClick();
        // Once the menu is prepared, the home click arrives as an item with id android.R.id.home.
        assertEquals(android.R.id.home, selected.get(0).getItemId());
    }

    @Test
    public void searchDropDownFollowsItsAnchor() {
        SearchView search = new SearchView(activity);
        activity.setContentView(search);
        // The popup background's own padding is subtracted from the offset and added to the width,
        // so the visible list lines up with the anchor past the plate's 10 px left padding.
        search.searchPlate.setPadding(10, 0, 0, 0);
        Rect padding = new Rect();
        search.searchSrcTextView.getDropDownBackground().getPadding(padding);
        // Laying out the anchor fires SearchViewLayoutListener, which sets offset and width; a 300
        // px anchor with plate padding 10 gives 300 + left + right - 10.
        search.dropDownAnchor.layout(0, 0, 300, 40);
        assertEquals(10 - padding.left, search.searchSrcTextView.getDropDownHorizontalOffset());
        assertEquals(300 + padding.left + padding.right - 10, search.searchSrcTextView.getDropDownWidth());

        Resources resources = activity.getResources();
        // Icon width plus its padding is the extra room taken when the icon stands beside the
        // query.
        int icon = resources.getDimensionPixelSize(R.dimen.search_icon_padding)
                + resources.getDimensionPixelSize(R.dimen.search_icon_width);
        search.iconifiedByDefault = true;
        search.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        shadowOf(getMainLooper()).idle();
        search.dropDownAnchor.layout(0, 0, 200, 40);
        // In right-to-left with the icon shown, the offset drops the plate's padding, and the
        // width grows by the icon's room: 200 + left + right + icon - 10.
        assertEquals(-padding.left, search.searchSrcTextView.getDropDownHorizontalOffset());
        assertEquals(200 + padding.left + padding.right + icon - 10, search.searchSrcTextView.getDropDownWidth());
    }
}
