/*
 * One process-wide slot for the open connection; nothing here synchronizes access to it.
 */
package unnamed;

public final class PrinterHolder {

    /** The open printer connection, or null. */
    public static PrinterConnection current;
}
