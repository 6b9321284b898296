/*
 * Runnable that delivers one status, or the disconnect notice, to a NoticeCallback; the
 * connections post it to the main thread.
 */
package unnamed;

/** Hands a connection's status to its callback on the main thread; the serial connection posts it as is. */
public class StatusNotifier implements Runnable {

    /** Not a connect status: the link dropped. */
    public static final int DISCONNECTED = 4;

    public final NoticeCallback callback;
    public final int status;

    public StatusNotifier(NoticeCallback callback, int status) {
        this.callback = callback;
        this.status = status;
    }

    /**
     * Uses the callback the connection copied from its settings.
     */
    public StatusNotifier(StreamPrinterConnection connection, int status) {
        this(connection.callback, status);
    }

    @Override
    public void run() {
        // Callers post this only with a non-null callback, since run calls it without checking.
        if (status == DISCONNECTED) {
            callback.notifyDisconnected();
        } else {
            callback.notifyStatus(status);
        }
    }
}
