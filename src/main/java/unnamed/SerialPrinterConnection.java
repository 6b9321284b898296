/*
 * Stream-based printer connection over a serial port, keeping a SerialPortControl alongside the
 * shared streams.
 */
package unnamed;

import com.gprinter.utils.SerialPortControl;

public final class SerialPrinterConnection extends StreamPrinterConnection {

    public SerialPortControl serialControl;

    public SerialPrinterConnection(PrinterContext config) {
        super(config);
    }
}
