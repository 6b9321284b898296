/*
 * Holds the resume state of a suspending call. When resumed, it stores the result, sets the top
 * bit of suspendState and re-enters the owner's invoke with itself as the continuation.
 */
package unnamed;

public final class SuspendingCallContinuation extends BaseContinuation {

    public int suspendState;
    public Object resultValue;
    public ResultHolder resultHolder;
    public FlowHolder flowHolder;
    public StateHolder stateHolder;
    public SuspendingCall dispatcher;
    public Object pendingResult;

    public final SuspendingCall owner;

    public SuspendingCallContinuation(SuspendingCall owner, BaseContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.resultValue = result;
        this.suspendState |= Integer.MIN_VALUE;
        return this.owner.invoke(null, this);
    }
}
