/*
 * Handles two broadcasts. On "loginout" it sets the stored uid to "0", shows a dialog and rings.
 * On "com.aiwangyou.com" with a systype of "systemInfo" or "groupinvite" it rings and posts a
 * notification. onReceive first copies the nickname, content and two preference flags into fields
 * that ring and foregroundNoti then read, so those helpers depend on that step coming first.
 */
package com.BranoLia.android.quaranex.msgcenter;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.basic.BasicUtil;
import com.BranoLia.android.quaranex.MainActivity;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.util.SoundPoolUtil;
import com.BranoLia.android.quaranex.util.SoundType;

public class MessageBroadcastReceiver extends BroadcastReceiver {

	
    /**
     * These defaults are overwritten from preferences on every onReceive, so their start values
     * matter only before the first broadcast.
     */
    private int mIsPersonalChat = 0;
    private int mIsOnRightMenu = 1;
    private String mNickName;
    private String mContent;
    private Context mContext;

	public static int mNotificationID = 0;
	public static MessageBroadcastReceiver receiver = null;
	private NotificationManager mNotificationManager = null;

	
	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;
        mNickName = intent.getStringExtra("msgnickname");
        mContent = intent.getStringExtra("msgcontent");
        mIsPersonalChat = PrefUtil.instance().getIntPref("InPersonalChat", 0);
        mIsOnRightMenu = PrefUtil.instance().getIntPref("onRightMenu", 1);
		if ("loginout".equals(intent.getAction())) {
			PrefUtil.instance().setPref("uid", "0");
			BasicUtil.showDialog(mContext, "您的帐号已经在别的设备上登陆，请重新登陆", -1L);
	        ring();
	        
		}
		else if(intent.getAction().equals("com.aiwangyou.com")){
			String type = intent.getStringExtra("systype");
			if(type != null){
				// Other systype values, or a missing one, produce neither sound nor notification.
				if("systemInfo".equals(type)||"groupinvite".equals(type)){
					ring();
					foregroundNoti();
				}
			}
		}	
	}
	
	
	private void foregroundNoti() {
		// The notification is skipped when onRightMenu is 2 or InPersonalChat is 1.
		if(mIsOnRightMenu != 2 && 1 != mIsPersonalChat)
		{
	    	// 通知栏显示
	        mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
	        Notification notification = new Notification();
	        notification.icon = R.drawable.notify_icon;
	        notification.tickerText = mNickName + ":" + mContent;
	        notification.when = System.currentTimeMillis();
	        Intent notificationIntent = new Intent(mContext, MainActivity.class);
	        // FLAG_ACTIVITY_SINGLE_TOP reuses MainActivity when it is already on top instead of
	        // starting a second copy.
	        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        PendingIntent contentItent = PendingIntent.getActivity(mContext, 0,
	        		notificationIntent, 0);
	        notification.setLatestEventInfo(mContext, mNickName, mContent, contentItent);
	        notification.number = -1;
	        // The same id -1 is cancelled right after it is posted, so the entry does not stay in
	        // the notification list.
	        mNotificationManager.notify(-1, notification);
	        mNotificationManager.cancel(-1);    
		}
	}

	private void ring() {
        // A stored value of 0 means vibrate for 1000 ms, and a silent value of 0 means play the
        // receive sound; any other value skips that step.
        int vibrate = PrefUtil.instance().getIntPref("vibrate");
        if(vibrate==0)
        {
            Vibrator vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(1000L);
        }
        int silent = PrefUtil.instance().getIntPref("silent");
        //判断是否处于静音模式
        if (silent==0)
        {
        	SoundPoolUtil.Instance().playSounds(SoundType.RECEIVE_MSG);
        }
	}
	
}
