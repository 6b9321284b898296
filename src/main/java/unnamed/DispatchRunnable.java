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
import java.util.UUID;
import java.util.WeakHashMap;

/**
 * kind picks the branch and the type target is cast to, and a mismatch throws ClassCastException.
 * Every value above 7 takes the USB disconnect branch.
 */
public final class DispatchRunnable implements Runnable {

    public final int kind;
    public final Object target;

    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        Object target = this.target;
        switch (kind) {
            case 0:
                // AutoScroller
                AutoScroller scroller = (AutoScroller) target;
                ScrollableView view = scroller.view;
                ScrollerState state = scroller.state;
                if (scroller.running) {
                    if (scroller.firstFrame) {
                        scroller.firstFrame = false;
                        long currentTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        state.startTime = currentTimeMillis;
                        // An end time of -1 means no stop was requested, so the check below keeps
                        // scrolling.
                        state.endTime = -1L;
                        state.lastTime = currentTimeMillis;
                        state.velocity = 0.5f;
                    }
                    // Scrolling continues while no end is set, or until duration ms past endTime,
                    // and only while the view can still scroll. Otherwise running is cleared and
                    // the frame loop stops.
                    if ((state.endTime <= 0 || AnimationUtils.currentAnimationTimeMillis() <= state.endTime + state.duration) && scroller.isScrollable()) {
                        if (scroller.needsCancel) {
                            scroller.needsCancel = false;
                            long j = SystemClock.uptimeMillis();
                            // Action 3 is ACTION_CANCEL. The view drops the touch gesture it was
                            // tracking so it does not fight the programmatic scroll. This is done
                            // once per request.
                            MotionEvent e = MotionEvent.obtain(j, j, 3, 0.0f, 0.0f, 0);
                            view.onTouchEvent(e);
                            e.recycle();
                        }
                        // lastTime is 0 only if the first-frame setup above never ran.
                        if (state.lastTime != 0) {
                            long j = AnimationUtils.currentAnimationTimeMillis();
                            float interpolatedValue = state.interpolate(j);
                            long delta = j - state.lastTime;
                            state.lastTime = j;
                            // The factor 4v - 4v² is 0 at v=0 and v=1 and peaks at 1 at v=0.5. For
                            // example, a 16 ms frame at v=0.5 with scale 2 gives 16 * 1 * 2 = 32
                            // px. The int cast truncates toward zero.
                            int distance = (int) (delta * (interpolatedValue * 4.0f + -4.0f * interpolatedValue * interpolatedValue) * state.scale);
                            scroller.listView.scrollListBy(distance);
                            WeakHashMap viewMap = ViewTagStore.viewMap;
                            // The runnable reposts itself for the next animation frame until one
                            // of the exits above is taken.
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
            // Cases 1, 6 and the default notify a Bluetooth, serial or USB disconnect. target must
            // be a ConnectionTask whose connection has that exact type.
            case 1:
                UUID uuid = BluetoothPrinterConnection.uuid;
                Logger.log(5, "断开连接", "c6");
                NoticeCallback callback = ((BluetoothPrinterConnection) ((ConnectionTask) target).connection).callback;
                callback.notifyDisconnected();
                return;
            case 2:
                try {
                    ComponentActivity.callSuperOnBackPressed((ComponentActivity) target);
                    return;
                } catch (IllegalStateException e5) {
                    // Only these exact messages are ignored. Any other message, or a null one, is
                    // rethrown.
                    if (TextUtils.equals(e5.getMessage(), "Can not perform this action after onSaveInstanceState")) {
                        return;
                    }
                    throw e5;
                } catch (NullPointerException e) {
                    if (TextUtils.equals(e.getMessage(), "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference")) {
                        return;
                    }
                    throw e;
                }
            case 3:
                ((ScrollableView) target).pendingPress = null;
                ((ScrollableView) target).drawableStateChanged();
                return;
            case 4:
                ((ToolbarController) target).setExpanded(true);
                return;
            case 5:
                // Close the current connection, then open a new one of the detected type
                PrinterContext context = (PrinterContext) target;
                // The old connection is closed and given 2 s before a new one opens. An interrupt
                // cuts the wait short and is dropped.
                if (PrinterHolder.current != null) {
                    PrinterHolder.current.close();
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e2) {
                    }
                }
                int type = ConnectionType.detect(context.connectionMethod);
                // Only type 0 reaches the Bluetooth path below, and types 2 to 4 open their own
                // kind. Any other type returns with the closed connection still held in
                // PrinterHolder.current.
                if (type != 0) {
                    switch (type) {
                        case 2:
                            UsbPrinterConnection cnn = new UsbPrinterConnection(context);
                            PrinterHolder.current = cnn;
                            cnn.open();
                            return;
                        case 3:
                            // Socket
                            SocketPrinterConnection cnn2 = new SocketPrinterConnection(context);
                            PrinterHolder.current = cnn2;
                            NoticeCallback callback4 = cnn2.callback;
                            try {
                                if (callback4 != null) {
                                    // Status 0 is posted before connecting, 1 once the streams are
                                    // open and 3 on failure. Nothing is posted without a callback.
                                    MainThread.post(new SocketStatusNotifier(cnn2, 0));
                                }
                                cnn2.socket = new Socket();
                                cnn2.address = InetAddress.getByName(context.ip);
                                InetSocketAddress socketAddress = new InetSocketAddress(cnn2.address, context.port);
                                // The connect blocks for at most 10000 ms.
                                cnn2.socket.connect(socketAddress, 10000);
                                Logger.log(5, "Socket conn success...", "kc");
                                cnn2.input = cnn2.socket.getInputStream();
                                cnn2.output = cnn2.socket.getOutputStream();
                                if (callback4 != null) {
                                    if (cnn2.printMode == 0) {
                                        MainThread.post(new SocketStatusNotifier(cnn2, 1));
                                        cnn2.readPrinterInfo();
                                    } else {
                                        cnn2.setPrintMode(cnn2.printMode);
                                    }
                                }
                                // Read threads start only after both streams are assigned.
                                cnn2.readThread = new ConnectionTask(cnn2, 1);
                                cnn2.readThread.start();
                                cnn2.socketReader = new SocketReadThread(cnn2);
                                cnn2.socketReader.start();
                            } catch (UnknownHostException e3) {
                                Logger.log(5, "Socket conn fail:" + e3.getMessage(), "kc");
                                if (callback4 != null) {
                                    MainThread.post(new SocketStatusNotifier(cnn2, 3));
                                }
                            } catch (IOException e4) {
                                Logger.log(5, "Socket conn fail:" + e4.getMessage(), "kc");
                                e4.printStackTrace();
                                if (callback4 != null) {
                                    MainThread.post(new SocketStatusNotifier(cnn2, 3));
                                }
                            }
                            return;
                        case 4:
                            // Serial port
                            SerialPrinterConnection cnn3 = new SerialPrinterConnection(context);
                            PrinterHolder.current = cnn3;
                            // Holding cnn3's lock makes other code synchronized on it wait until
                            // the open finishes.
                            synchronized (cnn3) {
                                try {
                                    if (cnn3.callback != null) {
                                        MainThread.post(new StatusNotifier(cnn3, 0));
                                    }
                                    File dev = new File(context.serialPath);
                                    if (dev.exists()) {
                                        cnn3.serialControl = new SerialPortControl(dev);
                                        cnn3.input = cnn3.serialControl.input;
                                        cnn3.output = cnn3.serialControl.output;
                                        // connected is set and the read thread started only when
                                        // both streams exist. Otherwise the branch ends silently
                                        // after status 0.
                                        if (cnn3.input != null && cnn3.output != null) {
                                            if (cnn3.callback != null) {
                                                if (cnn3.printMode == 0) {
                                                    MainThread.post(new StatusNotifier(cnn3, 1));
                                                    cnn3.readPrinterInfo();
                                                } else {
                                                    cnn3.setPrintMode(cnn3.printMode);
                                                }
                                            }
                                            cnn3.connected = true;
                                            cnn3.readThread = new ConnectionTask(cnn3, 2);
                                            cnn3.readThread.start();
                                        }
                                    }
                                } catch (IOException ioe) {
                                    if (cnn3.callback != null) {
                                        MainThread.post(new StatusNotifier(cnn3, 3));
                                    }
                                } catch (Exception ex) {
                                    if (cnn3.callback != null) {
                                        MainThread.post(new StatusNotifier(cnn3, 3));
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
                BluetoothPrinterConnection cnn4 = new BluetoothPrinterConnection(context);
                PrinterHolder.current = cnn4;
                NoticeCallback callback5 = cnn4.callback;
                Logger.log(5, "try to open connect printer", "c6");
                cnn4.adapter = BluetoothAdapter.getDefaultAdapter();
                if (cnn4.adapter != null) {
                    // Discovery is cancelled first because an ongoing scan slows a Bluetooth
                    // connection.
                    if (cnn4.adapter.isDiscovering()) {
                        cnn4.adapter.cancelDiscovery();
                    }
                    if (!cnn4.adapter.isEnabled()) {
                        Logger.log(5, "Bluetooth is not turned on...", "c6");
                        cnn4.onConnectFailed();
                        return;
                    }
                    try {
                        if (callback5 != null) {
                            MainThread.post(new BluetoothStatusNotifier(cnn4, 0));
                        }
                        // An address that fails the format check goes to onConnectFailed with no
                        // connection attempt.
                        if (BluetoothAdapter.checkBluetoothAddress(cnn4.address)) {
                            cnn4.device = cnn4.adapter.getRemoteDevice(cnn4.address);
                            PrinterConfig config = cnn4.config;
                            config.deviceName = cnn4.device.getName();
                            cnn4.socket = cnn4.device.createInsecureRfcommSocketToServiceRecord(BluetoothPrinterConnection.uuid);
                            cnn4.socket.connect();
                            cnn4.input = cnn4.socket.getInputStream();
                            cnn4.output = cnn4.socket.getOutputStream();
                            if (callback5 != null) {
                                if (cnn4.printMode == 0) {
                                    MainThread.post(new BluetoothStatusNotifier(cnn4, 1));
                                    // Modes are probed in the order 1, 3, 2, 4, and the first that
                                    // does not return -1 is applied. Probing runs only when the
                                    // mode is 0 and a callback exists. Otherwise the configured
                                    // mode is applied as is.
                                    if (cnn4.tryConnect(1) == -1) {
                                        if (cnn4.tryConnect(3) == -1) {
                                            if (cnn4.tryConnect(2) == -1) {
                                                if (cnn4.tryConnect(4) != -1) {
                                                    cnn4.setPrintMode(4);
                                                    cnn4.readThread = new ConnectionTask(cnn4, 0);
                                                    cnn4.readThread.start();
                                                    return;
                                                }
                                                // Even when every probe fails, the read thread is
                                                // still started.
                                                cnn4.onConnectFailed();
                                                cnn4.readThread = new ConnectionTask(cnn4, 0);
                                                cnn4.readThread.start();
                                                return;
                                            }
                                            cnn4.setPrintMode(2);
                                        } else {
                                            cnn4.setPrintMode(3);
                                        }
                                    } else {
                                        cnn4.setPrintMode(1);
                                    }
                                } else {
                                    cnn4.setPrintMode(cnn4.printMode);
                                }
                            }
                            cnn4.readThread = new ConnectionTask(cnn4, 0);
                            cnn4.readThread.start();
                            return;
                        }
                        new RuntimeException("Bluetooth address is invalid");
                        cnn4.onConnectFailed();
                        return;
                    } catch (IOException ioe2) {
                        cnn4.onConnectFailed();
                        return;
                    }
                }
                // This is reached only when getDefaultAdapter returns null.
                ErrorReporter.report("The device does not support Bluetooth！");
                return;
            case 6:
                NoticeCallback callback2 = ((SerialPrinterConnection) ((ConnectionTask) target).connection).callback;
                callback2.notifyDisconnected();
                return;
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
                Logger.log(5, "断开连接", "zw");
                NoticeCallback callback3 = ((UsbPrinterConnection) ((ConnectionTask) target).connection).callback;
                callback3.notifyDisconnected();
                return;
        }
    }
}
