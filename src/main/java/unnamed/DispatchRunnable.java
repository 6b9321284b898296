/*
 * Performs one action, chosen by the kind code, on the target object, which each branch casts to
 * the type it needs, so a mismatched pair fails with ClassCastException. Kind 0 drives a list
 * auto-scroll that reposts itself every animation frame. Kind 2 forwards a back press and drops
 * two known fragment-state errors. Kinds 3, 4 and 7 adjust views. Kind 5 replaces the shared
 * PrinterHolder.current with a new Bluetooth, USB, socket or serial connection and opens it. Kinds
 * 1, 6 and the default tell a connection's callback that it disconnected.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.Toolbar;

import com.gprinter.utils.SerialPortControl;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

public final class DispatchRunnable implements Runnable {

    /**
     * Selects the branch of run(); any value outside 0 through 7 takes the default branch, which
     * expects a USB connection task.
     */
    public final int kind;
    /**
     * Object the branch acts on; its runtime type must match what that kind's branch casts it to.
     */
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // AutoScroller
                AutoScroller scroller = (AutoScroller) target;
                ScrollableView view = scroller.view;
                ScrollerState state = scroller.state;
                // Once running is cleared, the runnable stops reposting itself, so the scroll ends
                // on the next frame.
                if (scroller.running) {
                    // First frame only: all time stamps start at the current animation time, and
                    // endTime of -1 keeps the end-time check below from stopping the scroll.
                    if (scroller.firstFrame) {
                        scroller.firstFrame = false;
                        long currentTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        state.startTime = currentTimeMillis;
                        state.endTime = -1L;
                        state.lastTime = currentTimeMillis;
                        state.velocity = 0.5f;
                    }
                    // The scroll continues while no end is set (endTime 0 or below), or until
                    // duration ms past endTime, and only while the scroller can still scroll; for
                    // example, endTime 1000 and duration 500 stop it after time 1500.
                    if ((state.endTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= state.endTime + state.duration) && scroller.isScrollable()) {
                        if (scroller.needsCancel) {
                            scroller.needsCancel = false;
                            long now = SystemClock.uptimeMillis();
                            // The view drops the touch gesture it was tracking so it does not
                            // fight the programmatic scroll. This is done once per request.
                            MotionEvent e = MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                            view.onTouchEvent(e);
                            e.recycle();
                        }
                        // lastTime is set on the first frame, so zero here means the state was
                        // never started; the error is reported and the loop ends without
                        // reposting.
                        if (state.lastTime != 0) {
                            long now = AnimationUtils.currentAnimationTimeMillis();
                            float interpolatedValue = state.interpolate(now);
                            long delta = now - state.lastTime;
                            state.lastTime = now;
                            // Distance is elapsed ms times 4v(1-v) times scale, where v is the
                            // interpolated value. The factor is 0 at v=0 and v=1 and peaks at 1
                            // when v=0.5. For example, 16 ms with scale 2 scrolls 32 at v=0.5 and
                            // 24 at v=0.25. The int cast truncates toward zero.
                            int distance = (int) (delta * (interpolatedValue * 4.0f + -4.0f * interpolatedValue * interpolatedValue) * state.scale);
                            scroller.listView.scrollListBy(distance);
                            // Reposting on the next animation frame keeps the loop going; each
                            // frame measures its own delta from lastTime.
                            view.postOnAnimation(this);
                            return;
                        }
                        ErrorReporter.report("Cannot compute scroll delta before calling start()");
                        return;
                    }
                    scroller.running = false;
                    return;
                }
                return;
            case 1:
                // Kind 1 expects a connection task whose connection is a Bluetooth one; that
                // connection's callback is told the link dropped.
                Logger.log(Log.WARN, "断开连接", "c6");
                NoticeCallback callback = ((BluetoothPrinterConnection) ((ConnectionTask) target).connection).callback;
                callback.notifyDisconnected();
                return;
            case 2:
                // Both caught messages are matched exactly; a back press that hits either one is
                // dropped silently, and any other IllegalStateException or NullPointerException is
                // rethrown.
                try {
                    ComponentActivity.callSuperOnBackPressed((ComponentActivity) target);
                    return;
                } catch (IllegalStateException e) {
                    if (TextUtils.equals(e.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        return;
                    }
                    throw e;
                } catch (NullPointerException e) {
                    if (TextUtils.equals(e.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        return;
                    }
                    throw e;
                }
            // Kind 3 clears the view's pending press first and only then refreshes its drawable
            // state, so the refresh runs with no pending press.
            case 3:
                ((ScrollableView) target).pendingPress = null;
                ((ScrollableView) target).drawableStateChanged();
                return;
            // Kind 4 always expands the toolbar controller; there is no collapse path here.
            case 4:
                ((ToolbarController) target).setExpanded(true);
                return;
            case 5:
                // Close the current connection, then open a new one of the detected type
                PrinterContext context = (PrinterContext) target;
                // The old connection is closed and the thread then sleeps 2000 ms before a new one
                // is built. An interrupt cuts the wait short and is otherwise ignored. The calling
                // thread is blocked for this wait and for the blocking connects below.
                if (PrinterHolder.current != null) {
                    PrinterHolder.current.close();
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                    }
                }
                // Type 0 skips the switch and falls through to Bluetooth; 2 is USB, 3 is socket
                // and 4 is serial. Any other type returns without opening anything, leaving the
                // closed connection in PrinterHolder.current.
                int type = ConnectionType.detect(context.connectionMethod);
                if (type != 0) {
                    switch (type) {
                        case 2:
                            UsbPrinterConnection usbPrinter = new UsbPrinterConnection(context);
                            // Each new connection is stored in PrinterHolder.current before it is
                            // opened, so other code can reach it while it opens.
                            PrinterHolder.current = usbPrinter;
                            usbPrinter.open();
                            return;
                        case 3:
                            // Socket
                            SocketPrinterConnection socketPrinter = new SocketPrinterConnection(context);
                            PrinterHolder.current = socketPrinter;
                            NoticeCallback socketCallback = socketPrinter.callback;
                            try {
                                // Socket status 0 is posted before connecting, 1 once the streams
                                // are open and no mode is preset, and 3 on a connect failure;
                                // nothing is posted when the callback is null.
                                if (socketCallback != null) {
                                    MainThread.post(new SocketStatusNotifier(socketPrinter, 0));
                                }
                                socketPrinter.socket = new Socket();
                                socketPrinter.address = InetAddress.getByName(context.ip);
                                InetSocketAddress socketAddress = new InetSocketAddress(socketPrinter.address, context.port);
                                // connect waits at most 10000 ms; a timeout surfaces as an
                                // IOException and takes the failure path.
                                socketPrinter.socket.connect(socketAddress, 10000);
                                Logger.log(Log.WARN, "Socket conn success...", "kc");
                                socketPrinter.input = socketPrinter.socket.getInputStream();
                                socketPrinter.output = socketPrinter.socket.getOutputStream();
                                if (socketCallback != null) {
                                    // With printMode 0 the printer's info is read; otherwise the
                                    // preset mode is applied. Either step runs only when a
                                    // callback exists.
                                    if (socketPrinter.printMode == 0) {
                                        MainThread.post(new SocketStatusNotifier(socketPrinter, 1));
                                        socketPrinter.readPrinterInfo();
                                    } else {
                                        socketPrinter.setPrintMode(socketPrinter.printMode);
                                    }
                                }
                                // Two background threads start only after both streams exist: a
                                // connection task of kind 1 and a socket reader.
                                socketPrinter.readThread = new ConnectionTask(socketPrinter, 1);
                                socketPrinter.readThread.start();
                                socketPrinter.socketReader = new SocketReadThread(socketPrinter);
                                socketPrinter.socketReader.start();
                            } catch (UnknownHostException e) {
                                Logger.log(Log.WARN, "Socket conn fail:" + e.getMessage(), "kc");
                                if (socketCallback != null) {
                                    MainThread.post(new SocketStatusNotifier(socketPrinter, 3));
                                }
                            } catch (IOException e) {
                                Logger.log(Log.WARN, "Socket conn fail:" + e.getMessage(), "kc");
                                e.printStackTrace();
                                if (socketCallback != null) {
                                    MainThread.post(new SocketStatusNotifier(socketPrinter, 3));
                                }
                            }
                            return;
                        case 4:
                            // Serial port
                            SerialPrinterConnection serialPrinter = new SerialPrinterConnection(context);
                            PrinterHolder.current = serialPrinter;
                            // Holding serialPrinter's lock makes other code synchronized on it wait
                            // until the open finishes.
                            synchronized (serialPrinter) {
                                try {
                                    if (serialPrinter.callback != null) {
                                        MainThread.post(new StatusNotifier(serialPrinter, 0));
                                    }
                                    // If the device path is missing or either stream is null,
                                    // nothing is posted after status 0, connected is not set and
                                    // no read thread starts.
                                    File dev = new File(context.serialPath);
                                    if (dev.exists()) {
                                        serialPrinter.serialControl = new SerialPortControl(dev);
                                        serialPrinter.input = serialPrinter.serialControl.input;
                                        serialPrinter.output = serialPrinter.serialControl.output;
                                        if (serialPrinter.input != null && serialPrinter.output != null) {
                                            if (serialPrinter.callback != null) {
                                                if (serialPrinter.printMode == 0) {
                                                    MainThread.post(new StatusNotifier(serialPrinter, 1));
                                                    serialPrinter.readPrinterInfo();
                                                } else {
                                                    serialPrinter.setPrintMode(serialPrinter.printMode);
                                                }
                                            }
                                            // connected is set only once both streams are present,
                                            // and before the kind-2 read thread starts.
                                            serialPrinter.connected = true;
                                            serialPrinter.readThread = new ConnectionTask(serialPrinter, 2);
                                            serialPrinter.readThread.start();
                                        }
                                    }
                                } catch (IOException ioe) {
                                    if (serialPrinter.callback != null) {
                                        MainThread.post(new StatusNotifier(serialPrinter, 3));
                                    }
                                } catch (Exception ex) {
                                    if (serialPrinter.callback != null) {
                                        MainThread.post(new StatusNotifier(serialPrinter, 3));
                                    }
                                    Log.e("ps", "OS File error" + ex.getMessage());
                                }
                            }
                            return;
                        default:
                            return;
                    }
                }
                // Bluetooth
                BluetoothPrinterConnection bluetoothPrinter = new BluetoothPrinterConnection(context);
                PrinterHolder.current = bluetoothPrinter;
                NoticeCallback bluetoothCallback = bluetoothPrinter.callback;
                Logger.log(Log.WARN, "try to open connect printer", "c6");
                // getDefaultAdapter returns null when the device has no Bluetooth, which leads to
                // the report at the end of this branch.
                bluetoothPrinter.adapter = BluetoothAdapter.getDefaultAdapter();
                if (bluetoothPrinter.adapter != null) {
                    // A running discovery is cancelled first, because discovery slows RFCOMM
                    // connections.
                    if (bluetoothPrinter.adapter.isDiscovering()) {
                        bluetoothPrinter.adapter.cancelDiscovery();
                    }
                    if (!bluetoothPrinter.adapter.isEnabled()) {
                        Logger.log(Log.WARN, "Bluetooth is not turned on...", "c6");
                        bluetoothPrinter.onConnectFailed();
                        return;
                    }
                    try {
                        if (bluetoothCallback != null) {
                            MainThread.post(new BluetoothStatusNotifier(bluetoothPrinter, 0));
                        }
                        // checkBluetoothAddress accepts only the colon-separated uppercase hex
                        // form, such as 00:11:22:AA:BB:CC; anything else goes to onConnectFailed.
                        if (BluetoothAdapter.checkBluetoothAddress(bluetoothPrinter.address)) {
                            bluetoothPrinter.device = bluetoothPrinter.adapter.getRemoteDevice(bluetoothPrinter.address);
                            bluetoothPrinter.config.deviceName = bluetoothPrinter.device.getName();
                            bluetoothPrinter.socket = bluetoothPrinter.device.createInsecureRfcommSocketToServiceRecord(BluetoothPrinterConnection.uuid);
                            // connect() blocks until the link is up or throws IOException, which
                            // is handled by onConnectFailed below.
                            bluetoothPrinter.socket.connect();
                            bluetoothPrinter.input = bluetoothPrinter.socket.getInputStream();
                            bluetoothPrinter.output = bluetoothPrinter.socket.getOutputStream();
                            if (bluetoothCallback != null) {
                                if (bluetoothPrinter.printMode == 0) {
                                    MainThread.post(new BluetoothStatusNotifier(bluetoothPrinter, 1));
                                    // With no preset mode, modes are probed in the order 1, 3, 2,
                                    // 4, and the first whose tryConnect does not return -1 is set.
                                    // For example, if 1 returns -1 and 3 succeeds, mode 3 is used
                                    // and 2 and 4 are never tried. If all four return -1,
                                    // onConnectFailed runs, but the read thread is still started.
                                    if (bluetoothPrinter.tryConnect(1) == -1) {
                                        if (bluetoothPrinter.tryConnect(3) == -1) {
                                            if (bluetoothPrinter.tryConnect(2) == -1) {
                                                if (bluetoothPrinter.tryConnect(4) != -1) {
                                                    bluetoothPrinter.setPrintMode(4);
                                                    bluetoothPrinter.readThread = new ConnectionTask(bluetoothPrinter, 0);
                                                    bluetoothPrinter.readThread.start();
                                                    return;
                                                }
                                                bluetoothPrinter.onConnectFailed();
                                                bluetoothPrinter.readThread = new ConnectionTask(bluetoothPrinter, 0);
                                                bluetoothPrinter.readThread.start();
                                                return;
                                            }
                                            bluetoothPrinter.setPrintMode(2);
                                        } else {
                                            bluetoothPrinter.setPrintMode(3);
                                        }
                                    } else {
                                        bluetoothPrinter.setPrintMode(1);
                                    }
                                } else {
                                    bluetoothPrinter.setPrintMode(bluetoothPrinter.printMode);
                                }
                            }
                            // Every path after a successful socket connect starts the kind-0 read
                            // thread, whether or not a callback exists.
                            bluetoothPrinter.readThread = new ConnectionTask(bluetoothPrinter, 0);
                            bluetoothPrinter.readThread.start();
                            return;
                        }
                        new RuntimeException("Bluetooth address is invalid");
                        bluetoothPrinter.onConnectFailed();
                        return;
                    } catch (IOException ioe) {
                        bluetoothPrinter.onConnectFailed();
                        return;
                    }
                }
                ErrorReporter.report("The device does not support Bluetooth！");
                return;
            // Kind 6 is the serial counterpart of kind 1: the task's connection is cast to a
            // serial connection and its callback is notified.
            case 6:
                NoticeCallback serialCallback = ((SerialPrinterConnection) ((ConnectionTask) target).connection).callback;
                serialCallback.notifyDisconnected();
                return;
            // Kind 7 shows the toolbar's overflow menu only when both the menu view and its
            // presenter exist; otherwise it does nothing.
            case 7:
                // Toolbar
                if (((Toolbar) target).menuView != null) {
                    ActionMenuPresenter menuPresenter = ((Toolbar) target).menuView.presenter;
                    if (menuPresenter != null) {
                        menuPresenter.showOverflowMenu();
                        return;
                    }
                    return;
                }
                return;
            default:
                // Every kind not handled above lands here and is treated as a USB connection task,
                // so its connection must be a USB one.
                Logger.log(Log.WARN, "断开连接", "zw");
                NoticeCallback usbCallback = ((UsbPrinterConnection) ((ConnectionTask) target).connection).callback;
                usbCallback.notifyDisconnected();
                return;
        }
    }
}
