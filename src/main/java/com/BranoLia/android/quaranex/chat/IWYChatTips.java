/*
 * Supplies a random opening line for a chat from a list held by one shared instance. initChatTips
 * fills the list with the twelve fixed greetings; initDynChatTips rebuilds it from those and
 * appends eleven or thirteen lines built from a profile's shared games, city, age, star sign,
 * Base64 signature, photo count and sex. getRandomChatTips picks uniformly from whatever list was
 * last built, so one of the init methods must run first.
 */
package com.BranoLia.android.quaranex.chat;

import com.utils.lib.ss.common.Base64;
import com.rentenia.util.DateUtil;

import java.util.ArrayList;
import java.util.Random;

/**
 *聊天提示语：常用话语以及根据对方资料（共同游戏、地区、年龄、星座、签名、照片、性别）生成的提示；
 */
public class IWYChatTips {

	// tips
	private final static String tip_1 = "在么?";
	private static final String tip_2 = "想知道你喜欢玩儿什么游戏";
	private static final String tip_3 = "我们有关注相同的游戏诶~";
	private static final String tip_4 = "想找个人一起玩儿游戏，你呢?";
	private static final String tip_5 = "你好，在不在？";
	private static final String tip_6 = "在做什么呢？";
	private static final String tip_7 = "想知道你都玩些什么游戏，可以吗?";
	private static final String tip_8 = "想认识你，可以么?";
	private static final String tip_9 = "你经常上这里么?";
	private static final String tip_10 = "第一次上这里吗?";
	private static final String tip_11 = "hi!";
	private static final String tip_12 = "你平常都喜欢干什么，可以告诉我吗？";
	
	/**
	 * tip_13 to tip_24 keep their placeholder form until initDynChatTips overwrites them; tip_25
	 * and tip_26 are used as written.
	 */
	private String tip_13 = "你也玩<游戏>啊，终于找到知音啦?";
	private String tip_14 = "我也在玩<游戏>，你也喜欢吗？";
	private String tip_15 = "我是<地区>人，你呢？";
	private String tip_16 = "<地区>人，交个朋友好吗？";
	private String tip_17 = "我<岁数>岁，你呢？";
	private String tip_18 = "<岁数>岁人一枚~认识认识吧~";
	private String tip_19 = "我<星座>，咱们似乎很搭诶~";
	private String tip_20 = "你是<星座>啊！不知道咱们合不合得来";
	private String tip_21 = "我最新发表了一条个性签名”<个性签名>”，来认识一下我吧~";
	private String tip_22 = "我最新发表了一条个性签名”<个性签名>”，也想看看你的~";
	private String tip_23 = "我最近发了<几张>照片，你不想来看看吗?";
	private String tip_24 = "我最近发了<几张>照片，帮我点评一下吧~";
	private String tip_25 = "我是小女子一枚~求帅哥~";
	private String tip_26 = "单身帅哥一名~求美女!";
	private static IWYChatTips iwyChatTips = null;
	
	private ArrayList<String> tipList = new ArrayList<String>();
	/**
	 * Created on the first call and reused afterwards, so the tip list is shared by all callers.
	 */
	public static IWYChatTips getInstance() {
		if (iwyChatTips == null) {
			iwyChatTips = new IWYChatTips();
		}
		return iwyChatTips;
	}
	
	/**
	 * 根据用户的信息进行提示的初始化，有关注的相同游戏、所在区域、年龄、星座、个人签名、相册和性别
	 * @param sameGames
	 * @param birthday
	 * @param city
	 * @param signature
	 * @param imageCount
	 * @param sex
	 */
	public void initDynChatTips(String sameGames,String birthday,String city,String signature,String imageCount,String sex) {
		if (!tipList.isEmpty()) {
			tipList.clear();
		}
		// Called first so the fixed greetings stay in the list and the profile lines are appended
		// after them.
		initChatTips();
		tip_13 = "你也玩"+sameGames+"啊，终于找到知音啦?";
		tip_14 = "我也在玩"+sameGames+"，你也喜欢吗？";
		tip_15 = "我是"+city+"人，你呢？";
		tip_16 = city+"人，交个朋友好吗？";
		String age = DateUtil.currentAge(birthday);
		// A computed age of "0" is shown as 18.
		if(age.equals("0"))
			age="18";
		tip_17 = "我"+age+"岁，你呢？";
		tip_18 = age+"岁人一枚~认识认识吧~";
		String star = DateUtil.date2Constellation(birthday);
		tip_19 = "我"+star+"，咱们似乎很搭诶~";
		tip_20 = "你是"+star+"啊！不知道咱们合不合得来";
		// The signature arrives Base64-encoded and is decoded before it is put into the text.
		String bsignature = Base64.decode2Str(signature);
		tip_21 = "我最新发表了一条个性签名"+bsignature+"，来认识一下我吧~";
		tip_22 = "我最新发表了一条个性签名"+bsignature+"，也想看看你的~";
		tipList.add(tip_13);
		tipList.add(tip_14);
		tipList.add(tip_15);
		tipList.add(tip_16);
		tipList.add(tip_17);
		tipList.add(tip_18);
		tipList.add(tip_19);
		tipList.add(tip_20);
		tipList.add(tip_21);
		tipList.add(tip_22);
		
		//有发照片
		if(!"0".equals(imageCount)){
			tip_23="我最近发了"+imageCount+"照片，你不想来看看吗?";
			tip_24="我最近发了"+imageCount+"照片，帮我点评一下吧~";
			tipList.add(tip_23);
			tipList.add(tip_24);
		}
		// Only "0" adds tip_25; any other value, null included, adds tip_26.
		if("0".equals(sex)){
			tipList.add(tip_25);			
		}else{
			tipList.add(tip_26);
		}
	}
	
	/**
	 * 常用话语的初始化
	 */
	public void initChatTips() {
		if (!tipList.isEmpty()) {
			tipList.clear();
		}
		// add tips
		tipList.add(tip_1);
		tipList.add(tip_2);
		tipList.add(tip_3);
		tipList.add(tip_4);
		tipList.add(tip_5);
		tipList.add(tip_6);
		tipList.add(tip_7);
		tipList.add(tip_8);
		tipList.add(tip_9);
		tipList.add(tip_10);
		tipList.add(tip_11);
		tipList.add(tip_12);
	}

	public String getRandomChatTips() {
		Random random = new Random();
		// nextInt throws IllegalArgumentException on an empty list, which is the case before
		// either init method has run.
		int index = random.nextInt(tipList.size());
		return tipList.get(index);
	}
}
