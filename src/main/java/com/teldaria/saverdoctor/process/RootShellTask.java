/*
 * Runnable that prepares the given RootManager, so shell setup can run on another thread.
 */
package com.teldaria.saverdoctor.process;

class RootShellTask implements Runnable {

	final RootManager rootShell;
	
    RootShellTask(RootManager rootShell) {
		this.rootShell = rootShell;
	}

	@Override
    public void run() {
        rootShell.prepare();
    }
    
}
