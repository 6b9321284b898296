/*
 * Holds the clock values and speed of one auto-scroll. interpolate derives the current speed
 * factor from them, and AutoScroller.stop sets endTime.
 */
package unnamed;

/** Timing of an auto-scroll, in animation-clock milliseconds. */
public final class ScrollerState {

    public long startTime;
    /** When a stop was asked for, or -1 while none was. */
    public long endTime = -1L;
    public long lastTime;
    /** v while scrolling runs; after a stop v eases from here to 1. */
    public float velocity;
    /** How long the ease-out after a stop takes. */
    public long duration = 500L;
    /** Pixels per millisecond at full speed; the sign is the direction. */
    public float scale = 1f;

    /** v in [0, 1]: velocity until the stop, then rising linearly to 1 over duration. */
    public float interpolate(long now) {
        if (endTime < 0 || now < endTime) {
            return velocity;
        }
        // Example: velocity 0.4, endTime 1000, duration 500 and now 1250 give done 0.5 and a
        // result of 0.7. max(1, duration) keeps a zero duration from dividing by zero.
        float done = Math.min(1f, (now - endTime) / (float) Math.max(1L, duration));
        return velocity + (1f - velocity) * done;
    }
}
