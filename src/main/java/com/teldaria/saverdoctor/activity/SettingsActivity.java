/*
 * Shows four check boxes bound to boolean keys in SettingsStore, reloads them on every resume and
 * writes each change straight back under its key. Any key never written reads as true. A change to
 * the notification icon box also shows or hides the icon at once through Notifications.
 */
package com.teldaria.saverdoctor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.teldaria.saverdoctor.ztui.OnZTViewChangeListener;
import com.teldaria.saverdoctor.ztui.PreferenceItemView;
import com.teldaria.saverdoctor.ztui.ZTCheckBox;
import com.teldaria.saverdoctor.notification.Notifications;
import com.teldaria.saverdoctor.settings.SettingsStore;

import com.teldaria.saverdoctor.R;

public class SettingsActivity extends Activity implements OnZTViewChangeListener {
    private ZTCheckBox autoStartupBox;
    private ZTCheckBox chargingSoundBox;
    private ZTCheckBox finishSoundBox;
    private ZTCheckBox notificationIconBox;

    /**
     * Set in onCreate after the boxes are bound; onResume and onChange need it to be non-null.
     */
    private SettingsStore prefs = null;

    private View backButton;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        backButton = findViewById(R.id.title_back);
        backButton.setVisibility(View.VISIBLE);
        // The back button is hidden unless shown here, and BackClickListener handles its click.
        backButton.setOnClickListener(new BackClickListener(this));

        bindCheckBoxes();

        prefs = SettingsStore.getInstance(getApplicationContext());
    }

    private void bindCheckBoxes() {
        chargingSoundBox = (ZTCheckBox)findViewById(R.id.begin_charging_sound);
        finishSoundBox = (ZTCheckBox)findViewById(R.id.finish_charging_sound);
        notificationIconBox = (ZTCheckBox)findViewById(R.id.show_notification_icon);
        autoStartupBox = (ZTCheckBox)findViewById(R.id.auto_startup);

        chargingSoundBox.setOnZTViewChangeListener(this);
        finishSoundBox.setOnZTViewChangeListener(this);
        notificationIconBox.setOnZTViewChangeListener(this);
        autoStartupBox.setOnZTViewChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloaded on every resume, so the boxes reflect values changed while this screen was
        // paused.
        chargingSoundBox.setChecked(prefs.getBoolean("SHOW_CHARGING_SOUND",  true));
        finishSoundBox.setChecked(prefs.getBoolean("SHOW_COMPLETE_CHARGING_SOUND",  true));
        notificationIconBox.setChecked(prefs.getBoolean("SHOW_NOTITY_ICON",  true));
        autoStartupBox.setChecked(prefs.getBoolean("AUTO_STARTUP",  true));
    }

    @Override
    public void onChange(PreferenceItemView source, Object value,
            boolean[] checked) {
        // The box's view id chooses the key and value is cast to Boolean; ids not listed are
        // ignored.
        int id = source.getId();
        switch (id) {

            case R.id.begin_charging_sound:
                prefs.putBoolean("SHOW_CHARGING_SOUND", (Boolean)value);
                break;

            case R.id.finish_charging_sound:
                prefs.putBoolean("SHOW_COMPLETE_CHARGING_SOUND", (Boolean)value);
                break;

            case R.id.auto_startup:
                prefs.putBoolean("AUTO_STARTUP", (Boolean)value);
                break;

            case R.id.show_notification_icon:
                prefs.putBoolean("SHOW_NOTITY_ICON", (Boolean)value);
                // Besides storing the choice, the icon is shown or hidden immediately, so the
                // change takes effect without leaving the screen.
                applyNotificationIcon((Boolean)value);
                break;

            default:
                break;
        }
    }

    private void applyNotificationIcon(boolean showIcon) {
        if (showIcon)
            Notifications.showIcon(this);
        else
            Notifications.hideIcon(this);
    }
}
