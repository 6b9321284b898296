/*
 * Links one collection both to the SuspendingCall it collects and to the StateHolder its collector
 * waits in.
 */
package unnamed;

import java.util.concurrent.CancellationException;

/** The cancel handle of one collection of a SuspendingCall. */
public final class ResultHolder {

    public final SuspendingCall owner;
    public final StateHolder slot;
    public volatile boolean cancelled;

    public ResultHolder(SuspendingCall owner, StateHolder slot) {
        this.owner = owner;
        this.slot = slot;
    }

    /** Ends the collection: its completion is resumed with a CancellationException. */
    public void cancel() {
        // Set before the resume, so the collection's loop in SuspendingCall.invoke throws at its
        // next check; removing the entry stops setValue from waking it again.
        cancelled = true;
        owner.collections.remove(this);
        slot.resume(new ResultFailure(new CancellationException()));
    }
}
