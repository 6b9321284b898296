/*
 * One-slot handoff between the thread calling setValue and a suspended collector. A value that
 * arrives while nobody waits is remembered as one pending flag, and the next awaitValue consumes
 * it.
 */
package unnamed;

/** A collection's slot: where its collector waits for the next value. */
public final class StateHolder {

    private boolean pending;
    private BaseContinuation waiter;

    /** True when a value came since the last call; else continuation waits here to be resumed. */
    public synchronized boolean awaitValue(BaseContinuation continuation) {
        if (pending) {
            pending = false;
            return true;
        }
        waiter = continuation;
        return false;
    }

    /** Resumes the waiting continuation with result, or marks a value as pending. */
    public void resume(Object result) {
        BaseContinuation resumed;
        synchronized (this) {
            resumed = waiter;
            waiter = null;
            // Several resumes while nobody waits collapse into a single pending flag; the
            // collector rereads the current value anyway.
            pending = resumed == null;
        }
        if (resumed != null) {
            // Called outside the lock, so the continuation's work doesn't run while holding this
            // monitor.
            resumed.resumeWith(result);
        }
    }
}
