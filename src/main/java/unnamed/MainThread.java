/*
 * Helpers shared by the connections: posting work to the main looper, hex dumps of bytes, and
 * splitting data into PACKET_SIZE transfers.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;

public final class MainThread {

    /** The most bytes that one transfer to the printer carries. */
    public static final int PACKET_SIZE = 1024;

    public static void post(Runnable task) {
        // A new Handler on each call is enough, since every one of them posts to the same main
        // looper queue.
        new Handler(Looper.getMainLooper()).post(task);
    }

    public static String toHex(byte[] data) {
        StringBuilder hex = new StringBuilder();
        for (byte b : data) {
            // A negative byte prints as its unsigned value, so {0x10, -1} gives "10 FF" once the
            // trailing space is trimmed.
            hex.append(String.format("%02X ", b));
        }
        return hex.toString().trim();
    }

    /** data in chunks of PACKET_SIZE bytes, in order, the last one shorter. */
    public static ArrayList<byte[]> splitIntoPackets(byte[] data) {
        ArrayList<byte[]> packets = new ArrayList<>();
        for (int start = 0; start < data.length; start += PACKET_SIZE) {
            // For 2500 bytes the ranges are 0–1024, 1024–2048 and 2048–2500, giving packets of
            // 1024, 1024 and 452 bytes; empty data gives an empty list.
            packets.add(Arrays.copyOfRange(data, start, Math.min(data.length, start + PACKET_SIZE)));
        }
        return packets;
    }
}
