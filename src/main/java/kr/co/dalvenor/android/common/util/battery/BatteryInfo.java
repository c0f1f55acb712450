package kr.co.dalvenor.android.common.util.battery;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.SystemClock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class BatteryInfo {
	/** Singleton */
	private static BatteryInfo instance = null;

	private final Logger logger = LoggerFactory.getLogger(BatteryInfo.class);
	
	private Intent lastIntent = null;
	private long lastUpdateTime = 0;
	private Object lock = new Object();
	
	private final long refreshIntervalMs = 180*1000; // 3분

	private BatteryInfo() {
	}

	/*
	 * Get instance
	 */
	public static BatteryInfo getInstance() {
		if (instance == null) {
			synchronized (BatteryInfo.class) {
				if (instance == null) {
					instance = new BatteryInfo();
				}
			}
		}
		return instance;
	}

	/*
	 * 배터리 정보에 대한 인탠트 객체를 사용하여 Status 값을 반환
	 *
	 * @see android.os.BatteryManager.BATTERY_STATUS_*
	 *
	 * @param intent
	 */
	public int getStatus(final Intent intent) {
		// A missing status gives UNKNOWN, which isCharging treats as not charging.
		return intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
	}

	/*
	 * 배터리 정보에 대한 인탠트 객체를 받아온다.
	 *
	 * @param context
	 */
	public Intent fetchBatteryIntent(final Context context) {
		// A null receiver registers nothing; it only returns the current sticky battery intent,
		// which may be null.
		return this.lastIntent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
	}


	/*
	 * 인탠트의 "current_now" 값을 반환한다. 없으면 0.
	 *
	 * @param intent
	 */
	public int getCurrentNow(final Intent intent) {
		// A missing extra gives 0, which is shown as 0.000.
		return intent.getIntExtra("current_now", 0);
	}

	/*
	 * 배테리 인탠트 객체를 갱신해준다.
	 *
	 * @param context
	 */
	public Intent refreshBatteryIntent(final Context context) {
		synchronized (lock) {
			// The timestamp and the intent are updated together under the lock.
			lastUpdateTime = SystemClock.elapsedRealtime();
			this.lastIntent = fetchBatteryIntent(context);
		}
		return this.lastIntent;
	}

	/** 현재 충전중인 상태인지 여부를 반환한다. */
	public boolean isCharging(final Intent intent) {
		int status = getStatus(intent);
		// FULL counts as charging, so a full battery on power still shows a value.
		return status == BatteryManager.BATTERY_STATUS_CHARGING ||
		       status == BatteryManager.BATTERY_STATUS_FULL;
	}

	/*
	 * 충전중이면 current_now 값을 1000 으로 나눈 값을, 아니면 0 을 반환한다.
	 *
	 * @param intent
	 */
	public float getCurrentAmps(final Intent intent) {
		if (isCharging(intent)) {
			// Float division keeps the fraction. For example, 1500 gives 1.5, where integer
			// division would give 1.
			return getCurrentNow(intent) / 1000f;
		} else {
			return 0;
		}
	}
}
