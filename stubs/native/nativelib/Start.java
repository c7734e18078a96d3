/*
 * The start: runs GameActivity under Robolectric as Android would (create, start, resume, then
 * pause, stop, destroy) with the log printed, then prints the content view with the engine's
 * view and the alarms that onStop scheduled. `mvn -B test -Dtest=Start` runs it; the test suite
 * does not.
 */
package nativelib;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syvonor.dawnkeeper.GameActivity;
import com.syvonor.dawnkeeper.Notifications.AlarmReceiver;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		ShadowLog.stream = System.out;
		NativeLib.fullRestoreRemainingTime = 1800;
		NativeLib.oneEnergyRestoreDuration = 300;
		NativeLib.dailyRewardRemainingTime = 3600;

		ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class).create().start().resume();
		System.out.println("Content view:");
		print(game.get().findViewById(android.R.id.content), "  ");
		AlarmManager alarms = (AlarmManager) game.get().getSystemService(Context.ALARM_SERVICE);
		game.pause().stop();
		System.out.println("Alarms scheduled by onStop:");
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			boolean energy = shadowOf(alarm.operation).getSavedIntent().getBooleanExtra(AlarmReceiver.IS_ENERGY, false);
			System.out.println("  " + (energy ? "energy" : "daily reward") + " at " + new Date(alarm.getTriggerAtMs()));
		}
		game.destroy();
	}

	private static void print(View view, String indent) {
		System.out.println(indent + view.getClass().getName());
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
