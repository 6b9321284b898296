/*
 * Drives a printer over USB. The constructor registers a receiver for permission and detach
 * broadcasts. open() then picks an interface and its bulk endpoints, applies or detects a print
 * mode, reads the device id and starts a read thread; write() sends data in packets,
 * getPrinterStatus() sends a status query and waits for a reply, and close() tears everything
 * down. When a callback is set, progress is reported by posting ConnectionCallbackTask codes 0 to
 * 3 to the main thread. write() and getPrinterStatus() need the connection and endpoints that
 * open() sets up, and throw IOException without them.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.SystemClock;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class UsbPrinterConnection extends PrinterConnection {

    /**
     * Shared with the caller: setPrintMode writes the chosen mode back into it and needs it
     * non-null. close() sets it to null, so setPrintMode must not run after close().
     */
    public PrinterContext config;

    /**
     * Monitor guarding responseBuffer; getPrinterStatus waits on it for a reply whenever a read
     * thread exists.
     */
    public final Object responseLock;

    public final ByteArrayOutputStream responseBuffer;
    public final byte[] readBuffer;
    public final NoticeCallback callback;
    public final Context context;
    /**
     * Registered in the constructor; close() unregisters it and clears it.
     */
    public UsbEventReceiver usbReceiver;

    public UsbManager usbManager;
    public UsbDevice usbDevice;
    public UsbDeviceConnection usbConnection;

    public UsbInterface usbInterface;

    public UsbEndpoint inEndpoint;

    public UsbEndpoint outEndpoint;

    /**
     * Set only at the end of a successful open() and cleared by close(); write() stops retrying as
     * soon as it is false.
     */
    public boolean connected;

    /**
     * Non-null from a successful open() until close(). getPrinterStatus reads the reply itself
     * over the bulk-in endpoint only while this is null.
     */
    public ConnectionTask readThread;

    /**
     * 0 means the mode is not yet known; open() then probes modes 1, 3, 2 and 4 in that order.
     */
    public int printMode;

    /**
     * Returns true only after both bulk endpoints are found, the mode step has passed and the read
     * thread is started. After asking for permission it returns false, and nothing here retries; a
     * later open() call is needed once permission is granted.
     */
    public final boolean open() {
        if (usbManager == null)
            usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        if (usbDevice != null) {
            if (callback != null) {
                MainThread.post(new ConnectionCallbackTask(this, 0));
            }
            // Without permission, a broadcast is requested using the same action the constructor's
            // receiver listens for, and false is returned without posting the failure code.
            if (!usbManager.hasPermission(usbDevice)) {
                Log.e("", "USB is not permission");
                PendingIntent pendingIntent = PendingIntent.getBroadcast(
                        context, 0, new Intent("com.android.example.USB_PERMISSION"), 0
                );
                usbManager.requestPermission(usbDevice, pendingIntent);
                return false;
            }
            UsbInterface usbInterface = null;
            int interfaceCount = usbDevice.getInterfaceCount();
            int i = 0;
            // The loop stops at the first printer-class interface (class 7); with interfaces of
            // classes 3, 7 and 8, the second one is chosen.
            while (i < interfaceCount) {
                UsbInterface mInterface = usbDevice.getInterface(i);
                i++;
                // without a printer-class interface the last one is used
                usbInterface = mInterface;
                if (mInterface.getInterfaceClass() == UsbConstants.USB_CLASS_PRINTER) {
                    break;
                }
            }
            if (usbInterface != null) {
                this.usbInterface = usbInterface;
                // Cleared first, so a failed openDevice leaves it null rather than pointing at an
                // earlier connection.
                usbConnection = null;
                UsbDeviceConnection connection = usbManager.openDevice(usbDevice);
                usbConnection = connection;
                if (connection != null && connection.claimInterface(usbInterface, true)) {
                    int i2 = 0;
                    // Every bulk endpoint is examined: if several share a direction, the last one
                    // wins, and non-bulk endpoints are ignored.
                    while (i2 < usbInterface.getEndpointCount()) {
                        UsbEndpoint endPoint = usbInterface.getEndpoint(i2);
                        i2++;
                        if (endPoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                            if (endPoint.getDirection() == UsbConstants.USB_DIR_OUT)
                                outEndpoint = endPoint;
                            else
                                inEndpoint = endPoint;
                        }
                    }
                }
            }
            // Both bulk directions are required; the log lines name which of the two endpoints is
            // missing before the failure is reported.
            if (outEndpoint == null || inEndpoint == null) {
                if (outEndpoint == null) {
                    Logger.error("输出断点为空");
                }
                if (inEndpoint == null) {
                    Logger.error("输入断点为空");
                }
                onConnectFailed();
                return false;
            }
            // Mode handling runs only when a callback is set; without one, the configured mode is
            // kept and no probing happens.
            if (callback != null) {
                try {
                    // A mode that is already known is applied directly, without asking the
                    // printer.
                    if (printMode != 0) {
                        setPrintMode(printMode);
                    } else {
                        MainThread.post(new ConnectionCallbackTask(this, 1));
                        // probe each print mode until the printer answers
                        if (getPrinterStatus(1) == -1) {
                            if (getPrinterStatus(3) == -1) {
                                if (getPrinterStatus(2) == -1) {
                                    if (getPrinterStatus(4) != -1)
                                        setPrintMode(4);
                                    else {
                                        onConnectFailed();
                                        return false;
                                    }
                                } else
                                    setPrintMode(2);
                            } else
                                setPrintMode(3);
                        } else
                            setPrintMode(1);
                    }
                } catch (IOException e) {
                    // An I/O failure while probing is reported as a connection failure.
                    onConnectFailed();
                    return false;
                }
            }
            // A failed device-id read is only printed; the connection still counts as open.
            try {
                readPrinterInfo();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The read thread starts only after probing, so the probes above took
            // getPrinterStatus's direct-read path.
            readThread = new ConnectionTask(this, 3);
            readThread.start();
            connected = true;
            return true;
        } else {
            Log.e("", "USB devices is null");
            onConnectFailed();
            return false;
        }
    }

    /**
     * Only notifies with code 3; anything already opened stays open until close().
     */
    public final void onConnectFailed() {
        if (callback != null) {
            MainThread.post(new ConnectionCallbackTask(this, 3));
        }
    }

    /**
     * Sends a device-to-host, class-specific, interface-directed control request 0 (request type
     * 0xA1) with a 2 s timeout, reading up to 256 bytes. The interface id goes in the high byte of
     * the index; id 1 gives 0x100. The reply is logged as hex and then, after its first two bytes,
     * as text.
     */
    public final void readPrinterInfo() throws IOException {
        if (usbConnection != null) {
            int select = usbInterface.getId() << 8;
            byte[] returnBuf = new byte[256];
            int receiveSize = usbConnection.controlTransfer(0x1 | 0xa0, 0x0, 0x0, select, returnBuf, 0x100, 2000);
            if (receiveSize > 0) {
                Logger.log(Log.WARN, MainThread.toHex(returnBuf), "hex \t");
                String deviceId = new String(returnBuf, 2, receiveSize - 2);
                Logger.error(deviceId);
            }
        } else {
            throw new IOException("no connect");
        }
    }

    /**
     * Splits the data into packets and bulk-sends them in order, each with a 1 s timeout. It
     * returns true only when the total of the bytes sent equals data.length exactly.
     */
    @Override
    public final boolean write(byte[] data) throws IOException {
        if (data != null) {
            if (usbConnection != null) {
                ArrayList<byte[]> packages = MainThread.splitIntoPackets(data);
                int sum = 0;
                int i = 0;
                // a failed packet is retried until it is sent or the connection is closed
                while (i < packages.size()) {
                    int r = usbConnection.bulkTransfer(outEndpoint, packages.get(i), packages.get(i).length, 1000);
                    Log.e("", "send result" + r);
                    // Only a positive result moves on to the next packet; zero or a negative
                    // result sleeps 50 ms and resends the same packet.
                    if (r > 0) {
                        sum += r;
                        i++;
                    } else {
                        Log.e("", "send error");
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                        }
                    }
                    // Checked after every attempt, successful or not. A close() from another
                    // thread therefore ends the transfer early, the sum falls short and false is
                    // returned.
                    if (connected)
                        continue;
                    Log.e("", "Interrupt transmission");
                    break;
                }
                packages.clear();
                if (sum == data.length) {
                    Log.e("", "send success");
                    return true;
                }
                return false;
            } else {
                throw new IOException("no connect");
            }
        } else {
            // Null data is reported and returns false without touching the connection.
            ErrorReporter.report("data is empty");
            return false;
        }
    }

    /**
     * Runs under the object's monitor; it stops the read thread, forgets the manager and device,
     * and releases and closes the USB connection. Returns true only when both the interface and
     * the connection were present and got released.
     */
    @Override
    public final boolean close() {
        synchronized (this) {
            Log.e("", "close");
            try {
                // unregisterReceiver throws if the receiver is not registered; the error is logged
                // and teardown goes on.
                if (usbReceiver != null) {
                    context.unregisterReceiver(usbReceiver);
                    usbReceiver = null;
                }
            } catch (Exception e) {
                Log.e("", "close" + e.getMessage());
            }
            config = null;
            connected = false;
            if (readThread != null) {
                readThread.running = false; // stop the read loop
                // The interrupt wakes the thread if it is blocked in a sleep or wait.
                readThread.interrupt();
                readThread = null;
            }
            printMode = 0;
            if (usbManager != null) {
                usbManager = null;
            }
            if (usbDevice != null) {
                usbDevice = null;
            }
            if (usbInterface != null && usbConnection != null) {
                usbConnection.releaseInterface(usbInterface);
                usbConnection.close();
                usbConnection = null;
                usbInterface = null;
                inEndpoint = null;
                outEndpoint = null;
                return true;
            }
            return false;
        }
    }

    /**
     * Stores the mode here and in the shared config, then posts code 2 when a callback is set.
     */
    public final void setPrintMode(int mode) {
        this.printMode = mode;
        config.printMode = mode;
        if (callback != null) {
            MainThread.post(new ConnectionCallbackTask(this, 2));
        }
    }

    /**
     * Sends the query for the given mode and waits up to 2 s for a reply. It returns the parsed
     * status, or -1 when the mode is 0 or nothing arrived.
     */
    public final int getPrinterStatus(int printMode) throws IOException {
        if (outEndpoint == null || inEndpoint == null || usbConnection == null) {
            throw new IOException("Please connect Printer First...");
        } else {
            int returnStatus = -1;
            byte[] tmpBuf = new byte[1];
            if (printMode != 0) {
                synchronized (responseLock) {
                    // Bytes left over from an earlier reply are discarded before the query, so
                    // only bytes arriving after it count.
                    if (responseBuffer.size() > 0) {
                        responseBuffer.reset();
                        Logger.log(Log.WARN, "byteArrayOutputStream getPrinterStatus reset size:" + responseBuffer.size(), "");
                    }
                }
                // The mode is mapped to a query index. Indexes 0 to 2 bulk-send a fixed 3-, 3- or
                // 2-byte query directly, index 3 goes through write(), and any other index sends
                // nothing but still waits.
                switch (ConnectionType.toIndex(printMode)) {
                    case 0:
                        usbConnection.bulkTransfer(outEndpoint, StatusParser.QUERIES[0], 3, 1000);
                        break;
                    case 1:
                        Logger.log(Log.WARN, " getPrinterStatus TSC bulkTransfer:" + inEndpoint, "");
                        usbConnection.bulkTransfer(outEndpoint, StatusParser.QUERIES[1], 3, 1000);
                        break;
                    case 2:
                        usbConnection.bulkTransfer(outEndpoint, StatusParser.QUERIES[2], 2, 1000);
                        break;
                    case 3:
                        write(StatusParser.QUERIES[3]);
                        break;
                    default:
                        break;
                }
                // The 2 s window starts after the query is sent.
                long deadline = SystemClock.elapsedRealtime() + 2000;
                // Without a read thread, only the first byte of the reply is read here, and that
                // one byte is what gets parsed.
                if (readThread == null) {
                    do {
                        if (inEndpoint != null) {
                            Logger.log(Log.WARN, " getPrinterStatus bulkTransfer:" + inEndpoint, "");
                            // Each read can itself block up to 2 s, so the loop can overrun the
                            // deadline by that much.
                            int bulkReturn = usbConnection.bulkTransfer(inEndpoint, tmpBuf, 1, 2000);
                            if (bulkReturn <= 0) {
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                }
                            } else {
                                returnStatus = bulkReturn;
                                break;
                            }
                        } else {
                            throw new IOException("Please connect Printer first...");
                        }
                    } while (deadline > SystemClock.elapsedRealtime());
                } else {
                    synchronized (responseLock) {
                        // For mode 4 the wait always lasts the full window, even if bytes arrive
                        // earlier, and whatever has gathered by the end is used. Other modes stop
                        // waiting as soon as any byte is buffered.
                        if (printMode == 4) {
                            while (deadline > SystemClock.elapsedRealtime()) {
                                try {
                                    responseLock.wait(1000);
                                } catch (InterruptedException e) {
                                }
                            }
                        } else {
                            while (responseBuffer.size() == 0 && deadline > SystemClock.elapsedRealtime()) {
                                try {
                                    Logger.log(Log.WARN, "byteArrayOutputStream getPrinterStatus wait:" + responseBuffer.size(), "");
                                    responseLock.wait(500);
                                } catch (InterruptedException e) {
                                }
                            }
                        }
                        Logger.log(Log.WARN, "byteArrayOutputStream getPrinterStatus size:" + responseBuffer.size(), "");
                        // The whole buffered reply goes to the parser; returnStatus only records
                        // that something arrived.
                        if (responseBuffer != null && responseBuffer.size() > 0) {
                            returnStatus = responseBuffer.size();
                            tmpBuf = responseBuffer.toByteArray();
                        }
                    }
                }
                if (returnStatus > 0) {
                    return StatusParser.parse(tmpBuf, printMode);
                } else {
                    return -1;
                }
            } else {
                return -1;
            }
        }
    }

    /**
     * Copies context, device, callback and mode from config and registers the receiver at once, so
     * it is active even if open() is never called; only close() unregisters it.
     */
    public UsbPrinterConnection(PrinterContext config) {
        this.config = null;
        responseLock = new Object();
        responseBuffer = new ByteArrayOutputStream();
        readBuffer = new byte[64];
        connected = false;
        readThread = null;
        printMode = 0;
        this.config = config;
        this.context = config.context;
        usbDevice = config.usbDevice;
        this.callback = config.callback;
        printMode = config.printMode;
        usbReceiver = new UsbEventReceiver(0, this);
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.android.example.USB_PERMISSION");
            intentFilter.addAction("android.hardware.usb.action.USB_DEVICE_DETACHED");
            context.registerReceiver(usbReceiver, intentFilter);
        } catch (Exception e) {
            // A failed registration is only logged and usbReceiver stays set; close() later
            // tolerates the resulting unregister error.
            Logger.error(e.getMessage());
        }
    }

    public static final int INITIAL_STATE = 0;
}
