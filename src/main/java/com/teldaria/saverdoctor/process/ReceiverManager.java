package com.teldaria.saverdoctor.process;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.teldaria.saverdoctor.ZTSaverDoctor;
import com.teldaria.saverdoctor.availtime.AvailableTimeUtil;
import com.teldaria.saverdoctor.chargerecord.ChargeRecord;
import com.teldaria.saverdoctor.chargerecord.ChargeRecordDao;
import com.teldaria.saverdoctor.notification.Notifications;
import com.teldaria.saverdoctor.receiver.BatteryEventBus;
import com.teldaria.saverdoctor.receiver.BatteryState;
import com.teldaria.saverdoctor.settings.SettingsStore;

import java.util.Calendar;

/**
 * Turns each battery broadcast into the stored level, stage and times the screens read, records
 * finished charges, raises the low power alert and hands the state to BatteryEventBus.
 */
public class ReceiverManager extends BroadcastReceiver {
    private static ReceiverManager instance;

    /**
     * Start of the charge in progress; chargeStartTime is 0 while none is.
     */
    private long chargeStartTime = 0L;
    private int chargeStartLevel;
    private int chargePlugged;

    /**
     * Set when the low power alert is posted, cleared once the level is above the threshold or the
     * phone is plugged, so each fall alerts once.
     */
    private boolean lowPowerNotified = false;

    public static synchronized ReceiverManager getInstance() {
        if (instance == null)
            instance = new ReceiverManager();

        return instance;
    }

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100
                / intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
        SettingsStore prefs = SettingsStore.getInstance(context);
        ChargeRecordDao dao = ChargeRecordDao.getInstance(context);

        recordCharge(dao, level, plugged);

        prefs.putInt("battery_level", level);
        prefs.putInt("battery_status", getStage(level, plugged, status));
        // Minutes to full: ms per level point times the points left.
        float remain = 0f;
        if (plugged != 0) {
            remain = (float) dao.queryChargeLength() * (100 - level) / 60000f;
        }
        prefs.putFloat("battery_remain_time", remain);

        checkLowPower(context, level, plugged);
        AvailableTimeUtil.refreshAvailTime(context);

        BatteryState state = new BatteryState();
        state.level = level;
        state.chargeState = plugged;
        BatteryEventBus.getInstance(context).post(state);
    }

    /**
     * The stage BatteryStatusActivity shows: 10 unplugged, 6 full, else 1 fast below 80 %, 2 cycle
     * below 100 %, 3 trickle.
     */
    private static int getStage(int level, int plugged, int status) {
        if (plugged == 0)
            return 10;
        if (status == BatteryManager.BATTERY_STATUS_FULL)
            return 6;
        if (level < 80)
            return 1;
        if (level < 100)
            return 2;
        return 3;
    }

    /**
     * A charge starts when the phone is plugged and ends when it is unplugged; one that raised the
     * level is stored as a ChargeRecord.
     */
    private void recordCharge(ChargeRecordDao dao, int level, int plugged) {
        if (plugged != 0) {
            if (chargeStartTime == 0L) {
                chargeStartTime = System.currentTimeMillis();
                chargeStartLevel = level;
                chargePlugged = plugged;
            }
        } else if (chargeStartTime != 0L) {
            if (level > chargeStartLevel) {
                ChargeRecord record = new ChargeRecord();
                Calendar cal = Calendar.getInstance();
                record.year = cal.get(Calendar.YEAR);
                // Zero-based month, as SplashActivity stores it.
                record.month = cal.get(Calendar.MONTH);
                record.day = cal.get(Calendar.DAY_OF_MONTH);
                record.plugged = chargePlugged;
                record.startLevel = chargeStartLevel;
                record.levelLength = level - chargeStartLevel;
                record.startTime = chargeStartTime;
                record.timeLength = System.currentTimeMillis() - chargeStartTime;
                dao.insertChargeRecord(record);
            }
            chargeStartTime = 0L;
        }
    }

    private void checkLowPower(Context context, int level, int plugged) {
        if (plugged == 0 && level <= ZTSaverDoctor.lowPowerThreshold) {
            if (ZTSaverDoctor.showLowPowerNotification && !lowPowerNotified) {
                Notifications.showLowPower(context);
                lowPowerNotified = true;
            }
        } else {
            lowPowerNotified = false;
        }
    }
}
