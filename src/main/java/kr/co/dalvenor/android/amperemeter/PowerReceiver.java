/*
 * Maps power broadcasts to values for MainActivity.showAmperage. Battery-changed shows the current
 * while charging and -1 otherwise. Power-connected shows the current from a battery intent freshly
 * read through BatteryInfo. Disconnected shows -1. Any exception is logged and shown as -2.
 */
package kr.co.dalvenor.android.amperemeter;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import kr.co.dalvenor.android.common.util.battery.BatteryInfo;

class PowerReceiver extends BroadcastReceiver {

	final MainActivity activity;

	PowerReceiver(final MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		String action = intent.getAction();
		try {
			if (Intent.ACTION_BATTERY_CHANGED.equalsIgnoreCase(action)) {
				if (BatteryInfo.getInstance().isCharging(intent)) {
					activity.showAmperage(BatteryInfo.getInstance().getCurrentAmps(intent));
				} else {
					activity.showAmperage(-1);
				}
			} else if (Intent.ACTION_POWER_CONNECTED.equalsIgnoreCase(action)) {
				// getCurrentAmps gives 0 if the refreshed intent does not report charging or full,
				// so this shows "0.000".
				activity.showAmperage(
				       BatteryInfo.getInstance().getCurrentAmps(BatteryInfo.getInstance().refreshBatteryIntent(activity)));
			} else if (Intent.ACTION_POWER_DISCONNECTED.equalsIgnoreCase(action)) {
				activity.showAmperage(-1);
			}
		} catch (Exception e) {
			activity.logger.error(e.getMessage(), e);
			activity.showAmperage(-2);
		}
	}
}
