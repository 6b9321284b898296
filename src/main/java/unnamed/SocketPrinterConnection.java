/*
 * Stream-based printer connection over a TCP socket, with the SocketReadThread that watches its
 * read loop.
 */
package unnamed;

import java.net.InetAddress;
import java.net.Socket;

public final class SocketPrinterConnection extends StreamPrinterConnection {

    public Socket socket;
    public InetAddress address;
    public SocketReadThread socketReader;

    public SocketPrinterConnection(PrinterContext config) {
        super(config);
    }
}
