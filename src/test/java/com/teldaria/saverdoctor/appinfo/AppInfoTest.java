/*
 * Checks the three AppInfo comparators. Each sort runs on a small list, and the resulting names
 * are compared in order.
 */
package com.teldaria.saverdoctor.appinfo;

import static org.junit.Assert.assertEquals;

import com.teldaria.saverdoctor.AppTestCase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;

public class AppInfoTest extends AppTestCase {

    /**
     * Builds an AppInfo with only the fields the comparators read.
     */
    private static AppInfo app(String name, long memory, boolean selected) {
        AppInfo info = new AppInfo();
        info.setName(name);
        info.setMemory(memory);
        info.selected = selected;
        return info;
    }

    /**
     * Takes a raw Comparator so any of the AppInfo orders can be passed; sorting with it needs the
     * unchecked warning suppressed.
     */
    @SuppressWarnings("unchecked")
    private static List<String> sortedNames(Comparator order, AppInfo... apps) {
        // Sorts a copy and maps it to names, so the assertions compare plain string lists.
        List<AppInfo> list = new ArrayList<AppInfo>(Arrays.asList(apps));
        Collections.sort(list, order);
        List<String> names = new ArrayList<String>();
        for (AppInfo info : list) {
            names.add(info.getName());
        }
        return names;
    }

    @Test
    public void ordersByMemoryLargestFirstByNameAndSelectedFirst() {
        // 3 GiB apart: a difference beyond int range still sorts the larger first.
        assertEquals(Arrays.asList("Huge", "Mid", "Small"), sortedNames(AppInfo.memoryOrder,
                app("Small", 1024L, false), app("Huge", 3L << 30, false), app("Mid", 50L << 20, false)));
        assertEquals(Arrays.asList("Alpha", "Beta", "Gamma"), sortedNames(AppInfo.nameOrder,
                app("Gamma", 0, false), app("Alpha", 0, false), app("Beta", 0, false)));
        // Selected apps come first. Within each group the names are alphabetical: input Gamma,
        // Delta*, Alpha, Beta* gives Beta, Delta, then Alpha, Gamma.
        assertEquals(Arrays.asList("Beta", "Delta", "Alpha", "Gamma"), sortedNames(AppInfo.selectedFirstOrder,
                app("Gamma", 0, false), app("Delta", 0, true), app("Alpha", 0, false), app("Beta", 0, true)));
    }
}
