/*
 * Checks the low-battery settings screen. The switch writes its state to SettingsStore and to the
 * static ZTSaverDoctor.showLowPowerNotification. The threshold row opens a single-choice dialog,
 * and picking an item stores the value as a string, sets the static int, updates the row label and
 * closes the dialog.
 */
package com.teldaria.saverdoctor.mode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.teldaria.saverdoctor.AppTestCase;
import com.teldaria.saverdoctor.R;
import com.teldaria.saverdoctor.ZTSaverDoctor;
import com.teldaria.saverdoctor.settings.SettingsStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SmartSaverActivityTest extends AppTestCase {

    @Test
    public void turningNotificationOffStoresFalse() {
        SmartSaverActivity activity = Robolectric.setupActivity(SmartSaverActivity.class);
        activity.findViewById(R.id.low_battery_switchbtn).performClick();
        // Passing true as the default means a false result proves the switch stored false.
        assertFalse(SettingsStore.getInstance(activity).getBoolean("show_low_power_notification", true));
        // The static field is updated as well, so code that reads it sees the change without
        // reading the store.
        assertFalse(ZTSaverDoctor.showLowPowerNotification);
    }

    @Test
    public void choosingThresholdStoresItsValue() {
        SmartSaverActivity activity = Robolectric.setupActivity(SmartSaverActivity.class);
        View row = activity.findViewById(R.id.low_battery_spinner);
        TextView value = (TextView) row.findViewById(R.id.value);
        // The threshold starts at 20 and is shown with a percent sign.
        assertEquals("20%", value.getText().toString());

        row.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = (ListView) dialog.findViewById(android.R.id.list);
        // The current 20% is checked at position 1; clicking position 2 selects 30.
        assertEquals(1, list.getCheckedItemPosition());
        shadowOf(list).performItemClick(2);

        // The store keeps the threshold as the string "30", while the static field holds the int
        // 30.
        assertEquals("30", SettingsStore.getInstance(activity).getString("low_power_notification", "20"));
        assertEquals(30, ZTSaverDoctor.lowPowerThreshold);
        assertEquals("30%", value.getText().toString());
        // Picking an item also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }
}
