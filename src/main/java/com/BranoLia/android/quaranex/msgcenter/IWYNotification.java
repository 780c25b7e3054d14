package com.BranoLia.android.quaranex.msgcenter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.MainActivity;

/**
 * Static helpers for system notifications. On API 15 exactly, the Notification is built by hand;
 * on every other level, Notification.Builder is used.
 */
@SuppressLint("NewApi")
@TargetApi(11)
public class IWYNotification {
	
	/**
	 * Id for the next numbered notification. It goes up by one per post, so the last one posted is
	 * mNotificationID-1. Being static, it starts again at 0 in a new process.
	 */
	private static int mNotificationID = 0;
	
	public static void showNitification(Context c,String tickerText, String title, String content){
		
		// Any exception is swallowed. Nothing is posted, and if the failure comes before the
		// increment, the counter stays as it was.
		try {
			
			NotificationManager mNotificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
			// Only the latest notification stays in the tray. For example, after posts with ids 0
			// and 1 the counter is 2, so the next call cancels 1 and posts 2.
			if(mNotificationID>0){
				
				mNotificationManager.cancel(mNotificationID-1);
			}
			
			int notifyIconID = R.drawable.notify_icon;
			
			if(Build.VERSION.SDK_INT==15){
				
				Notification notification = new Notification();

				// the ticker-text for the notification bar
				notification.tickerText = tickerText;

				// the icon for the status bar
				notification.icon = notifyIconID;

				// the timestamp for the entry
				notification.when = System.currentTimeMillis();

				// Set the notification to auto-cancel. This means that the
				// notification will disappear after the user
				// selects it from the notifications view. This is done using a PendingIntent and the FLAG_AUTO_CANCEL flag.
				notification.flags |= Notification.FLAG_ONGOING_EVENT;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				// The pattern is off for 500 ms, then on for 1 ms.
				notification.vibrate = new long[]{500,1};
				
				// The shown number equals this notification's id, e.g. 0 on the first post.
				notification.number = mNotificationID;
				
				final Intent intent = new Intent(c, MainActivity.class);
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK  | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				
				Intent noVewIntent = new Intent(c,IWYNoViewActivity.class);
				
				// getActivities starts the intents in array order. MainActivity is created
				// underneath, and the last intent ends up on top.
				final Intent[] realIntents = new Intent[2];
				realIntents[0] = intent;
				realIntents[1] = noVewIntent;
				
				// @FLAG_UPDATE_CURRENT:如果PendingIntent已经存在，则保留它并只替换他的extra数据
				PendingIntent contentItent = PendingIntent.getActivities(c, 0, realIntents, PendingIntent.FLAG_UPDATE_CURRENT);
				// Set the info for the views that show in the notification panel.
				notification.setLatestEventInfo(c, title,content, contentItent);
				
				mNotificationManager.notify(mNotificationID, notification);
				
				mNotificationID++;
				
			}else{
				
				Notification.Builder builder = new Notification.Builder(c);
				
				builder.setAutoCancel(true)
						.setSmallIcon(notifyIconID)
						.setContentTitle(title)
						.setContentText(content)
						.setTicker(tickerText)
						.setOngoing(false)
						.setWhen(System.currentTimeMillis())
						.setVibrate(new long[]{500,1});
				
				final Intent intent = new Intent(c, MainActivity.class);
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK  | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				
				Intent noVewIntent = new Intent(c,IWYNoViewActivity.class);
				
				final Intent[] realIntents = new Intent[2];
				realIntents[0] = intent;
				realIntents[1] = noVewIntent;
				
				// Every call uses request code 0 and the same targets, so all calls resolve to one
				// PendingIntent. FLAG_UPDATE_CURRENT keeps it and swaps in the newest extras.
				PendingIntent contentItent = PendingIntent.getActivities(c, 0, realIntents, PendingIntent.FLAG_UPDATE_CURRENT);
				builder.setContentIntent(contentItent);
		        
		        Notification notification = builder.build(); 
		        notification.icon = notifyIconID;
		        
		        mNotificationManager.notify(mNotificationID, notification);
		        
		        mNotificationID++;
				
			}
		
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Posted under the fixed id -1 and cancelled at once, so it does not stay in the tray. It
	 * never reads or changes mNotificationID or the numbered notifications.
	 */
	public static void showAutoGoingNotification(Context c,String tickerText, String title, String content){
		
		try {
			
			NotificationManager mNotificationManager = (NotificationManager) c
					.getSystemService(Context.NOTIFICATION_SERVICE);
			
			int notifyIconID = R.drawable.notify_icon;
			
			if(Build.VERSION.SDK_INT==15){
				
				Notification notification = new Notification();

				// the ticker-text for the notification bar
				notification.tickerText = tickerText;

				// the icon for the status bar
				notification.icon = notifyIconID;

				// the timestamp for the entry
				notification.when = System.currentTimeMillis();

				// Set the notification to auto-cancel. This means that the
				// notification will disappear after the user
				// selects it from the notifications view. This is done using a PendingIntent and the FLAG_AUTO_CANCEL
				// flag.
				notification.flags |= Notification.FLAG_ONGOING_EVENT;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.vibrate = new long[]{500,1};
				
				notification.number = mNotificationID;
				
				final Intent intent = new Intent(c, MainActivity.class);
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK  | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				
				Intent noViewIntent = new Intent(c,IWYNoViewActivity.class);
				
				final Intent[] realIntents = new Intent[2];
				realIntents[0] = intent;
				realIntents[1] = noViewIntent;
				
				// @FLAG_UPDATE_CURRENT:如果PendingIntent已经存在，则保留它并只替换他的extra数据
				PendingIntent contentItent = PendingIntent.getActivities(c, 0, realIntents, PendingIntent.FLAG_UPDATE_CURRENT);
				
				// Set the info for the views that show in the notification panel.
				notification.setLatestEventInfo(c, title,content, contentItent);
				notification.number = -1;
				
				mNotificationManager.notify(-1, notification);
				mNotificationManager.cancel(-1);
				
			}else{
				
				Notification.Builder builder = new Notification.Builder(c);
				builder.setAutoCancel(true)
						.setSmallIcon(notifyIconID)
						.setContentTitle(title)
						.setContentText(content)
						.setTicker(tickerText)
						.setOngoing(false)
						.setWhen(System.currentTimeMillis())
						.setVibrate(new long[]{500,1});
				
				final Intent intent = new Intent(c, MainActivity.class);
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK  | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				// On this path a tap opens only MainActivity. SINGLE_TOP reuses an instance
				// already on top instead of stacking another.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						
				// Flags 0 with request code 0: an existing matching PendingIntent is reused as it
				// is.
				PendingIntent contentItent = PendingIntent.getActivity(c, 0, intent, 0);
				
				builder.setContentIntent(contentItent);
		        
		        Notification notification = builder.build(); 
		        notification.icon = notifyIconID;
		        mNotificationManager.notify(-1, notification);
		        mNotificationManager.cancel(-1);
				
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Same flow as the text version, but the texts come from gMsg. The top activity is
	 * NoDisplayActivity, which carries gMsg under "global", the key IWYNoViewActivity reads. A
	 * null gMsg throws inside the try, and nothing is posted.
	 */
	public static void showNitification(Context c,GlobalMsg gMsg){
		
		try {
			
			NotificationManager mNotificationManager = (NotificationManager) c.getSystemService(Context.NOTIFICATION_SERVICE);
			if(mNotificationID>0){
				
				mNotificationManager.cancel(mNotificationID-1);
			}
			
			String tickerText = gMsg.getTicker();
			String title = gMsg.getTitle();
			String content = gMsg.getContent();
			
			int notifyIconID = R.drawable.notify_icon;
			
			if(Build.VERSION.SDK_INT==15){
				
				Notification notification = new Notification();

				// the ticker-text for the notification bar
				notification.tickerText = tickerText;

				// the icon for the status bar
				notification.icon = notifyIconID;

				// the timestamp for the entry
				notification.when = System.currentTimeMillis();

				// Set the notification to auto-cancel. This means that the
				// notification will disappear after the user
				// selects it from the notifications view. This is done using a PendingIntent and the FLAG_AUTO_CANCEL flag.
				notification.flags |= Notification.FLAG_ONGOING_EVENT;
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.vibrate = new long[]{500,1};
				
				notification.number = mNotificationID;
				
				final Intent intent = new Intent(c, MainActivity.class);
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK  | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				
				Intent noViewIntent = new Intent(c,NoDisplayActivity.class);
				noViewIntent.putExtra("global", gMsg);
				
				final Intent[] realIntents = new Intent[2];
				realIntents[0] = intent;
				realIntents[1] = noViewIntent;
				
				// @FLAG_UPDATE_CURRENT:如果PendingIntent已经存在，则保留它并只替换他的extra数据
				PendingIntent contentItent = PendingIntent.getActivities(c, 0, realIntents, PendingIntent.FLAG_UPDATE_CURRENT);
				
				// Set the info for the views that show in the notification panel.
				notification.setLatestEventInfo(c, title,content, contentItent);
				
				mNotificationManager.notify(mNotificationID, notification);
				
				mNotificationID++;
				
			}else{
				
				Notification.Builder builder = new Notification.Builder(c);
				
				builder.setAutoCancel(true)
						.setSmallIcon(notifyIconID)
						.setContentTitle(title)
						.setContentText(content)
						.setTicker(tickerText)
						.setOngoing(false)
						.setWhen(System.currentTimeMillis())
						.setVibrate(new long[]{500,1});
				
				final Intent intent = new Intent(c, MainActivity.class);
				intent.setAction(android.content.Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK  | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				
				
				Intent noVewIntent = new Intent(c,NoDisplayActivity.class);
				noVewIntent.putExtra("global", gMsg);
				
				final Intent[] realIntents = new Intent[2];
				realIntents[0] = intent;
				realIntents[1] = noVewIntent;
				
				// All numbered posts share this PendingIntent. After this call, tapping an older
				// notification still in the tray delivers this gMsg.
				PendingIntent contentItent = PendingIntent.getActivities(c, 0, realIntents, PendingIntent.FLAG_UPDATE_CURRENT);
				
				builder.setContentIntent(contentItent);
		        
		        Notification notification = builder.build(); 
		        notification.icon = notifyIconID;
		        
		        mNotificationManager.notify(mNotificationID, notification);
		        
		        mNotificationID++;
				
			}
		
		} catch (Exception e) {
			
		}
		
	}
}
