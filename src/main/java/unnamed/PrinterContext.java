/*
 * Settings a caller fills in before connecting. StreamPrinterConnection copies callback and
 * printMode from them at construction, and writes printMode back once probing finds a working
 * mode.
 */
package unnamed;

import android.content.Context;
import android.hardware.usb.UsbDevice;

/** The caller's printer settings: how to reach the printer and whom to tell about it. */
public class PrinterContext extends PrinterConfig {

    public Context context;
    public NoticeCallback callback;
    /** 0 probes the command set; 1 ESC/POS, 2 TSC, 3 CPCL, 4 ZPL. */
    public int printMode;
    /** 1 Bluetooth, 2 USB, 3 network socket, 4 serial port (see ConnectionType.detect). */
    public int connectionMethod;
    /** Bluetooth MAC address. */
    public String address;
    public String ip;
    public int port;
    /** Device file of the serial port. */
    public String serialPath;
    public UsbDevice usbDevice;
}
