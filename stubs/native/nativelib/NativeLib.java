/*
 * Stand-in for the game's native library (its C++ side, which is not here): under Robolectric,
 * these shadows answer the project's native methods. Each callback is recorded in order with its
 * arguments, and logged; the three remaining-time queries give the game's state, in seconds,
 * which a run or a test sets.
 */
package nativelib;

import android.util.Log;

import com.syvonor.dawnkeeper.AdMobFullScreen;
import com.syvonor.dawnkeeper.Notifications.NotificationScheduler;
import com.syvonor.dawnkeeper.PurchaseManager;
import com.syvonor.dawnkeeper.gamecenter.GameCenterManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class NativeLib {
	private static final String TAG = "NativeLib";

	public static final List<String> calls = new ArrayList<>();
	public static float fullRestoreRemainingTime;
	public static float dailyRewardRemainingTime;
	public static float oneEnergyRestoreDuration;

	static void record(String call) {
		calls.add(call);
		Log.i(TAG, call);
	}

	@Implements(AdMobFullScreen.class)
	public static class ShadowAdMobFullScreen {
		@Implementation
		protected static void onAdFailedToLoad() {
			record("onAdFailedToLoad()");
		}

		// The game asks whether the ad is ready when it hears of it.
		@Implementation
		protected static void onAdLoaded() {
			record("onAdLoaded() isReady=" + AdMobFullScreen.isReady());
		}
	}

	@Implements(PurchaseManager.Listener.class)
	public static class ShadowPurchaseListener {
		@Implementation
		protected void onProductPurchased(String productId) {
			record("onProductPurchased(" + productId + ")");
		}

		@Implementation
		protected void onProductPurchaseFailed(String productId, String message) {
			record("onProductPurchaseFailed(" + productId + ", " + message + ")");
		}

		@Implementation
		protected void onProductsLoaded() {
			record("onProductsLoaded()");
		}

		@Implementation
		protected void onProductsLoadFailed(String message) {
			record("onProductsLoadFailed(" + message + ")");
		}
	}

	@Implements(GameCenterManager.class)
	public static class ShadowGameCenterManager {
		@Implementation
		protected void onSignInFailedNative() {
			record("onSignInFailedNative()");
		}

		@Implementation
		protected void onSignInSucceededNative() {
			record("onSignInSucceededNative()");
		}
	}

	@Implements(NotificationScheduler.class)
	public static class ShadowNotificationScheduler {
		@Implementation
		protected float getFullRestoreRemainingTime() {
			return fullRestoreRemainingTime;
		}

		@Implementation
		protected float getDailyRewardRemainingTime() {
			return dailyRewardRemainingTime;
		}

		@Implementation
		protected float getOneEnergyRestoreDuration() {
			return oneEnergyRestoreDuration;
		}
	}
}
