/*
 * Handles USB broadcasts for one UsbPrinterConnection. A detach of its device posts a
 * DispatchRunnable for the read thread and then closes the connection. A granted permission opens
 * the connection.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/** kind 0: the USB connection's permission and detach events for its device. */
public final class UsbEventReceiver extends BroadcastReceiver {

    public final int kind;
    public final UsbPrinterConnection connection;

    public UsbEventReceiver(int kind, UsbPrinterConnection connection) {
        this.kind = kind;
        this.connection = connection;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
        // Broadcasts that carry no device, or a different device, are ignored.
        if (device == null || !device.equals(connection.usbDevice)) {
            return;
        }
        if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(intent.getAction())) {
            // readThread is read before close(), so the posted task gets the thread even if
            // closing clears the field.
            if (connection.readThread != null) {
                MainThread.post(new DispatchRunnable(8, connection.readThread));
            }
            connection.close();
        } else if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
            connection.open();
        }
    }
}
