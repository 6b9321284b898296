/*
 * Supplies each command set's status query and turns the answer into an int. 0 means ready and set
 * bits mean faults. The result is never negative, since StreamPrinterConnection.tryConnect
 * reserves -1 for no answer.
 */
package unnamed;

import java.nio.charset.StandardCharsets;

/** The status queries of the printer command sets and the reading of their answers. */
public final class StatusParser {

    /**
     * The status query of print modes 1 to 4, in the index order of ConnectionType.toIndex:
     * ESC/POS DLE EOT 2, TSC ESC ! ?, CPCL ESC h, ZPL ~HS.
     */
    public static final byte[][] QUERIES = {
            {0x10, 0x04, 0x02},
            {0x1b, 0x21, 0x3f},
            {0x1b, 0x68},
            {'~', 'H', 'S'}
    };

    /** The answer to the status query of mode: 0 ready, else the command set's own fault flags. */
    public static int parse(byte[] answer, int mode) {
        // Modes other than 4 read answer[0], so the answer must not be empty; tryConnect only
        // calls with a non-empty one.
        switch (mode) {
            case 1:
                // cover open 0x04, feed button 0x08, paper end 0x20, error 0x40
                return answer[0] & 0x6c;
            case 4:
                // "aaa,b,c,..." with paper out at field 1 and pause at 2, then "mmm,n,o,..." with
                // head up at 13: flags 1, 2 and 4
                String[] fields = new String(answer, StandardCharsets.US_ASCII).split(",");
                int[] flagFields = {1, 2, 13};
                int flags = 0;
                for (int i = 0; i < flagFields.length; i++) {
                    // Fields past the end of a short answer count as 0, and only the exact text 1
                    // after trimming sets a flag; for example, paper out plus head up gives 1 | 4
                    // = 5.
                    if (fields.length > flagFields[i] && fields[flagFields[i]].trim().equals("1")) {
                        flags |= 1 << i;
                    }
                }
                return flags;
            default:
                // TSC and CPCL answer one byte whose set bits are faults
                return answer[0] & 0xff;
        }
    }
}
