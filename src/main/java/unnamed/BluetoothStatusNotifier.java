/*
 * StatusNotifier that reports to a Bluetooth connection's callback.
 */
package unnamed;

public final class BluetoothStatusNotifier extends StatusNotifier {

    public BluetoothStatusNotifier(BluetoothPrinterConnection connection, int status) {
        super(connection, status);
    }
}
