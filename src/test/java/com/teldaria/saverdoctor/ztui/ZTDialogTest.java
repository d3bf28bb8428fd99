/*
 * Exercises ZTDialog's result callback: dialog() builds a dialog whose listener appends each
 * call's ok flag, selected index and checked states to results, and show displays it. The tests
 * expect single-choice taps to report at once without a positive button but only on confirmation
 * with one, and fixed negative indexes for the negative button and an outside tap.
 */
package com.teldaria.saverdoctor.ztui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.teldaria.saverdoctor.AppTestCase;
import com.teldaria.saverdoctor.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

public class ZTDialogTest extends AppTestCase {
    private static final CharSequence[] ITEMS = {"a", "b", "c"};

    /**
     * Shared by every dialog a test builds, so a second dialog's result lands at index 1.
     */
    private final List<Object[]> results = new ArrayList<Object[]>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
    }

    private ZTDialog dialog() {
        ZTDialog dialog = new ZTDialog(activity);
        dialog.setOnResultListener(new OnResultListener() {
            @Override
            public void onResult(boolean ok, int selectIndex, boolean[] checkedStates) {
                results.add(new Object[]{ok, selectIndex, checkedStates});
            }
        });
        return dialog;
    }

    /** Shows the dialog and lets it lay out its rows, as a real screen does before any tap. */
    private static void show(ZTDialog dialog) {
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertResult(boolean ok, int index, Object[] result) {
        assertEquals(ok, result[0]);
        // Only ok and index are checked here; tests check the checked-states entry themselves
        // where it matters.
        assertEquals(index, result[1]);
    }

    @Test
    public void singleChoiceTapReportsAndClosesWithoutPositiveButton() {
        ZTDialog dialog = dialog();
        dialog.setSingleChoiceItems(ITEMS, 0);
        show(dialog);
        // Without a positive button a tap is final: the listener gets ok true, index 2 and null
        // states, and the dialog closes.
        shadowOf(dialog.listView).performItemClick(2);
        assertEquals(1, results.size());
        assertResult(true, 2, results.get(0));
        assertNull(results.get(0)[2]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void singleChoiceTapOnlyRecordsWhenPositiveButtonConfirms() {
        ZTDialog dialog = dialog();
        dialog.setSingleChoiceItems(ITEMS, 0);
        dialog.setPositiveButton("OK");
        show(dialog);
        shadowOf(dialog.listView).performItemClick(1);
        assertTrue(results.isEmpty());
        assertTrue(dialog.isShowing());

        // The positive button is the view with id android.R.id.button3 here; clicking it reports
        // the tapped row 1.
        dialog.findViewById(android.R.id.button3).performClick();
        assertEquals(1, results.size());
        assertResult(true, 1, results.get(0));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void multiChoiceReportsEveryStateOnOkAndKeepsCallersArray() {
        boolean[] given = {true, false, false};
        ZTDialog dialog = dialog();
        dialog.setMultiChoiceItems(ITEMS, given);
        dialog.setPositiveButton("OK");
        show(dialog);
        shadowOf(dialog.listView).performItemClick(1);
        // The two taps toggle rows 1 and 0, turning {true, false, false} into {false, true,
        // false}, while the reported index is -1.
        shadowOf(dialog.listView).performItemClick(0);
        assertTrue(results.isEmpty());

        dialog.findViewById(android.R.id.button3).performClick();
        assertResult(true, -1, results.get(0));
        assertArrayEquals(new boolean[]{false, true, false}, (boolean[]) results.get(0)[2]);
        // The array passed to setMultiChoiceItems keeps its values, so the reported states are not
        // the caller's array.
        assertArrayEquals(new boolean[]{true, false, false}, given);
    }

    @Test
    public void negativeButtonReportsMinusTwoAndOutsideTapMinusThree() {
        ZTDialog dialog = dialog();
        dialog.setNegativeButton("Cancel");
        show(dialog);
        // The negative button is android.R.id.button1 and reports ok false with -2.
        dialog.findViewById(android.R.id.button1).performClick();
        assertResult(false, -2, results.get(0));
        assertFalse(dialog.isShowing());

        ZTDialog outside = dialog();
        show(outside);
        // Clicking R.id.main_window counts as a tap outside the dialog and reports -3.
        outside.findViewById(R.id.main_window).performClick();
        assertResult(false, -3, results.get(1));
        assertFalse(outside.isShowing());
    }
}
