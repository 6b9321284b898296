/*
 * Base of the stream connections. It probes which command set the printer answers and reports
 * connect results to the caller's callback on the main thread. It writes print data to the output
 * stream, and on close it stops the read thread and closes the streams. input and output must be
 * set before tryConnect or write. printMode is kept both here and in the shared PrinterContext.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** What the Bluetooth, socket and serial connections share: a printer behind a pair of streams. */
public abstract class StreamPrinterConnection extends PrinterConnection {

    public final PrinterContext config;
    public final NoticeCallback callback;
    public int printMode;
    public boolean connected;
    public InputStream input;
    public OutputStream output;
    public ConnectionTask readThread;

    protected StreamPrinterConnection(PrinterContext config) {
        this.config = config;
        this.callback = config.callback;
        this.printMode = config.printMode;
    }

    /** Sends the status query of mode and waits about 2 s for the answer: -1 if none, else its status. */
    public final int tryConnect(int mode) throws IOException {
        // mode must be 1 to 4, the range toIndex maps to a query.
        output.write(StatusParser.QUERIES[ConnectionType.toIndex(mode)]);
        output.flush();
        long deadline = System.currentTimeMillis() + 2000;
        try {
            // Polls every 20 ms until a byte is available or 2000 ms pass, so a silent printer
            // costs the full 2 s plus the 50 ms below.
            while (input.available() == 0 && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
            // the rest of a longer answer
            Thread.sleep(50);
        } catch (InterruptedException e) {
            return -1;
        }
        // Takes only what has arrived by now; an empty answer or a failed read counts as no
        // answer.
        byte[] answer = new byte[input.available()];
        if (answer.length == 0 || input.read(answer) <= 0) {
            return -1;
        }
        // Any answer, faults included, is 0 or more and so counts as the printer speaking this
        // command set.
        return StatusParser.parse(answer, mode);
    }

    /** Probes the command sets as Bluetooth does: applies the first that answers, else fails. */
    public final void readPrinterInfo() throws IOException {
        // Tries ESC/POS, CPCL, TSC and ZPL in that order. Each try sends its query to the printer,
        // and missing on all four takes about 8 s.
        for (int mode : new int[]{1, 3, 2, 4}) {
            if (tryConnect(mode) != -1) {
                setPrintMode(mode);
                return;
            }
        }
        onConnectFailed();
    }

    public final void setPrintMode(int mode) {
        printMode = mode;
        // Written back to the settings, so a PrinterContext that held 0 ends up holding the
        // detected mode.
        config.printMode = mode;
        if (callback != null) {
            // Status 2 tells the callback the print mode is set; onConnectFailed sends 3 instead.
            MainThread.post(new StatusNotifier(this, 2));
        }
    }

    public final void onConnectFailed() {
        if (callback != null) {
            MainThread.post(new StatusNotifier(this, 3));
        }
    }

    @Override
    public final boolean write(byte[] data) throws IOException {
        if (data == null) {
            // report always throws, so a null array never reaches the stream.
            ErrorReporter.report("data is empty");
        }
        if (output == null) {
            throw new IOException("no connect");
        }
        output.write(data);
        output.flush();
        return true;
    }

    @Override
    public final synchronized boolean close() {
        // running is cleared before the interrupt, which keeps the read loop and SocketReadThread
        // from reporting this close as a drop.
        connected = false;
        if (readThread != null) {
            readThread.running = false;
            readThread.interrupt();
            readThread = null;
        }
        try {
            if (input != null) {
                input.close();
            }
            if (output != null) {
                output.close();
            }
        } catch (IOException e) {
            Logger.error("close " + e.getMessage());
            return false;
        } finally {
            input = null;
            output = null;
        }
        return true;
    }
}
