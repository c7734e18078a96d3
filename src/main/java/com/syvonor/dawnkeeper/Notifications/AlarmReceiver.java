/*
 * Posts a status-bar notification when an alarm broadcast arrives while the game is not in the
 * foreground. A boolean extra picks between the energy texts and the daily-reward texts. Tapping
 * the notification opens GameActivity and clears the notification.
 */
package com.syvonor.dawnkeeper.Notifications;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.syvonor.dawnkeeper.GameActivity;
import com.syvonor.dawnkeeper.R;

public class AlarmReceiver extends BroadcastReceiver {

    /**
     * Extra key: NotificationScheduler puts true for the energy alarm and false for the
     * daily-reward alarm. A missing extra reads as false, so the daily-reward texts are shown.
     */
    public static String IS_ENERGY = "isEnergy";

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
          // NotificationScheduler sets this flag true in stopAllNotifications and false when it
          // schedules. While it is true, the broadcast is dropped silently.
          if (!GameActivity.appIsActive) {
            boolean isEnergy = intent.getBooleanExtra(IS_ENERGY, false);
            sendNotification(context.getApplicationContext(), isEnergy);
          }
        } catch (Exception e) {
          // Any failure while reading or posting is only printed, so onReceive always returns
          // normally.
          e.printStackTrace();
        }
    }

    @SuppressWarnings("deprecation")
    private void sendNotification(Context ctx, boolean isEnergy) { 
        String status_bar = ctx.getString(isEnergy ? R.string.notification_status_bar_text_energy : R.string.notification_status_bar_text_daily_reward); 
        String title = ctx.getString(isEnergy ? R.string.notification_title_energy: R.string.notification_title_daily_reward); 
        String message = ctx.getString(isEnergy ? R.string.notification_message_energy: R.string.notification_message_daily_reward); 
        
        // Build Notification 
        Notification notification = new Notification( R.drawable.icon, status_bar, System.currentTimeMillis() );
        Intent intent = new Intent( ctx, GameActivity.class ); 
        PendingIntent pIntent = PendingIntent.getActivity( ctx, 0, intent, 0 );
        notification.setLatestEventInfo( ctx, title, message, pIntent ); 
        // Clear notification after its selected 
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        NotificationManager manager = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        // Both kinds use notification ID 1, so a later notification replaces an earlier one that
        // is still shown.
        manager.notify( 1, notification ); 
    }

}
