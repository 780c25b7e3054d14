/*
 * Puts a one-time welcome chat message into the current user's private-chat store and broadcasts
 * receiveChatMsg so listeners can refresh.
 */
package com.rentenia.data;

import com.rentenia.pchat.PChatDbHelper;
import com.rentenia.util.BroadcastUtil;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;

import java.util.HashMap;

public class WelcomeMsg {
	/**
	 * 发送欢迎消息
	 */
	public static void sendWelComeMsg() {
		String uuid = PrefUtil.getUid();
		// The flag key is the user id plus "welcomeMsg", so each user id gets the message once;
		// the flag is set to 1 before saving, so a failed save is not retried.
		boolean welcomeMsg = PrefUtil.instance().getIntPref(uuid + "welcomeMsg", 0) == 1 ? true : false;
		if (!welcomeMsg) {
			PrefUtil.instance().setIntPref(uuid + "welcomeMsg", 1);

			String msg = "你！终！于！来！到！爱！网！游！了！真是感动得一塌糊涂！眼光不错嘛，肥鸡很欣赏你！\n\n打怪时遇到猪一般的奇葩队友无处宣泄？来爱网游话题广场，我们一起聊聊那些年被坑过的队友。\n\n游戏中总是遇到比自己还MAN的女汉子？来爱网游碰碰缘分，邂逅你梦里那个萌萌哒软妹纸。爱网游各种惊喜，等你发现！";

			HashMap<String, String> maprec = new HashMap<String, String>();
			maprec.put("fid", "10000");
			maprec.put("content", msg);
			maprec.put("gps", "");
			maprec.put("image", Constant.FILE_URL + "upload/images/user/2014/10/14/small_20141014180838_8719.png");
			maprec.put("msgtype", "1");
			maprec.put("nickname", "肥鸡");
			maprec.put("picname", "");
			maprec.put("position", "");
			maprec.put("soundfile", "");
			maprec.put("soundlength", "");
			maprec.put("systype", "chat");
			// tid is the current user id; time is in seconds.
			maprec.put("tid", uuid);
			maprec.put("time", (System.currentTimeMillis() / 1000) + "");

			PChatDbHelper.saveReceiveChatMsg(maprec);
			BroadcastUtil.sendBroadcast("receiveChatMsg");
		}
	}
}
