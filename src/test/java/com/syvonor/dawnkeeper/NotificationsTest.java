/*
 * Checks the local reminders. Stopping the game makes NotificationScheduler read the remaining
 * times from the NativeLib shadow and set one alarm per reminder. stopAllNotifications cancels
 * those alarms, and AlarmReceiver turns an alarm's intent into a notification. The static
 * GameActivity.appIsActive flag ties them together: stopping clears it, stopAllNotifications sets
 * it, and the receiver posts only while it is false.
 */
package com.syvonor.dawnkeeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.syvonor.dawnkeeper.Notifications.AlarmReceiver;
import com.syvonor.dawnkeeper.Notifications.NotificationScheduler;

import java.util.Calendar;
import java.util.List;

import nativelib.NativeLib;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

public class NotificationsTest extends GameTest {
	/**
	 * Reads the alarms that Robolectric's shadow AlarmManager holds now, so each call sees any
	 * cancellation made since the last one.
	 */
	private List<ScheduledAlarm> alarms() {
		return shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/**
	 * An alarm whose intent has no IS_ENERGY extra counts as the daily-reward alarm.
	 */
	private static boolean isEnergy(ScheduledAlarm alarm) {
		return shadowOf(alarm.operation).getSavedIntent().getBooleanExtra(AlarmReceiver.IS_ENERGY, false);
	}

	/**
	 * Times are in seconds and must be set before stopping, when the scheduler reads them; one
	 * energy unit takes 300 s.
	 */
	private void stopWithRemainingTimes(float fullRestore, float dailyReward) {
		NativeLib.fullRestoreRemainingTime = fullRestore;
		NativeLib.oneEnergyRestoreDuration = 300;
		NativeLib.dailyRewardRemainingTime = dailyReward;
		controller.pause().stop();
	}

	@Test
	public void onStopSchedulesBothAlarmsAndStoppingCancelsThem() {
		// The scheduler reads its own clock, so the trigger is only bounded: 1800 s adds 1,800,000
		// ms to both before and after.
		long before = Calendar.getInstance().getTimeInMillis();
		stopWithRemainingTimes(1800, 3600);
		long after = Calendar.getInstance().getTimeInMillis();

		assertFalse(GameActivity.appIsActive);
		assertEquals(2, alarms().size());
		for (ScheduledAlarm alarm : alarms()) {
			long delay = isEnergy(alarm) ? 1800000 : 3600000;
			assertEquals(AlarmManager.RTC, alarm.getType());
			assertTrue(alarm.getTriggerAtMs() >= before + delay && alarm.getTriggerAtMs() <= after + delay);
		}
		assertTrue(isEnergy(alarms().get(0)));

		NotificationScheduler.getInstance().stopAllNotifications();
		assertTrue(alarms().isEmpty());
		assertTrue(GameActivity.appIsActive);
	}

	@Test
	public void noEnergyAlarmWhenLessThanOneUnitIsLeftToRestore() {
		// 299 s is under the 300 s of one energy unit, so only the daily-reward alarm is set.
		stopWithRemainingTimes(299, 3600);
		assertEquals(1, alarms().size());
		assertFalse(isEnergy(alarms().get(0)));
	}

	@Test
	public void receiverPostsOnlyWhileTheGameIsNotActiveAndOpensTheGame() {
		NotificationManager manager = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent energy = new Intent(activity, AlarmReceiver.class).putExtra(AlarmReceiver.IS_ENERGY, true);
		// The game is still active here, so nothing is posted.
		new AlarmReceiver().onReceive(activity, energy);
		assertTrue(shadowOf(manager).getAllNotifications().isEmpty());

		GameActivity.appIsActive = false;
		new AlarmReceiver().onReceive(activity, energy);
		Notification posted = shadowOf(manager).getAllNotifications().get(0);
		assertEquals(activity.getString(R.string.notification_status_bar_text_energy), posted.tickerText.toString());
		assertEquals(activity.getString(R.string.notification_title_energy), posted.extras.getString(Notification.EXTRA_TITLE));
		assertEquals(activity.getString(R.string.notification_message_energy), posted.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(GameActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());

		// With no IS_ENERGY extra, the daily-reward texts are used; the count of one shows that
		// this post replaces the energy notification, so both kinds share one notification id.
		new AlarmReceiver().onReceive(activity, new Intent(activity, AlarmReceiver.class));
		posted = shadowOf(manager).getAllNotifications().get(0);
		assertEquals(1, shadowOf(manager).size());
		assertEquals(activity.getString(R.string.notification_title_daily_reward), posted.extras.getString(Notification.EXTRA_TITLE));
	}
}
