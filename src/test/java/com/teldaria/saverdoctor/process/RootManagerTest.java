/*
 * Checks that without a device su, RootManager reports no root before and after prepare, and that
 * executing a script returns false.
 */
package com.teldaria.saverdoctor.process;

import static org.junit.Assert.assertFalse;

import com.teldaria.saverdoctor.AppTestCase;

import org.junit.Test;

public class RootManagerTest extends AppTestCase {

    @Test
    public void withoutDeviceSuThereIsNoRootAndScriptsFail() {
        RootManager root = RootManager.getInstance();
        assertFalse(root.isRootAvailable());
        root.prepare();
        assertFalse(root.isRooted());
        assertFalse(root.execute("exit 0\n"));
    }
}
