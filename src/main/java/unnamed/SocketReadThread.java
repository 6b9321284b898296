package unnamed;

/** Waits for the socket's read loop and posts the disconnect when it ends without close(). */
public final class SocketReadThread extends Thread {

    public final SocketPrinterConnection connection;
    public final ConnectionTask readLoop;

    /**
     * Pairs a connection with its read loop and reports a drop when that loop ends on its own.
     */
    public SocketReadThread(SocketPrinterConnection connection) {
        this.connection = connection;
        // Read at construction, so this thread must be created only after connection.readThread is
        // set.
        this.readLoop = connection.readThread;
    }

    @Override
    public void run() {
        try {
            readLoop.join();
        } catch (InterruptedException e) {
            // An interrupt ends the wait without any notice.
            return;
        }
        // close() clears running first, so a deliberate close posts nothing.
        if (readLoop.running && connection.callback != null) {
            MainThread.post(new SocketStatusNotifier(connection, StatusNotifier.DISCONNECTED));
        }
    }
}
