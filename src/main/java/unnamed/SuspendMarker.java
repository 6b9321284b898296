/*
 * Single sentinel value that suspending calls return in place of a result.
 */
package unnamed;

public enum SuspendMarker {
    /** Returned by a suspending call that will resume its continuation later. */
    COROUTINE_SUSPENDED
}
