package com.gprinter.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for the native serial-port library: opens the device file as it is, with no line
 * settings.
 */
public final class SerialPortControl {

    public final InputStream input;
    public final OutputStream output;

    public SerialPortControl(File device) throws IOException {
        input = new FileInputStream(device);
        output = new FileOutputStream(device);
    }
}
