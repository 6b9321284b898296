/*
 * Stream-based printer connection over Bluetooth, reached by the MAC address from its settings,
 * with fields for the adapter, device and socket it uses.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.util.UUID;

public final class BluetoothPrinterConnection extends StreamPrinterConnection {

    /** The serial port profile. */
    public static final UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public final String address;
    public BluetoothAdapter adapter;
    public BluetoothDevice device;
    public BluetoothSocket socket;

    public BluetoothPrinterConnection(PrinterContext config) {
        super(config);
        // Copied once here, so later changes to config.address don't reach this connection.
        this.address = config.address;
    }
}
