/*
 * Shows the charging current in a text view while the activity is in the foreground. onResume
 * registers a PowerReceiver for battery-changed, power-connected and power-disconnected
 * broadcasts, and onPause unregisters it. The receiver calls back into showAmperage, which turns
 * each value into display text. The lazy getters build the filter, receiver and view once and then
 * reuse them.
 */
package kr.co.dalvenor.android.amperemeter;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MainActivity extends AppCompatActivity {
	final Logger logger = LoggerFactory.getLogger(MainActivity.class);

	private IntentFilter intentFilter = null;
	private BroadcastReceiver batteryReceiver = null;
	private TextView amperageView = null;

	private IntentFilter getIntentFilter() {
		if (intentFilter == null) {
			intentFilter = new IntentFilter();
			intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
			intentFilter.addAction(Intent.ACTION_POWER_CONNECTED);
			intentFilter.addAction(Intent.ACTION_POWER_DISCONNECTED);
		}
		return intentFilter;
	}

	/**
	 * Caching the receiver means onPause unregisters the very object that onResume registered; a
	 * new instance each time would not match the registration.
	 */
	private BroadcastReceiver getBatteryReceiver() {
		if (batteryReceiver == null) {
			batteryReceiver = new PowerReceiver(this);
		}
		return batteryReceiver;
	}

	private TextView getAmperageView() {
		if (amperageView == null) {
			amperageView = findViewById(R.id.textView);
		}
		return amperageView;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		Toolbar toolbar = findViewById(R.id.toolbar);
		toolbar.setLogo(R.mipmap.ic_launcher);
		toolbar.setTitle(R.string.app_name_detail);
		setSupportActionBar(toolbar);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		int id = item.getItemId();

		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A failed unregister is logged and not rethrown, so pausing still finishes.
		try {
			unregisterReceiver(getBatteryReceiver());
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering on every resume pairs with unregistering on every pause, so updates only
		// arrive while the screen is visible.
		try {
			registerReceiver(getBatteryReceiver(), getIntentFilter());
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}

	/*
	 * 값을 시각화하여 나타내 준다.
	 * -1 이면 측정 값 없음, 그 밖의 음수는 오류로 표시한다.
	 */
	void showAmperage(final float amperage) {
		// For example, 0.5 shows "0.500", -1 shows "-.---", and -2, which the receiver sends after
		// an exception, shows "ERROR".
		if (amperage >= 0) {
			getAmperageView().setText(String.format("%1.3f", amperage));
		} else if (amperage == -1) {
			getAmperageView().setText("-.---");
		} else {
			getAmperageView().setText("ERROR");
		}
	}
}
