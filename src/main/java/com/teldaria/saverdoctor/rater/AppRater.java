package com.teldaria.saverdoctor.rater;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.widget.Toast;

import com.teldaria.saverdoctor.R;

/**
 * Rate prompt. Counts launches in its own preferences and, once the app has been launched often
 * enough over enough days, asks the user to rate it in the store.
 */
public class AppRater {
    private static final String PREFS_NAME = "apprater";
    private static final int DAYS_UNTIL_PROMPT = 3;
    private static final int LAUNCHES_UNTIL_PROMPT = 7;

    /**
     * Called on every create of the battery screen. Nothing is counted any more once dontshowagain
     * is set.
     */
    public static void appLaunched(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, 0);
        if (prefs.getBoolean("dontshowagain", false)) {
            return;
        }
        SharedPreferences.Editor editor = prefs.edit();

        long launchCount = prefs.getLong("launch_count", 0) + 1;
        editor.putLong("launch_count", launchCount);

        long dateFirstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (dateFirstLaunch == 0) {
            dateFirstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", dateFirstLaunch);
        }
        editor.commit();

        if (launchCount >= LAUNCHES_UNTIL_PROMPT
                && System.currentTimeMillis() >= dateFirstLaunch + DAYS_UNTIL_PROMPT * 24L * 60 * 60 * 1000) {
            showRateDialog(activity, editor);
        }
    }

    private static void showRateDialog(Activity activity, SharedPreferences.Editor editor) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate, new ConfirmClickListener(activity, editor))
                .setNeutralButton(R.string.later, new LaterClickListener(editor))
                .setNegativeButton(R.string.no_thanks, new DontShowClickListener(editor))
                .show();
    }

    /**
     * Opens the app's page in the store, or shows no_market when no app can open it.
     */
    public static void rate(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, R.string.no_market, Toast.LENGTH_SHORT).show();
        }
    }
}
