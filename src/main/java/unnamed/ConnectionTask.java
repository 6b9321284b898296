/*
 * Reader thread of an open printer connection. Stream connections log each chunk they read as hex.
 * USB queues bulk-in requests and appends whatever arrives to the connection's response buffer.
 * The connection's close() clears running, and that flag decides whether the end of the loop is
 * reported as a drop.
 */
package unnamed;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbRequest;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

/** A connection's read loop, while running; kind 0 Bluetooth, 1 socket, 2 serial, 3 USB. */
public final class ConnectionTask extends Thread {

    public final PrinterConnection connection;
    public final int kind;
    /**
     * Volatile because close() clears it from another thread; a loop that ends while this is still
     * true ended on its own.
     */
    public volatile boolean running = true;

    public ConnectionTask(PrinterConnection connection, int kind) {
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            if (kind == 3) {
                readUsb((UsbPrinterConnection) connection);
            } else {
                InputStream input = ((StreamPrinterConnection) connection).input;
                byte[] buffer = new byte[256];
                int count;
                // read returns -1 at end of stream, which ends the loop; only the count bytes
                // actually read are copied and logged.
                while (running && (count = input.read(buffer)) >= 0) {
                    Logger.log(Log.DEBUG, MainThread.toHex(Arrays.copyOf(buffer, count)), "read");
                }
            }
        } catch (IOException e) {
            // Closing the streams during a blocked read ends up here too, with running already
            // false.
            Logger.error("read ended: " + e.getMessage());
        }
        // the socket's SocketReadThread and the USB detach tell of their own ends
        if (running && (kind == 0 || kind == 2)) {
            MainThread.post(new DispatchRunnable(kind == 0 ? 1 : 6, this));
        }
    }

    private void readUsb(UsbPrinterConnection usb) {
        UsbDeviceConnection usbConnection = usb.usbConnection;
        UsbRequest request = new UsbRequest();
        request.initialize(usbConnection, usb.inEndpoint);
        ByteBuffer buffer = ByteBuffer.wrap(usb.readBuffer);
        // A pass goes on only while the request queues and requestWait returns this very request;
        // any other return, null included, ends the loop.
        while (running && request.queue(buffer) && usbConnection.requestWait() == request) {
            // The write and the notifyAll both happen under responseLock, so threads waiting on
            // that lock see the new bytes once they wake.
            synchronized (usb.responseLock) {
                usb.responseBuffer.write(usb.readBuffer, 0, buffer.position());
                usb.responseLock.notifyAll();
            }
            // Resets position and limit so that the next queued request fills the buffer from the
            // start.
            buffer.clear();
        }
        request.close();
    }
}
