/*
 * Schedules one-shot wall-clock alarms that send broadcasts to AlarmReceiver when energy will be
 * fully restored and when the daily reward becomes due. The delays come from native methods in
 * seconds. The scheduler is a lazily created singleton bound to the Cocos2dx activity.
 * startAllNotifications marks the app inactive and schedules both alarms; stopAllNotifications
 * marks it active and cancels them. AlarmReceiver reads that flag before posting.
 */
package com.syvonor.dawnkeeper.Notifications;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.syvonor.dawnkeeper.GameActivity;

import java.util.Calendar;

import org.cocos2dx.lib.Cocos2dxHelper;

public class NotificationScheduler {
	
	private static final String TAG = NotificationScheduler.class.getName() ;
	// unique request codes for alarms
    private static final int REQUEST_CODE_ENERGY = 1;
    /**
     * The request codes must differ because PendingIntent matching ignores extras. Both intents
     * target the same receiver, so with one code the second getBroadcast would return the first
     * PendingIntent with its old IS_ENERGY value.
     */
    private static final int REQUEST_CODE_REWARD = 2;
    private Context mContext;
    private static NotificationScheduler mInstance = null;


    /**
     * The first call must come after Cocos2dxHelper has an activity, since the constructor keeps
     * the context it returns for every later alarm.
     */
    public static NotificationScheduler getInstance() {
      if (mInstance == null) {
        mInstance = new NotificationScheduler();
      }
      return mInstance;
    }
    
    private NotificationScheduler() { 
      mContext = Cocos2dxHelper.getActivity();
    }
    
    public void stopAllNotifications() {
    	GameActivity.appIsActive = true;
    	cancelAlarms();
    }
    public void startAllNotifications() {
    	GameActivity.appIsActive = false;
    	scheduleEnergyNotification();
    	scheduleDailyRewardNotification();
    }
    
    public void scheduleEnergyNotification() {
      GameActivity.appIsActive = false;
      Calendar calendar = Calendar.getInstance();
        
      float remainingTime = getFullRestoreRemainingTime();
      // Example: with 45 s left and 300 s per unit, no alarm is set. With 1800 s left, the trigger
      // is now plus 1,800,000 ms.
      if (remainingTime < getOneEnergyRestoreDuration()) {
    	// Skip when less than one energy unit is left to restore
        return;
      }
      long triggerTime = calendar.getTimeInMillis()
              + (long) (remainingTime * 1000f);
      Intent intent = new Intent(mContext, AlarmReceiver.class);
      intent.putExtra(AlarmReceiver.IS_ENERGY, true);
      PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
              REQUEST_CODE_ENERGY, intent, 0);
      AlarmManager alarmManager = (AlarmManager) mContext
              .getSystemService(Context.ALARM_SERVICE);
      // RTC alarms use wall-clock time and do not wake the device. Setting again with an equal
      // PendingIntent replaces the earlier alarm.
      alarmManager.set(AlarmManager.RTC, triggerTime, pendingIntent);
      
    }
    
	public void scheduleDailyRewardNotification() {
      GameActivity.appIsActive = false;
      Calendar calendar = Calendar.getInstance();
      // There is no minimum check here, so a remaining time of zero or less gives a trigger at or
      // before now, which AlarmManager fires at once.
      long triggerTime = calendar.getTimeInMillis()
              + (long) (getDailyRewardRemainingTime() * 1000f);
      Intent intent = new Intent(mContext, AlarmReceiver.class);
      intent.putExtra(AlarmReceiver.IS_ENERGY, false);
      PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext,
              REQUEST_CODE_REWARD, intent, 0);
      AlarmManager alarmManager = (AlarmManager) mContext
              .getSystemService(Context.ALARM_SERVICE);
      alarmManager.set(AlarmManager.RTC, triggerTime, pendingIntent);
      
    }
    
    public void cancelAlarms() {
		// Cancel alarm
		Intent intent = new Intent(mContext, AlarmReceiver.class);
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, REQUEST_CODE_ENERGY, intent, 0);
		AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(pendingIntent);
		// The PendingIntents are cancelled too, or the next schedule would get them back with this
		// bare Intent, and its alarm would fire without the IS_ENERGY extra.
		pendingIntent.cancel();
		pendingIntent = PendingIntent.getBroadcast(mContext, REQUEST_CODE_REWARD, intent, 0);
		alarmManager.cancel(pendingIntent);
		pendingIntent.cancel();

	}
    
    private native float getFullRestoreRemainingTime();
    private native float getDailyRewardRemainingTime();
	private native float getOneEnergyRestoreDuration();
}
