/*
 * Common contract of the printer connections: write sends bytes, and close releases the link and
 * reports whether that went cleanly.
 */
package unnamed;

import java.io.IOException;

/** Abstract base of the four printer connections: Bluetooth, network socket, serial port and USB. */
public abstract class PrinterConnection {

    public abstract boolean write(byte[] data) throws IOException;

    public abstract boolean close();
}
