/*
 * Builds and posts status-bar notifications from a message map, whose "systype" picks the title
 * and whose "content" gives the text. One shared instance holds the NotificationManager and a
 * running id. Four of the show methods go through initNotificationManager, which removes the
 * previous notification before bumping the id, so those methods keep one notification on screen at
 * a time. The methods differ in what a tap opens: NotificationActivity alone, NotificationActivity
 * stacked over MainActivity or LaunchActivity, or the caller's own activity class.
 * showAutoGoingNoti instead posts under a fixed id and queues a message that the main-thread
 * handler uses to remove it after 1.5 seconds.
 */
package com.rentenia.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.BranoLia.android.quaranex.MainActivity;
import com.BranoLia.android.quaranex.R;
import com.rentenia.start.LaunchActivity;

import java.util.HashMap;

public class NotificationHelper {
	/**
	 * Lazily created shared instance; every caller gets the same id counter and manager through
	 * it.
	 */
	private static NotificationHelper	notificationHelper	= null;
	/**
	 * Id of the latest notification from the counted methods; 0 means none has been posted yet, so
	 * there is nothing to cancel.
	 */
	private int					notificationId			= 0;
	/**
	 * Fetched from the first Context passed in and reused after that.
	 */
	private NotificationManager	manager					= null;

	/**
	 * Creates the instance on the first call and returns that same object on every later call.
	 */
	public static NotificationHelper getInstance() {
		if (notificationHelper == null) {
			notificationHelper = new NotificationHelper();
		}
		return notificationHelper;
	}

	/**
	 * 显示Notification
	 * */
	@SuppressWarnings("deprecation")
	public void showNoti(Context context, HashMap<String, String> map) {
		// Must run before building, since it sets manager and advances notificationId, which is
		// used below as both the badge number and the post id.
		initNotificationManager(context);

		Notification notification = new Notification();
		notification.icon = R.drawable.app_icon;
		notification.when = System.currentTimeMillis();
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		// This plain assignment replaces every earlier flag, so only FLAG_AUTO_CANCEL stays set
		// and a tap removes the notification.
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		// Under the Android vibration pattern this waits 500 ms and then vibrates for 1 ms.
		notification.vibrate = new long[] { 500, 1 };

		// After the first call this is 1, after the second 2, and so on, matching the id passed to
		// notify below.
		notification.number = notificationId;

		Intent intent = new Intent(context, NotificationActivity.class);

		// NEW_TASK is needed because the context may not be an activity; CLEAR_TOP removes any
		// activities above an existing NotificationActivity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("msg", map);

		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		String[] titCont = getTitleAndContent(map);
		notification.setLatestEventInfo(context, titCont[0], titCont[1], pendingIntent);
		// Reuses notificationId, which initNotificationManager just made one higher than the id it
		// cancelled.
		manager.notify(notificationId, notification);
	}

	/**
	 * 显示Notification,点击后先打开主界面
	 * 
	 * @param context
	 * @param map
	 */
	@SuppressWarnings("deprecation")
	public void showNotification(Context context, HashMap<String, String> map) {
		// Same setup as showNoti; only the tap target differs.
		initNotificationManager(context);

		Notification notification = new Notification();
		notification.icon = R.drawable.app_icon;
		notification.when = System.currentTimeMillis();
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.vibrate = new long[] { 500, 1 };

		notification.number = notificationId;

		// Placed first in the array, so MainActivity sits below NotificationActivity and Back from
		// the message returns to it.
		Intent intent0 = new Intent(context, MainActivity.class);
		intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		Intent intent1 = new Intent(context, NotificationActivity.class);

		intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent1.putExtra("msg", map);

		Intent[] intentArray = { intent0, intent1 };

		// getActivities starts the whole array on tap, and the last intent, the one carrying
		// "msg", is what the user sees.
		PendingIntent pendingIntent = PendingIntent.getActivities(context, 0, intentArray, PendingIntent.FLAG_CANCEL_CURRENT);

		String[] titCont = getTitleAndContent(map);
		notification.setLatestEventInfo(context, titCont[0], titCont[1], pendingIntent);

		manager.notify(notificationId, notification);
	}

	/**
	 * 显示Notification,点击后先打开启动界面
	 * 
	 * @param context
	 * @param map
	 */
	@SuppressWarnings("deprecation")
	public void showLaunchNotification(Context context, HashMap<String, String> map) {
		// Same as showNotification, except that LaunchActivity sits under NotificationActivity.
		initNotificationManager(context);

		Notification notification = new Notification();
		notification.icon = R.drawable.app_icon;
		notification.when = System.currentTimeMillis();
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		notification.flags = Notification.FLAG_AUTO_CANCEL;

		notification.vibrate = new long[] { 500, 1 };

		notification.number = notificationId;

		Intent intent0 = new Intent(context, LaunchActivity.class);
		intent0.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		Intent intent1 = new Intent(context, NotificationActivity.class);
		intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent1.putExtra("msg", map);
		Intent[] intentArray = { intent0, intent1 };

		PendingIntent pendingIntent = PendingIntent.getActivities(context, 0, intentArray, PendingIntent.FLAG_CANCEL_CURRENT);

		String[] titCont = getTitleAndContent(map);
		notification.setLatestEventInfo(context, titCont[0], titCont[1], pendingIntent);

		manager.notify(notificationId, notification);
	}

	/**
	 * 自动消失的显示Notification
	 * 
	 * @param context
	 * @param map
	 */
	@SuppressWarnings("deprecation")
	public void showAutoGoingNoti(Context context, HashMap<String, String> map) {
		// Initialises the manager inline rather than calling initNotificationManager, so
		// notificationId is neither cancelled nor advanced here.
		if (manager == null) {
			manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}

		Notification notification = new Notification();
		notification.icon = R.drawable.app_icon;
		notification.when = System.currentTimeMillis();
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		notification.flags = Notification.FLAG_AUTO_CANCEL;
		notification.vibrate = new long[] { 500, 1 };

		Intent intent = new Intent(context, NotificationActivity.class);

		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("msg", map);

		// FLAG_CANCEL_CURRENT drops any earlier matching PendingIntent, because matching ignores
		// extras, so only this one carries the current "msg" map.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		String[] titCont = getTitleAndContent(map);
		notification.setLatestEventInfo(context, titCont[0], titCont[1], pendingIntent);
		// The fixed id -101 is separate from the counter, so this notification survives the
		// counter's cancellations and a repeat call replaces it.
		manager.notify(-101, notification);
		// Each call queues its own message; after calls at 0 ms and 1000 ms, the first message
		// fires at 1500 ms and removes the second notification after only 500 ms.
		handler.sendEmptyMessageDelayed(0, 1500);
	}

	/**
	 * 点击后回到当前应用的Notification
	 * 
	 * @param context
	 * @param map
	 */
	@SuppressWarnings("deprecation")
	public void showNoneNoti(Context context, HashMap<String, String> map) {
		// No "msg" extra and no badge number are set here, unlike the counted methods.
		initNotificationManager(context);

		Notification notification = new Notification();
		notification.icon = R.drawable.app_icon;
		notification.when = System.currentTimeMillis();
		notification.flags |= Notification.FLAG_ONGOING_EVENT;

		notification.flags = Notification.FLAG_AUTO_CANCEL;

		notification.vibrate = new long[] { 500, 1 };

		// Targets the runtime class of the passed context, so that context should be an activity
		// for a tap to return to it.
		Intent intent = new Intent(context, context.getClass());
		intent.setAction("android.intent.action.MAIN");
		intent.addCategory("android.intent.category.LAUNCHER");

		// Request code 0 and FLAG_CANCEL_CURRENT are shared with the other methods, so building
		// this one cancels any earlier PendingIntent that matches it.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

		String[] titCont = getTitleAndContent(map);
		notification.setLatestEventInfo(context, titCont[0], titCont[1], pendingIntent);
		manager.notify(notificationId, notification);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	private void initNotificationManager(Context context) {
		// Cached after the first call, so a later context is used only for the PendingIntent and
		// the strings.
		if (manager == null) {
			manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
		// Cancels the notification posted by the previous counted call; showAutoGoingNoti's -101
		// is untouched.
		if (notificationId > 0) {
			manager.cancel(notificationId);
		}
		// First call: 0 leads to no cancel and the counter becomes 1; second call: cancels 1 and
		// the counter becomes 2.
		notificationId++;
	}

	// 取消自动消失的Notification
	Handler	handler	= new Handler(Looper.getMainLooper()) {
						@Override
						public void handleMessage(Message msg) {
							super.handleMessage(msg);
							// Only what == 0 is handled; this handler runs on the main looper
							// whichever thread queued the message.
							switch (msg.what) {
							case 0:
								if (manager != null) {
									manager.cancel(-101);
								}
								break;
							}
						}
					};

	/**
	 * Returns {title, content} for the map; the map itself must not be null because get is called
	 * on it at once.
	 */
	private String[] getTitleAndContent(HashMap<String, String> map) {
		String[] titCont = new String[2];
		// Placeholder defaults meaning title and content, kept when systype is null or matches no
		// branch.
		String title = "标题";
		String cont = "内容";
		
		// A missing "systype" gives null, which every equals check below rejects, so the defaults
		// stay.
		String systype = map.get("systype");
		// Chat messages and the seven account and version types at the end use the sender's
		// "nickname" as the title; every other type gets a fixed category label.
		if ("chat".equals(systype)) {
			title = map.get("nickname");
			cont = map.get("content");
		} else if ("checkUserInfo".equals(systype)) {
			title = "社交助手";
			cont = map.get("content");
		} else if ("attentionUser".equals(systype)) {
			title = "社交助手";
			cont = map.get("content");
		} else if ("encounter".equals(systype)) {
			title = "社交助手";
			cont = map.get("content");
		} else if ("encounterPassed".equals(systype)) {
			title = "系统通知";
			cont = map.get("content");
		} else if ("encounterDenied".equals(systype)) {
			title = "系统通知";
			cont = map.get("content");
		} else if ("createDiscussGroup".equals(systype)) {
			title = "话题动态";
			cont = map.get("content");
		} else if ("createNewDiscuss".equals(systype)) {
			title = "话题动态";
			cont = map.get("content");
		} else if ("attentionGame".equals(systype)) {
			title = "游戏精彩";
			cont = map.get("content");
		} else if ("delUserImage".equals(systype)) {
			title = "系统通知";
			cont = map.get("content");
		} else if ("delUserAlbum".equals(systype)) {
			title = "系统通知";
			cont = map.get("content");
		} else if ("delNewsComment".equals(systype)) {
			title = "系统通知";
			cont = map.get("content");
		} else if ("delRaidersComment".equals(systype)) {
			title = "系统通知";
			cont = map.get("content");
		} else if ("delBackgroundPicture".equals(systype)) {
			title = "系统通知";
			cont = map.get("content");
		} else if ("attentionDiscussGroup".equals(systype)) {
			title = "话题动态";
			cont = map.get("content");
		} else if ("recommendGame".equals(systype)) {
			title = "游戏精彩";
			cont = map.get("content");
		} else if ("gameNews".equals(systype)) {
			title = "游戏精彩";
			cont = map.get("content");
		} else if ("gameOpenServer".equals(systype)) {
			title = "游戏精彩";
			cont = map.get("content");
		} else if ("gameRaiders".equals(systype)) {
			title = "游戏精彩";
			cont = map.get("content");
		} else if ("newGameGift".equals(systype)) {
			title = "游戏精彩";
			cont = map.get("content");
		} else if ("roleCertificationPassed".equals(systype)) {
			title = "系统通知";
			cont = map.get("content");
		} else if ("roleCertificationDenied".equals(systype)) {
			title = "系统通知";
			cont = map.get("content");
		} else if ("roleCertificationDeleted".equals(systype)) {
			title = "系统通知";
			cont = map.get("content");
		} else if ("recommendDiscussGroup".equals(systype)) {
			title = "话题动态";
			cont = map.get("content");
		} else if ("myDGNewDiscuss".equals(systype)) {
			title = "话题动态";
			cont = map.get("content");
		} else if ("myDiscussGroupDeleted".equals(systype)) {
			title = "系统通知";
			cont = map.get("content");
		} else if ("myDGToTop".equals(systype)) {
			title = "系统通知";
			cont = map.get("content");
		} else if ("myDGToEssence".equals(systype)) {
			title = "系统通知";
			cont = map.get("content");
		} else if ("newDGDiscuss".equals(systype)) {
			title = "话题动态";
			cont = map.get("content");
		} else if ("discussGroupDeleted".equals(systype)) {
			title = "系统通知";
			cont = map.get("content");
		} else if ("myDiscussCommented".equals(systype)) {
			title = "话题动态";
			cont = map.get("content");
		} else if ("myDiscussPraised".equals(systype)) {
			title = "话题动态";
			cont = map.get("content");
		} else if ("myDiscussDeleted".equals(systype)) {
			title = "系统通知";
			cont = map.get("content");
		} else if ("myCommentReplied".equals(systype)) {
			title = "话题动态";
			cont = map.get("content");
		} else if ("myCommentPraised".equals(systype)) {
			title = "话题动态";
			cont = map.get("content");
		} else if ("myDGCommentDeleted".equals(systype)) {
			title = "系统通知";
			cont = map.get("content");
		} else if ("applyDGAuthorityPassed".equals(systype)) {
			title = "系统通知";
			cont = map.get("content");
		} else if ("applyDGAuthorityDenied".equals(systype)) {
			title = "系统通知";
			cont = map.get("content");
		} else if ("applyDGAuthorityDeleted".equals(systype)) {
			title = "系统通知";
			cont = map.get("content");
		} else if ("platformNews".equals(systype)) {
			title = "平台精彩";
			cont = map.get("content");
		} else if ("giveGift".equals(systype)) {
			title = "社交助手";
			cont = map.get("content");
		} else if ("newProduct".equals(systype)) {
			title = "平台精彩";
			cont = map.get("content");
		} else if ("updateVersion".equals(systype)) {
			// Here the title comes from the map too, so a missing "nickname" leaves it null.
			title = map.get("nickname");
			cont = map.get("content");
		} else if ("loginOut".equals(systype)) {
			title = map.get("nickname");
			cont = map.get("content");
		} else if ("freezeAccount".equals(systype)) {
			title = map.get("nickname");
			cont = map.get("content");
		} else if ("freezeDevice".equals(systype)) {
			title = map.get("nickname");
			cont = map.get("content");
		} else if ("unfreezeAccount".equals(systype)) {
			title = map.get("nickname");
			cont = map.get("content");
		} else if ("unfreezeDevice".equals(systype)) {
			title = map.get("nickname");
			cont = map.get("content");
		} else if ("getIdentity".equals(systype)) {
			title = map.get("nickname");
			cont = map.get("content");
		}

		// 内容超过15个字符时截断
		int conLen = cont.length();
		// cont must be non-null here: any matched branch without a "content" entry fails at
		// length(). A 20-character text keeps 15 characters plus "...", 18 in all, and length
		// counts UTF-16 units.
		if (conLen > 15) {
			cont = cont.substring(0, 15);
			cont = cont + "...";
		}
		
		// Index 0 is the title and index 1 the text, as every caller reads them for
		// setLatestEventInfo.
		titCont[0] = title;
		titCont[1] = cont;
		return titCont;
	}
}
