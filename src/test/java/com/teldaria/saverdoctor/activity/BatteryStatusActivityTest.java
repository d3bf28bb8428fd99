/*
 * Drives the battery status screen and the usage-time editor with battery broadcasts sent through
 * ReceiverManagerTest.sendBattery. The first test checks the level text, the available-time figure
 * stored in settings, and the green or red battery cover. The second records charge sessions in
 * the charge_record table, rewrites their duration and checks the time to full derived from it.
 * The third unchecks one usage entry in the editor, then checks that the status screen's list
 * drops it and can flip its sort order. Settings and database rows carry over between sends within
 * a test, so their order matters.
 */
package com.teldaria.saverdoctor.activity;

import static android.os.BatteryManager.BATTERY_PLUGGED_AC;
import static android.os.BatteryManager.BATTERY_STATUS_CHARGING;
import static android.os.BatteryManager.BATTERY_STATUS_DISCHARGING;
import static com.teldaria.saverdoctor.process.ReceiverManagerTest.sendBattery;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.teldaria.saverdoctor.AppTestCase;
import com.teldaria.saverdoctor.R;
import com.teldaria.saverdoctor.avtime.AvTime;
import com.teldaria.saverdoctor.avtime.AvTimeDao;
import com.teldaria.saverdoctor.chargerecord.ChargeRecordDbHelper;
import com.teldaria.saverdoctor.settings.SettingsStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class BatteryStatusActivityTest extends AppTestCase {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Fetched from this test's application; AppTestCase drops the singleton after each test, so
     * every test reads a new store.
     */
    private final SettingsStore prefs = SettingsStore.getInstance(app);

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int visibility(Activity activity, int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** Hours and minutes of a time; a zero part is hidden. */
    private static void assertTimeShown(Activity activity, int minutes) {
        // Splits minutes into hours and remainder. For example, 90 shows hour 1 and minute 30, 60
        // shows only hour 1 with the minute part GONE, and 45 shows only minute 45.
        assertEquals(minutes / 60 > 0 ? View.VISIBLE : View.GONE, visibility(activity, R.id.time_hour));
        assertEquals(minutes % 60 > 0 ? View.VISIBLE : View.GONE, visibility(activity, R.id.time_minute));
        if (minutes / 60 > 0) assertEquals("" + minutes / 60, text(activity, R.id.hour));
        if (minutes % 60 > 0) assertEquals("" + minutes % 60, text(activity, R.id.minute));
    }

    @Test
    public void unpluggedShowsLevelAndAvailableTime() {
        // sent before the screen resumes: the last state fills it at once
        sendBattery(app, 35, 0, BATTERY_STATUS_DISCHARGING);
        BatteryStatusActivity activity = Robolectric.setupActivity(BatteryStatusActivity.class);
        assertEquals("35%", text(activity, R.id.level));
        assertEquals(app.getString(R.string.battery_time_available), text(activity, R.id.suggest));
        // The expected time is read back from the stored battery_available_time value rather than
        // recomputed; it must be positive for the time parts to be checked at all.
        int available = (int) prefs.getFloat("battery_available_time", 0f);
        assertTrue(available > 0);
        assertTimeShown(activity, available);
        assertEquals(View.VISIBLE, visibility(activity, R.id.available_section));
        ImageView green = (ImageView) activity.findViewById(R.id.battery_green_cover);
        ImageView red = (ImageView) activity.findViewById(R.id.battery_red_cover);
        // Drawable levels run from 0 to 10000, so 35% maps to 3500.
        assertEquals(3500, green.getDrawable().getLevel());

        // while resumed: 20 % and below turns the cover red
        sendBattery(app, 15, 0, BATTERY_STATUS_DISCHARGING);
        assertEquals("15%", text(activity, R.id.level));
        // Likewise 15% maps to 1500, and at this level the red cover replaces the green one.
        assertEquals(1500, red.getDrawable().getLevel());
        assertEquals(View.VISIBLE, red.getVisibility());
        assertEquals(View.GONE, green.getVisibility());
    }

    @Test
    public void endedChargeIsRecordedAndGivesTheTimeToFull() {
        sendBattery(app, 40, BATTERY_PLUGGED_AC, BATTERY_STATUS_CHARGING);
        sendBattery(app, 60, BATTERY_PLUGGED_AC, BATTERY_STATUS_CHARGING);
        // Unplugging ends the session that began at 40 and reached 60: one row with the AC plug
        // type, start level 40 and a gain of 20 points.
        sendBattery(app, 60, 0, BATTERY_STATUS_DISCHARGING);
        // a charge that gained nothing leaves no record
        sendBattery(app, 60, BATTERY_PLUGGED_AC, BATTERY_STATUS_CHARGING);
        sendBattery(app, 60, 0, BATTERY_STATUS_DISCHARGING);
        SQLiteDatabase db = new ChargeRecordDbHelper(app).getWritableDatabase();
        Cursor c = db.rawQuery("select pluged, startLevel, levelLength from charge_record", null);
        // Only one row exists because the second session started and ended at 60.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals(BATTERY_PLUGGED_AC, c.getInt(0));
        assertEquals(40, c.getInt(1));
        assertEquals(20, c.getInt(2));
        c.close();
        // as if the 20 points took 40 minutes: 2 minutes a point
        db.execSQL("update charge_record set timeLength = ?", new Object[]{40 * 60000L});
        db.close();

        BatteryStatusActivity activity = Robolectric.setupActivity(BatteryStatusActivity.class);
        sendBattery(app, 70, BATTERY_PLUGGED_AC, BATTERY_STATUS_CHARGING);
        assertEquals(View.VISIBLE, visibility(activity, R.id.charging_section));
        assertEquals(View.GONE, visibility(activity, R.id.available_section));
        assertEquals(app.getString(R.string.charge_fast_tips), text(activity, R.id.charging_text));
        assertEquals(app.getString(R.string.battery_time_charge), text(activity, R.id.suggest));
        // At 70%, 30 points remain: 30 × 2 = 60 minutes, shown as 1 hour with the minute part
        // hidden.
        assertTimeShown(activity, 60);
        sendBattery(app, 85, BATTERY_PLUGGED_AC, BATTERY_STATUS_CHARGING);
        // By 85% the tip has changed from the fast-charge text to the cycle text, and 15 points ×
        // 2 = 30 minutes remain, shown with the hour part hidden.
        assertEquals(app.getString(R.string.charge_cycle_tips), text(activity, R.id.charging_text));
        assertTimeShown(activity, 30);
    }

    /** Retimes of the list's entries in the order shown. */
    private static String retimes(ListView list) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            sb.append(((AvTime) list.getAdapter().getItem(i)).retime).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void uncheckedUsageLeavesTheBatteryScreenAndOrderFlips() {
        BatteryTimeActivity edit = Robolectric.setupActivity(BatteryTimeActivity.class);
        ListView editList = edit.getListView();
        // The editor lists eight usage entries, and the first one has a retime of 460.
        assertEquals(8, editList.getAdapter().getCount());
        AvTime call = (AvTime) editList.getAdapter().getItem(0);
        assertEquals(460, call.retime);
        CheckBox box = (CheckBox) editList.getAdapter().getView(0, null, editList).findViewById(R.id.av_check);
        // Clicking the row's box writes checked = 0 for that entry to the database; the loop
        // checks this against every stored row.
        box.performClick();
        for (Object o : AvTimeDao.getInstance(app).queryAll()) {
            assertEquals(((AvTime) o).rowId == call.rowId ? 0 : 1, ((AvTime) o).checked);
        }
        // a battery event rescales the figures: games, 250 x 1000/1500 x 0.35 = 58 minutes
        sendBattery(app, 35, 0, BATTERY_STATUS_DISCHARGING);
        View games = editList.getAdapter().getView(2, null, editList);
        assertEquals("0 h 58 min", ((TextView) games.findViewById(R.id.avtime_remain)).getText().toString());
        // The bottom bar's positive button finishes the editor.
        edit.findViewById(R.id.positive_button).performClick();
        assertTrue(edit.isFinishing());

        BatteryStatusActivity activity = Robolectric.setupActivity(BatteryStatusActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.avtime_list);
        // Seven entries remain without the unchecked 460 one, and the list starts in descending
        // retime order.
        assertEquals("900 720 450 400 260 250 200", retimes(list));
        ImageView order = (ImageView) activity.findViewById(R.id.available_order);
        order.performClick();
        assertEquals("200 250 260 400 450 720 900", retimes(list));
        // One tap reverses the list to ascending order and sets the icon's background to
        // order_desc.
        assertEquals(R.drawable.order_desc, shadowOf(order.getBackground()).getCreatedFromResId());
    }
}
