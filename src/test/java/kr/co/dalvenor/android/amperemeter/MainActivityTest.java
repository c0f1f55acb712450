/*
 * Exercises the launcher activity under Robolectric by broadcasting battery intents the way the
 * system would and reading the current text view. Battery-changed intents are sent sticky, so a
 * later fresh read, such as on power connection, finds the last one. ShadowLog records reveal
 * errors the activity logs under its tag instead of throwing.
 */
package kr.co.dalvenor.android.amperemeter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();

	/** 배터리 장치 대신 시스템이 보내는 배터리 정보 인탠트. */
	private static Intent battery(int status, int currentNow) {
		// The extra name "current_now" is set directly; the tests expect 1500 to be shown as
		// "1.500".
		return new Intent(Intent.ACTION_BATTERY_CHANGED)
		        .putExtra(BatteryManager.EXTRA_STATUS, status)
		        .putExtra("current_now", currentNow);
	}

	/** 시스템처럼 인탠트를 보내고 (배터리 정보는 sticky), 화면의 전류 값을 반환한다. */
	private String show(Activity activity, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			app.sendStickyBroadcast(intent);
		} else {
			app.sendBroadcast(intent);
		}
		// Receivers run on the main looper, so it is idled before the text is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) activity.findViewById(R.id.textView)).getText().toString();
	}

	private boolean errorLogged() {
		return ShadowLog.getLogs().stream().anyMatch(log -> log.type == Log.ERROR && log.tag.equals("MainActivity"));
	}

	/** 런처처럼 시작한다. README 의 시작 명령이 이것을 실행하여 화면을 출력한다. */
	@Test public void launch() throws Exception {
		// A charging battery, as the device keeps it in its sticky intent.
		app.sendStickyBroadcast(battery(BatteryManager.BATTERY_STATUS_CHARGING, 1500));
		// Resolves the activity the manifest registers as launcher rather than naming
		// MainActivity, so the test follows the launcher entry.
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(
		        Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
		Toolbar toolbar = activity.findViewById(R.id.toolbar);
		String amperage = ((TextView) activity.findViewById(R.id.textView)).getText().toString();
		// Printed so that running the test shows the toolbar title and the reading.
		System.out.println(toolbar.getTitle() + "\n" + amperage);

		assertEquals(app.getString(R.string.app_name_detail), toolbar.getTitle());
		assertEquals(toolbar.getTitle(), activity.getSupportActionBar().getTitle());
		assertSame(activity.getDrawable(R.mipmap.ic_launcher).getConstantState(), toolbar.getLogo().getConstantState());
		// The sticky charging intent sent before setup is read at creation: 1500 becomes "1.500".
		assertEquals("1.500", amperage);
	}

	@Test public void liveReading() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("2.000", show(activity, battery(BatteryManager.BATTERY_STATUS_FULL, 2000)));
		// Discharging clears the reading to "-.---" even though current_now still says 2000; full
		// and charging both show it.
		assertEquals("-.---", show(activity, battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 2000)));
		assertEquals("1.800", show(activity, battery(BatteryManager.BATTERY_STATUS_CHARGING, 1800)));
		assertEquals("-.---", show(activity, new Intent(Intent.ACTION_POWER_DISCONNECTED)));
		// Power connection triggers a fresh read of the sticky intent, which still holds the
		// charging 1800 sent by the earlier call.
		assertEquals("1.800", show(activity, new Intent(Intent.ACTION_POWER_CONNECTED)));
	}

	@Test public void failedReadingShowsError() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// No battery intent is kept, so the fresh read finds none.
		assertEquals("ERROR", show(activity, new Intent(Intent.ACTION_POWER_CONNECTED)));
		assertTrue(errorLogged());
	}

	@Test public void pauseUnregisters() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup().pause();
		// After pause the charging broadcast doesn't reach the activity, so the text stays empty.
		assertEquals("", show(controller.get(), battery(BatteryManager.BATTERY_STATUS_CHARGING, 1500)));
		// A second unregister fails, and is only logged.
		controller.get().onPause();
		assertTrue(errorLogged());
	}

	@Test public void settingsItem() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The settings item is reported as handled; the test checks only the true return.
		assertTrue(activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings)));
	}
}
