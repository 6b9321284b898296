/*
 * Receives connection status numbers and disconnect notices, both delivered by StatusNotifier.
 */
package unnamed;

/** The caller's listener of a printer connection; called on the main thread. */
public interface NoticeCallback {

    /** 0 connecting, 1 streams open, 2 print mode set (ready), 3 failed. */
    void notifyStatus(int status);

    /**
     * Called instead of notifyStatus when the status is DISCONNECTED (4).
     */
    void notifyDisconnected();
}
