/*
 * Continuations form a chain through completion: resumeWith runs this step's invokeSuspend and
 * passes its value or its failure up to the next step.
 */
package unnamed;

/** A suspended call's continuation; when it completes, completion is resumed with its result. */
public abstract class BaseContinuation {

    public final BaseContinuation completion;

    public BaseContinuation(BaseContinuation completion) {
        this.completion = completion;
    }

    public abstract Object invokeSuspend(Object result);

    /**
     * A step that returns COROUTINE_SUSPENDED will be resumed later, so nothing goes up yet. A
     * thrown exception becomes a ResultFailure instead of escaping. A null completion ends the
     * chain, and the outcome is dropped.
     */
    public void resumeWith(Object result) {
        Object outcome;
        try {
            outcome = invokeSuspend(result);
            if (outcome == SuspendMarker.COROUTINE_SUSPENDED) {
                return;
            }
        } catch (Throwable e) {
            outcome = new ResultFailure(e);
        }
        if (completion != null) {
            completion.resumeWith(outcome);
        }
    }
}
