/*
 * Checks the battery screen's popup menu and the about screen under Robolectric. A helper opens
 * the popup from the action button, taps one item, checks that the popup closed and its field was
 * cleared, and returns the next intent the activity started, so each check reads the result of one
 * tap. The tests cover the settings, about, rate, feedback and update items, and the rate item
 * when no market app can take the link. They also cover the about screen's version line, its share
 * dialog and its back button.
 */
package com.teldaria.saverdoctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldaria.saverdoctor.AppTestCase;
import com.teldaria.saverdoctor.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class BatteryMenuTest extends AppTestCase {
    /**
     * Application of the current test; expected texts are read from its resources, so they follow
     * the app's strings rather than copies.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Opens the popup with the action button, taps one item and returns what it started. */
    private static Intent tapMenuItem(BatteryStatusActivity activity, int item) {
        activity.findViewById(R.id.action_btn).performClick();
        // The popup is held in a local because the tap clears the activity's field, which the null
        // check after the tap relies on.
        PopupWindow popup = activity.popupMenu;
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(item).performClick();
        assertFalse(popup.isShowing());
        assertNull(activity.popupMenu);
        // getNextStartedActivity removes the intent it returns, so each tap sees only its own
        // start; null means the item started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void eachMenuItemStartsWhatItNamesAndClosesThePopup() {
        BatteryStatusActivity activity = Robolectric.setupActivity(BatteryStatusActivity.class);

        assertEquals(SettingsActivity.class.getName(), tapMenuItem(activity, R.id.menu_settings).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), tapMenuItem(activity, R.id.menu_about).getComponent().getClassName());

        Intent market = tapMenuItem(activity, R.id.menu_rate);
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.teldaria.saverdoctor", market.getDataString());

        Intent chooser = tapMenuItem(activity, R.id.menu_feedback);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The feedback item wraps its send intent in a chooser, so subject and text are read from
        // the inner intent under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app.getString(R.string.feedback_subject), send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(app.getString(R.string.feedback_message), send.getStringExtra(Intent.EXTRA_TEXT));

        // the update agent stand-in finds no update: the item only closes the popup
        assertNull(tapMenuItem(activity, R.id.menu_update));
    }

    @Test
    public void rateWithoutMarketShowsNoMarket() {
        BatteryStatusActivity activity = Robolectric.setupActivity(BatteryStatusActivity.class);
        // With checkActivities on, Robolectric refuses intents that no registered activity
        // resolves, so the market link cannot start and the screen shows the no_market toast
        // instead.
        shadowOf(app).checkActivities(true);
        assertNull(tapMenuItem(activity, R.id.menu_rate));
        assertEquals(app.getString(R.string.no_market), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsVersionAndSharesThroughTheChosenApp() throws Exception {
        Intent sendText = new Intent(Intent.ACTION_SEND).setType("text/plain");
        ResolveInfo mail = new ResolveInfo();
        mail.nonLocalizedLabel = "Mail";
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "com.example.mail";
        mail.activityInfo.name = "com.example.mail.Compose";
        mail.activityInfo.applicationInfo = new ApplicationInfo();
        mail.activityInfo.applicationInfo.packageName = "com.example.mail";
        // Registers one plain-text share target, so the share dialog is expected to list exactly
        // this one entry, labelled "Mail".
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(sendText, mail);

        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        String version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        // The version line is the app name, then " V", then the package's versionName.
        assertEquals(app.getString(R.string.app_name) + " V" + version,
                ((TextView) about.findViewById(R.id.soft_version)).getText().toString());

        about.findViewById(R.id.share_us).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        LinearLayout targets = (LinearLayout) dialog.findViewById(R.id.share_content_view);
        assertEquals(1, targets.getChildCount());
        assertEquals("Mail", ((TextView) targets.getChildAt(0).findViewById(R.id.label)).getText().toString());

        targets.getChildAt(0).performClick();
        assertFalse(dialog.isShowing());
        Intent shared = shadowOf(about).getNextStartedActivity();
        assertEquals("com.example.mail.Compose", shared.getComponent().getClassName());
        // The shared text joins the share title and share content strings with a comma.
        assertEquals(app.getString(R.string.share_message_title) + "," + app.getString(R.string.share_message_content),
                shared.getStringExtra(Intent.EXTRA_TEXT));

        about.findViewById(R.id.title_back).performClick();
        // The back arrow in the title bar finishes the about screen.
        assertTrue(about.isFinishing());
    }
}
