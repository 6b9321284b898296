package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Parcelable;
import android.os.SystemClock;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.DataInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class PrinterTest {

    private static final int DISCONNECTED = -1;
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Integer> statuses = new CopyOnWriteArrayList<>();
    private final NoticeCallback callback = new NoticeCallback() {
        @Override
        public void notifyStatus(int status) {
            statuses.add(status);
        }

        @Override
        public void notifyDisconnected() {
            statuses.add(DISCONNECTED);
        }
    };

    @Before
    public void noOpenConnection() {
        PrinterHolder.current = null;
    }

    private PrinterContext printer(int method) {
        PrinterContext printer = new PrinterContext();
        printer.context = context;
        printer.callback = callback;
        printer.connectionMethod = method;
        return printer;
    }

    /** Runs what is posted to the main thread until condition holds, for at most 5 s. */
    private static void awaitMain(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static byte[] read(InputStream input, int count) throws Exception {
        byte[] bytes = new byte[count];
        new DataInputStream(input).readFully(bytes);
        return bytes;
    }

    @Test
    public void bluetoothConnectsWritesAndTellsOfDrop() throws Exception {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        PrinterContext printer = printer(1);
        printer.address = "00:11:22:33:44:55";
        Thread connect = new Thread(new DispatchRunnable(5, printer));
        connect.start();
        awaitMain(() -> PrinterHolder.current != null && ((BluetoothPrinterConnection) PrinterHolder.current).socket != null);
        BluetoothPrinterConnection bluetooth = (BluetoothPrinterConnection) PrinterHolder.current;
        ShadowBluetoothSocket socket = shadowOf(bluetooth.socket);
        assertArrayEquals(StatusParser.QUERIES[0], read(socket.getOutputStreamSink(), 3));
        socket.getInputStreamFeeder().write(0x12);
        connect.join();
        awaitMain(() -> statuses.size() == 3);
        assertEquals(List.of(0, 1, 2), statuses);
        assertEquals(1, printer.printMode);
        assertTrue(bluetooth.readThread.isAlive());

        assertTrue(PrinterHolder.current.write("AB".getBytes()));
        assertEquals("AB", new String(read(socket.getOutputStreamSink(), 2)));
        socket.getInputStreamFeeder().close();
        awaitMain(() -> statuses.contains(DISCONNECTED));
    }

    @Test
    public void bluetoothOffOrBadAddressFails() {
        PrinterContext printer = printer(1);
        printer.address = "00:11:22:33:44:55";
        new DispatchRunnable(5, printer).run();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        printer.address = "00-11-22-33-44-55";
        PrinterHolder.current = null;
        new DispatchRunnable(5, printer).run();
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(3, 0, 3), statuses);
    }

    private Socket connectSocket(ServerSocket server) throws Exception {
        PrinterContext printer = printer(3);
        printer.ip = "127.0.0.1";
        printer.port = server.getLocalPort();
        Thread connect = new Thread(new DispatchRunnable(5, printer));
        connect.start();
        Socket peer = server.accept();
        assertArrayEquals(StatusParser.QUERIES[0], read(peer.getInputStream(), 3));
        peer.getOutputStream().write(0x12);
        connect.join();
        awaitMain(() -> statuses.size() == 3);
        assertEquals(List.of(0, 1, 2), statuses);
        return peer;
    }

    @Test
    public void socketConnectsWritesAndTellsOfDrop() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket peer = connectSocket(server)) {
            assertTrue(PrinterHolder.current.write("AB".getBytes()));
            assertEquals("AB", new String(read(peer.getInputStream(), 2)));
            peer.close();
            awaitMain(() -> statuses.contains(DISCONNECTED));
        }
    }

    @Test
    public void closeEndsTheLinkWithoutDisconnectNotice() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket peer = connectSocket(server)) {
            SocketPrinterConnection socket = (SocketPrinterConnection) PrinterHolder.current;
            assertTrue(PrinterHolder.current.close());
            assertEquals(-1, peer.getInputStream().read());
            socket.socketReader.join(5000);
            shadowOf(getMainLooper()).idle();
            assertFalse(socket.socketReader.isAlive());
            assertEquals(List.of(0, 1, 2), statuses);
        }
    }

    @Test
    public void socketAppliesConfiguredModeOrFailsWhenNoModeAnswers() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 2, InetAddress.getLoopbackAddress())) {
            PrinterContext printer = printer(3);
            printer.ip = "127.0.0.1";
            printer.port = server.getLocalPort();
            printer.printMode = 2;
            new DispatchRunnable(5, printer).run();
            shadowOf(getMainLooper()).idle();
            assertEquals(List.of(0, 2), statuses);
            PrinterHolder.current.close();
            PrinterHolder.current = null;

            // the peer takes the connection but answers no status query
            printer.printMode = 0;
            statuses.clear();
            new DispatchRunnable(5, printer).run();
            shadowOf(getMainLooper()).idle();
            assertEquals(List.of(0, 1, 3), statuses);
            PrinterHolder.current.close();
        }
    }

    @Test
    public void unreachableSocketFails() throws Exception {
        ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        closed.close();
        PrinterContext printer = printer(3);
        printer.ip = "127.0.0.1";
        printer.port = closed.getLocalPort();
        new DispatchRunnable(5, printer).run();
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(0, 3), statuses);
    }

    @Test
    public void serialConnectsWritesAndTellsOfEnd() throws Exception {
        File port = File.createTempFile("ttyS", null);
        port.deleteOnExit();
        PrinterContext printer = printer(4);
        printer.serialPath = port.getPath();
        new DispatchRunnable(5, printer).run();
        // the read thread reaches the end of the file: the device is gone
        awaitMain(() -> statuses.size() == 4);
        assertEquals(List.of(0, 1, 2, DISCONNECTED), statuses);
        assertEquals(1, printer.printMode);

        assertTrue(PrinterHolder.current.write("AB".getBytes()));
        assertEquals("\u0010\u0004\u0002AB", new String(Files.readAllBytes(port.toPath())));
        ActionStateException empty = assertThrows(ActionStateException.class, () -> PrinterHolder.current.write(null));
        assertEquals("data is empty", empty.getMessage());
    }

    private UsbDevice usbPrinter(boolean permitted) {
        UsbInterface printerInterface = new UsbInterface(0, 0, "printer", 7, 1, 2);
        printerInterface.setEndpoints(new Parcelable[]{new UsbEndpoint(0x81, 2, 64, 0), new UsbEndpoint(0x01, 2, 64, 0)});
        UsbConfiguration configuration = new UsbConfiguration(1, "printer", 0, 0);
        configuration.setInterfaces(new Parcelable[]{printerInterface});
        UsbDevice device = new UsbDevice.Builder("/dev/bus/usb/001/002", 1, 2, 0, 0, 0, "maker", "printer", "1.0",
                new UsbConfiguration[]{configuration}, "1", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "1";
                    }
                });
        shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(device, permitted);
        return device;
    }

    @Test
    public void usbConnectsWritesAndAnswersStatus() throws Exception {
        PrinterContext printer = printer(2);
        printer.usbDevice = usbPrinter(true);
        new DispatchRunnable(5, printer).run();
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(0, 1, 2), statuses);
        UsbPrinterConnection usb = (UsbPrinterConnection) PrinterHolder.current;
        ShadowUsbDeviceConnection device = shadowOf(usb.usbConnection);
        // the probe's query, then the byte of its one-byte read
        assertArrayEquals(StatusParser.QUERIES[0], read(device.getOutgoingDataStream(), 3));
        read(device.getOutgoingDataStream(), 1);

        assertTrue(PrinterHolder.current.write("AB".getBytes()));
        assertEquals("AB", new String(read(device.getOutgoingDataStream(), 2)));

        FutureTask<Integer> status = new FutureTask<>(() -> usb.getPrinterStatus(1));
        new Thread(status).start();
        assertArrayEquals(StatusParser.QUERIES[0], read(device.getOutgoingDataStream(), 3));
        byte[] answer = new byte[usb.readBuffer.length];
        answer[0] = 0x12 | 0x20;
        for (int tries = 0; ; tries++) {
            try {
                device.writeIncomingData(answer);
                break;
            } catch (IllegalStateException readThreadNotReadingYet) {
                assertTrue(tries < 100);
                Thread.sleep(20);
            }
        }
        assertEquals(0x20, (int) status.get(5, TimeUnit.SECONDS));
        usb.readPrinterInfo();
        assertTrue(usb.close());
        assertThrows(java.io.IOException.class, usb::readPrinterInfo);
    }

    /** A USB printer that never answers: each read waits out its timeout and gets nothing. */
    @Implements(UsbDeviceConnection.class)
    public static class ShadowSilentUsbConnection extends ShadowUsbDeviceConnection {
        @Implementation
        @Override
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int length, int timeout) {
            if (endpoint.getDirection() == UsbConstants.USB_DIR_IN) {
                SystemClock.sleep(timeout);
                return -1;
            }
            return super.bulkTransfer(endpoint, buffer, length, timeout);
        }
    }

    @Test
    @Config(shadows = ShadowSilentUsbConnection.class)
    public void usbPrinterThatNeverAnswersFails() {
        PrinterContext printer = printer(2);
        printer.usbDevice = usbPrinter(true);
        UsbPrinterConnection usb = new UsbPrinterConnection(printer);
        assertFalse(usb.open());
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(0, 1, 3), statuses);
        assertFalse(usb.connected);
        usb.close();
    }

    @Test
    public void usbPermissionGrantOpensAndDetachTellsOfDrop() throws Exception {
        PrinterContext printer = printer(2);
        UsbDevice device = usbPrinter(false);
        printer.usbDevice = device;
        UsbPrinterConnection usb = new UsbPrinterConnection(printer);
        assertFalse(usb.open());

        ((UsbManager) context.getSystemService(Context.USB_SERVICE)).grantPermission(device);
        context.sendBroadcast(new Intent("com.android.example.USB_PERMISSION")
                .putExtra(UsbManager.EXTRA_DEVICE, device).putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, true));
        shadowOf(getMainLooper()).idle();
        assertTrue(usb.connected);
        context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, device));
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of(0, 0, 1, 2, DISCONNECTED), statuses);
        assertNull(usb.usbConnection);
    }
}
