/*
 * Base of PrinterContext that holds the printer's device name.
 */
package unnamed;

/** The printer settings that a connection fills in once it knows the device. */
public class PrinterConfig {

    public String deviceName;
}
