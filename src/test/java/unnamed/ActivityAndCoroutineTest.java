/*
 * Three Robolectric tests on one activity driven through create, start and resume. They check that
 * a back press finishes it, that configuration changes reach a registered tracker's callback
 * together with the window bounds, and that a suspending collector suspends, receives each new
 * value and completes with a cancellation.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CancellationException;

@RunWith(RobolectricTestRunner.class)
public class ActivityAndCoroutineTest {

    /**
     * JUnit builds a new test instance for every test method, so each test gets its own activity.
     */
    private final ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();

    @Test
    public void backPressFinishesTheActivity() {
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void configurationChangeReachesTheListener() {
        ActivityInfoTracker tracker = new ActivityInfoTracker();
        tracker.register(activity);
        // no callback yet: nothing to call
        activity.onConfigurationChanged(activity.getResources().getConfiguration());

        List<Activity> changed = new ArrayList<>();
        // One-element arrays let the lambda record a value, since locals captured by a lambda must
        // be effectively final.
        Rect[] bounds = new Rect[1];
        // The callback is set after register, so the tracker must read it when a change arrives,
        // not when it registers.
        tracker.callback = (changedActivity, windowBounds) -> {
            changed.add(changedActivity);
            bounds[0] = windowBounds;
        };
        // The +land qualifier turns the emulated display to landscape, so the bounds handed to the
        // callback must be wider than tall.
        RuntimeEnvironment.setQualifiers("+land");
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        assertEquals(List.of(activity), changed);
        assertTrue(bounds[0].width() > bounds[0].height());
    }

    @Test
    public void collectorResumesOnEachNewValueUntilCancelled() {
        SuspendingCall call = new SuspendingCall("a");
        List<Object> values = new ArrayList<>();
        Object[] outcome = new Object[1];
        BaseContinuation completion = new BaseContinuation(null) {
            @Override
            public Object invokeSuspend(Object result) {
                outcome[0] = result;
                return result;
            }
        };
        // Invoking gives the suspend marker instead of a result, and completion stays untouched
        // while values keep arriving.
        assertSame(SuspendMarker.COROUTINE_SUSPENDED, call.invoke(values::add, completion));
        call.setValue("b");
        // Setting b a second time adds nothing, so a value equal to the last one is skipped and
        // the list ends as a, b.
        call.setValue("b");
        assertEquals(List.of("a", "b"), values);
        assertNull(outcome[0]);

        // Cancelling the only collection resumes completion with a result carrying a
        // CancellationException and removes the collection from the list.
        call.collections.get(0).cancel();
        assertTrue(ThrowableUtils.extractThrowable(outcome[0]) instanceof CancellationException);
        // A plain value carries no throwable, so extraction gives null.
        assertNull(ThrowableUtils.extractThrowable("b"));
        assertTrue(call.collections.isEmpty());
    }
}
