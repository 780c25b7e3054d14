/*
 * Inserts a welcome chat message from sender id 10000 into the local chat database, once per user
 * id. A preference keyed by uid plus "welcome" is switched from "0" to "1" before the insert, so
 * later calls for the same uid return early.
 */
package com.BranoLia.android.quaranex.msgcenter;

import com.BranoLia.android.quaranex.db.IWYDBUtil;
import com.rentenia.util.PrefUtil;

import java.util.HashMap;

public class InitMsg {

	private static String content = "Hi,爱网游的小伙伴，我是您在爱网游中的第一只挚友“肥鸡”，欢迎您加入爱网游的大家庭。在游戏中有难题？放心，随时在游戏问答中进行提问，千万机友为你解答。当然，还有更多的游戏八卦、新游、话题、礼包、各类活动以及实物奖品等着您。走起~~";
	
	public static void initWelcomeMsg(){
		
		String uid = PrefUtil.getUid();
		
		String welcomeMsgOver = PrefUtil.instance().getPref(uid+"welcome", "0");
		if(welcomeMsgOver.equals("0")){
			PrefUtil.instance().setPref(uid+"welcome", "1");
		}else{
			return;
		}
		
		HashMap<String, String> mapData = new HashMap<String, String>();
		mapData.put("fid", "10000");
		mapData.put("tid", uid);										//我的ID
		mapData.put("image", "drawable://2130838485");
		mapData.put("nickname", "肥鸡");
		// Time is stored in whole seconds, e.g. 1234567 ms becomes "1234".
		mapData.put("time", String.valueOf(System.currentTimeMillis() / 1000));
		mapData.put("msgtype", "1");
		mapData.put("content", content);
		
		IWYDBUtil.getInstance().saveChatMsgToDB(mapData);
		
		
	}
	
	
	
}
