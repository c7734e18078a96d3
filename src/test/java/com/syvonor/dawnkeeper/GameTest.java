/*
 * Gives every test class a fresh GameActivity and fresh game singletons. Reflection writes their
 * static fields directly: GameCenterManager and NotificationScheduler are cleared to null and
 * PurchaseManager gets a new instance. All of this happens before the activity is built, so its
 * startup code sees the fresh objects. Subclasses then run work posted to the main thread by
 * calling idle.
 */
package com.syvonor.dawnkeeper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syvonor.dawnkeeper.Notifications.NotificationScheduler;
import com.syvonor.dawnkeeper.gamecenter.GameCenterManager;

import java.lang.reflect.Field;

import nativelib.NativeLib;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Each test starts as a new process would: the game's singletons are cleared, no native callback
 * is recorded yet, and GameActivity is created, started and resumed.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected ActivityController<GameActivity> controller;
	protected GameActivity activity;

	@Before
	public void startGame() throws Exception {
		// Clearing before the activity is built matters: otherwise its creation would reuse
		// objects left by an earlier test.
		for (Class<?> singleton : new Class<?>[] {GameCenterManager.class, NotificationScheduler.class}) {
			setStatic(singleton, "mInstance", null);
		}
		setStatic(PurchaseManager.class, "s_purchaseManager", new PurchaseManager());
		NativeLib.calls.clear();
		controller = Robolectric.buildActivity(GameActivity.class).create().start().resume();
		activity = controller.get();
	}

	private static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field field = type.getDeclaredField(name);
		// setAccessible lets the write reach fields that are not visible from this package.
		field.setAccessible(true);
		field.set(null, value);
	}

	/** Runs what has been posted to the main thread. */
	protected static void idle() {
		// Runs only tasks that are already due; delayed tasks wait for idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
