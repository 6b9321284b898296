/*
 * Returns the exception held by a failure result, or null for any other value, including null.
 */
package unnamed;

import java.io.Serializable;

public abstract class ThrowableUtils implements Serializable {

    public static final Throwable extractThrowable(Object obj) {
        if (obj instanceof ResultFailure) {
            return ((ResultFailure) obj).exception;
        }
        return null;
    }
}
