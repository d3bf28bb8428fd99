/*
 * Reports memory figures in kilobytes: free memory from ActivityManager and total memory parsed
 * from /proc/meminfo, combined into a used-memory percentage.
 */
package com.teldaria.saverdoctor.process;

import android.app.ActivityManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class MemoryInfoUtil {

    public static long getAvailableMemory(ActivityManager am) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
   // availMem is in bytes, so dividing by 1024 gives kB to match getTotalMemory.
   return mi.availMem / 1024;
    }

    public static long getTotalMemory() {
        long totalMemory = 0;
        String line;
        BufferedReader r = null;
        try {
            r = new BufferedReader(
                    new FileReader("/proc/meminfo") , 8);
            line = r.readLine();
            // Takes the text between ':' and 'k' on the first line, so "MemTotal:  3920000 kB"
            // yields 3920000.
            totalMemory = Integer.parseInt(line.substring(line.indexOf(':') + 1, line.indexOf('k')).trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if(r != null){
                try {
                    r.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Stays 0 if opening, reading or parsing failed.
        return totalMemory;
    }

    public static int getUsagePercent(ActivityManager am) {
        // Example: 980000 kB free of 3920000 kB gives 100 - 25 = 75 percent used.
        return 100-(int)(getAvailableMemory(am) * 100.0F / getTotalMemory());
    }

}
