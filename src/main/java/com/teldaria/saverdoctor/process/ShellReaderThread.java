/*
 * Thread that blocks reading one byte from a shell's data stream and ends when a byte arrives, the
 * stream closes or reading fails. The byte is discarded, and rootShell is held but not used in
 * run.
 */
package com.teldaria.saverdoctor.process;

import java.io.DataInputStream;
import java.io.IOException;

class ShellReaderThread extends Thread {

	final RootManager rootShell;
	private final DataInputStream stream;
    
    ShellReaderThread(RootManager rootShell, DataInputStream stream) {
    	this.rootShell = rootShell;
        this.stream = stream;
    }
    
    public void run() {
        // Block until the stream yields a byte or closes
        try {
            // Only the blocking matters; the value read is thrown away.
            stream.read();
        } catch (IOException e) {
           e.printStackTrace();
        }
    }
}
