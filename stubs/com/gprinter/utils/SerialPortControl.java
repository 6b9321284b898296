package com.gprinter.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the native serial-port library: opens the device file as it is, with no line
 * settings. a reads from the port, b writes to it.
 */
public final class SerialPortControl {

    public final InputStream a;
    public final OutputStream b;

    public SerialPortControl(File device) throws IOException {
        a = new FileInputStream(device);
        b = new FileOutputStream(device);
    }
}
