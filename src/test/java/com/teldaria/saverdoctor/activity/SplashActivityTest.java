/*
 * Checks what SplashActivity does on first launch. It stores an install time and version code,
 * clears the first-install flag and starts ZTSaverDoctorService. It also folds the saved charge
 * records into one record that keeps their overall average. One second later, on the main looper,
 * it opens SaverDoctorTabActivity and finishes.
 */
package com.teldaria.saverdoctor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.teldaria.saverdoctor.AppTestCase;
import com.teldaria.saverdoctor.chargerecord.ChargeRecord;
import com.teldaria.saverdoctor.chargerecord.ChargeRecordDao;
import com.teldaria.saverdoctor.service.ZTSaverDoctorService;
import com.teldaria.saverdoctor.settings.SettingsStore;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

public class SplashActivityTest extends AppTestCase {

    /**
     * Builds a record with only its level span and time span set, which is all the averaging
     * reads.
     */
    private static ChargeRecord record(int levels, long time) {
        ChargeRecord record = new ChargeRecord();
        record.levelLength = levels;
        record.timeLength = time;
        return record;
    }

    @Test
    public void startRecordsInstallStartsServiceAndOpensMainScreenAfterASecond() {
        ChargeRecordDao dao = ChargeRecordDao.getInstance(RuntimeEnvironment.getApplication());
        // 600000 ms over 10 levels and 3000000 ms over 30 levels: 3600000 ms over 40 levels in
        // total.
        dao.insertChargeRecord(record(10, 600000));
        dao.insertChargeRecord(record(30, 3000000));

        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);

        SettingsStore prefs = SettingsStore.getInstance(splash);
        assertTrue(prefs.getLong("INSTALL_TIME", 0L) > 0L);
        assertEquals(1L, prefs.getLong("VERSION_CODE", 0L));
        assertFalse(prefs.getBoolean("FIRST_INSTALL", true));
        assertEquals(ZTSaverDoctorService.class.getName(),
                shadowOf(splash).getNextStartedService().getComponent().getClassName());
        // 3600000 ms over 40 levels: the one record left keeps that average.
        assertEquals(90000, dao.queryChargeLength());
        // The delete call reports 1, so exactly one record remains from the two inserted.
        assertEquals(1L, dao.deleteChargeRecord());

        // The launch is delayed, so the splash screen is still open until the looper is advanced.
        assertFalse(splash.isFinishing());
        // Running the main looper one second ahead fires the delayed start of the tab screen.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SaverDoctorTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
