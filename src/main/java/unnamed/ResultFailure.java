/*
 * Marks an outcome as a failure, so that a continuation's result can carry either a value or the
 * Throwable that ended it.
 */
package unnamed;

import java.io.Serializable;

/** The result of a continuation that failed. */
public final class ResultFailure implements Serializable {

    public final Throwable exception;

    public ResultFailure(Throwable exception) {
        this.exception = exception;
    }
}
