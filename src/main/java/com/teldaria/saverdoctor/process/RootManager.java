package com.teldaria.saverdoctor.process;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;

/**
 * Root shell of the app: finds the device's su binary, asks it once for root and runs scripts
 * through it.
 */
public class RootManager {

    private static RootManager instance = null;

    /**
     * How long prepare waits for the user to answer the su prompt.
     */
    private static final long PREPARE_TIMEOUT = 30 * 1000;

    private volatile boolean rooted = false;

    /**
     * The first call also asks for root off the calling thread when a su binary is present.
     */
    public static synchronized RootManager getInstance() {
        if (instance == null) {
            instance = new RootManager();
            if (instance.isRootAvailable()) {
                new Thread(new RootShellTask(instance)).start();
            }
        }
        return instance;
    }

    /**
     * Only the device's own su in /system/bin or /system/xbin counts, so a desktop's su is never
     * run.
     */
    private String getSuPath() {
        String[] paths = {"/system/bin/su", "/system/xbin/su"};
        for (String path : paths) {
            if (new File(path).exists()) {
                return path;
            }
        }
        return null;
    }

    public boolean isRootAvailable() {
        return getSuPath() != null;
    }

    public boolean isRooted() {
        return rooted;
    }

    /**
     * Asks su for root once, unless it is already granted, and keeps whether it was granted. A
     * prompt left unanswered for PREPARE_TIMEOUT counts as refused.
     */
    public synchronized void prepare() {
        if (rooted || !isRootAvailable()) {
            return;
        }
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(getSuPath());
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("echo root\nexit\n");
            os.flush();
            // The reader ends when the granted shell echoes or a refused su closes its output.
            ShellReaderThread reader = new ShellReaderThread(this, new DataInputStream(process.getInputStream()));
            reader.start();
            reader.join(PREPARE_TIMEOUT);
            if (!reader.isAlive()) {
                rooted = process.waitFor() == 0;
            }
        } catch (Exception e) {
            Logger.logError("RootManager", e.getMessage());
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Runs script through su and answers whether it exited 0.
     */
    public boolean execute(String script) {
        String su = getSuPath();
        if (su == null) {
            return false;
        }
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(su);
            DataOutputStream os = new DataOutputStream(process.getOutputStream());
            os.writeBytes(script);
            os.writeBytes("exit\n");
            os.flush();
            return process.waitFor() == 0;
        } catch (Exception e) {
            Logger.logError("RootManager", e.getMessage());
            return false;
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
    }
}
