/*
 * Receives a SuspendingCall collection's values through emit, starting with the current value.
 */
package unnamed;

/** The caller's collector of a SuspendingCall's values. */
public interface FlowHolder {

    /**
     * Called on the collecting thread, and never twice in a row with equal values.
     */
    void emit(Object value);
}
