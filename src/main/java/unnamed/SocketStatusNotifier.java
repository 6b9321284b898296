/*
 * StatusNotifier that reports to a socket connection's callback.
 */
package unnamed;

public final class SocketStatusNotifier extends StatusNotifier {

    public SocketStatusNotifier(SocketPrinterConnection connection, int status) {
        super(connection, status);
    }
}
