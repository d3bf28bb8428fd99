package com.teldaria.saverdoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import cn.bk.ldhm;

import com.teldaria.saverdoctor.ZTSaverDoctor;
import com.teldaria.saverdoctor.chargerecord.ChargeRecord;
import com.teldaria.saverdoctor.chargerecord.ChargeRecordDao;
import com.teldaria.saverdoctor.settings.SettingsStore;
import com.teldaria.saverdoctor.mode.ModeInitializer;
import com.teldaria.saverdoctor.process.AppUtils;
import com.teldaria.saverdoctor.process.Logger;
import com.teldaria.saverdoctor.service.ZTSaverDoctorService;

import com.teldaria.saverdoctor.R;

import java.util.Calendar;

/**
 * Launch screen. It shows the layout for splashDelay ms while it records the install time, starts
 * the service and runs first install setup.
 */
public class SplashActivity extends Activity {
	/** The delay time of the welcome screen in ms */
	private final int splashDelay = 1000;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		ldhm.init(this);
		
		//Keep the screen always bright
		//保持屏幕常亮
		Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
        // requestWindowFeature must be called before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_app_start);
		//A splash interface of Handler 进入欢迎界面
		SplashHandler splashHandler = new SplashHandler(this);
		// Message 0 is sent after splashDelay (1000 ms).
		splashHandler.sendEmptyMessageDelayed(0, splashDelay);
		
		// Initializes preferences.
		// 读取设置参数     
		SettingsStore prefs = SettingsStore.getInstance(getApplicationContext());
		if (prefs.getLong("INSTALL_TIME", 0L) <= 0L) {
			prefs.putLong("INSTALL_TIME", System.currentTimeMillis());
		}
		
		// Starts the save service.
		// 启动后台省电服务帮助省电    
		startSaverService();
		
		// cleans charge records db
		// 清除充电记录  
		cleanRecordDb();
		
		// Runs once. The flag is cleared last, so if setup throws it runs again on the next
		// launch.
		if (prefs.getBoolean("FIRST_INSTALL", true)) {
			// Get the program version number for the first time
			//获得程序版本号
			prefs.putLong("VERSION_CODE", AppUtils.getVersionCode(getApplicationContext()));
			
			//Initializes the user application mode
			//初始化用户应用模式   
			ModeInitializer.init(this);
			
			prefs.putBoolean("FIRST_INSTALL", false);
		}
									

	}
	
	/**
	 * start saver service 
	 */
	private void startSaverService(){
		Intent intent = new Intent(this, ZTSaverDoctorService.class);
		startService(intent);
	}
	
	/**
	 * Clean the database information, so that the charging can Record display a new
	 * once after clicking charge level indicator application please
	 * 清除数据库信息，以便点击后可充电等级指示程序上再次显示一次充电记录
	 */
	private void cleanRecordDb() {
		Logger.logDebugIf(true, "SplashActivity", "Enter cleanRecordDB method ");
		
		// Runs only while ZTSaverDoctor.running is set and clears it afterwards, so it runs once
		// until the flag is set again.
		if (ZTSaverDoctor.running) {
			ChargeRecordDao dao = ChargeRecordDao.getInstance(getApplicationContext());
			int chargeLength = dao.queryChargeLength();

			ChargeRecord record = new ChargeRecord();
			Calendar cal = Calendar.getInstance();
			record.year = cal.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so January is stored as 0.
			record.month = cal.get(Calendar.MONTH);
			record.day = cal.get(Calendar.DAY_OF_MONTH);
			record.plugged = 1;
			record.startLevel = 0;
			record.levelLength = 1;
			record.startTime = System.currentTimeMillis();
			// The new record keeps the length read before the delete.
			record.timeLength = chargeLength;
			
			long count = 0;
			// If delete or insert throws, the error is logged and count may stay 0. The flag is
			// still cleared.
			try {
				count = dao.deleteChargeRecord();
				dao.insertChargeRecord(record);
			} catch (Exception e) {
				Logger.logError("SplashActivity", e.getMessage());
			}
			
			ZTSaverDoctor.running = false;
			Logger.logDebugIf(true, "SplashActivity", "delete charge record count: " + count);
		}
		
		Logger.logDebugIf(true, "SplashActivity", "Leave cleanRecordDB method ");
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
}
