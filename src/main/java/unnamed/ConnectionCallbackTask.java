/*
 * StatusNotifier that reports to a USB connection's callback.
 */
package unnamed;

public final class ConnectionCallbackTask extends StatusNotifier {

    public ConnectionCallbackTask(UsbPrinterConnection connection, int status) {
        super(connection.callback, status);
    }
}
