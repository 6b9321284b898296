/*
 * Observable value with suspending collectors. setValue stores a changed value and wakes each
 * collection through its StateHolder. invoke runs one collection's loop: it emits a value, then
 * waits in the StateHolder and returns the suspend marker until it is woken. Each collection
 * registers a ResultHolder in collections, which is how setValue finds it and how it can be
 * cancelled.
 */
package unnamed;

import java.util.Objects;
import java.util.concurrent.CancellationException;
import java.util.concurrent.CopyOnWriteArrayList;

/** A value that can be collected: each collector gets the current value and every new one. */
public final class SuspendingCall {

    /** The running collections. */
    public final CopyOnWriteArrayList<ResultHolder> collections = new CopyOnWriteArrayList<>();
    private volatile Object value;

    public SuspendingCall(Object value) {
        this.value = value;
    }

    /** A value equal to the current one hands nothing on. */
    public void setValue(Object value) {
        // Compared with Objects.equals, so setting null twice, or an equal object, wakes nobody.
        if (Objects.equals(this.value, value)) {
            return;
        }
        this.value = value;
        // The list iterates over a snapshot, so a cancel that removes an entry meanwhile doesn't
        // disturb the loop; each slot gets null, because the value itself is reread by the
        // collector.
        for (ResultHolder collection : collections) {
            collection.slot.resume(null);
        }
    }

    /**
     * Collects into collector: hands on the current value and each new one, and suspends in
     * between. It never returns normally; completion is resumed only with the failure that ends
     * it, such as a cancel through its entry in collections.
     */
    public Object invoke(FlowHolder collector, BaseContinuation completion) {
        SuspendingCallContinuation continuation;
        // A completion of this type whose suspendState has the sign bit set is taken as this call
        // being resumed. Subtracting MIN_VALUE clears the bit, so MIN_VALUE + 1 becomes 1.
        if (completion instanceof SuspendingCallContinuation
                && (((SuspendingCallContinuation) completion).suspendState & Integer.MIN_VALUE) != 0) {
            continuation = (SuspendingCallContinuation) completion;
            continuation.suspendState -= Integer.MIN_VALUE;
        } else {
            // A first call builds the collection's state and registers it before anything is
            // emitted.
            continuation = new SuspendingCallContinuation(this, completion);
            continuation.dispatcher = this;
            continuation.flowHolder = collector;
            continuation.stateHolder = new StateHolder();
            continuation.resultHolder = new ResultHolder(this, continuation.stateHolder);
            collections.add(continuation.resultHolder);
        }
        while (true) {
            if (continuation.resultHolder.cancelled) {
                throw new CancellationException();
            }
            Object newValue = continuation.dispatcher.value;
            // The first pass always emits; later passes emit only a value unlike the last one
            // emitted, so a change from A to B and back to A before the collector runs emits
            // nothing.
            if (continuation.suspendState == 0 || !Objects.equals(newValue, continuation.pendingResult)) {
                continuation.pendingResult = newValue;
                continuation.flowHolder.emit(newValue);
            }
            continuation.suspendState = 1;
            // A pending wake-up loops again at once; otherwise the continuation waits in the slot
            // and the caller gets COROUTINE_SUSPENDED.
            if (!continuation.stateHolder.awaitValue(continuation)) {
                return SuspendMarker.COROUTINE_SUSPENDED;
            }
        }
    }
}
