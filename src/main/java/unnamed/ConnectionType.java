/*
 * Two pure mappings from setting codes to indexes; an unknown code gives -1, which callers must
 * check before they use the result as an index.
 */
package unnamed;

/** Turns the 1-based codes of the settings into the branch types and indexes that the code switches on. */
public final class ConnectionType {

    /** Connection method 1 (Bluetooth) gives 0; 2 USB, 3 socket and 4 serial keep their code; anything else -1. */
    public static int detect(int method) {
        if (method == 1) {
            return 0;
        }
        // For example, 3 gives 3, while 0 and 5 give -1.
        return method >= 2 && method <= 4 ? method : -1;
    }

    /** Print modes 1 to 4 (ESC/POS, TSC, CPCL, ZPL) give 0 to 3; anything else -1. */
    public static int toIndex(int printMode) {
        return printMode >= 1 && printMode <= 4 ? printMode - 1 : -1;
    }
}
