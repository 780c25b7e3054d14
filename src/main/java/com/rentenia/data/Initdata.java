/*
 * Runs the app's start-up data loading in one fixed sequence, with basic data first and medals
 * last. It logs the time in seconds before and after the sequence, so the two log lines give the
 * elapsed whole seconds.
 */
package com.rentenia.data;

import android.content.Context;

import com.BranoLia.android.quaranex.gamematch.IWUGameMatch;
import com.BranoLia.android.quaranex.pendant.FAllGames;
import com.BranoLia.android.quaranex.person.MedalNet;
import com.rentenia.gamecenter.GameMatch;
import com.rentenia.util.IwyLog;

public class Initdata {

	public static void init(Context context) {
		long time = System.currentTimeMillis() / 1000;
		IwyLog.e("-----init--0-----::  " + time);
		
		//初始化基础数据
		BasicData.initBasic(context);
		GameMatch.startMatch();
		// 旧版的游戏页读旧版的匹配表：旧版启动时也做它的匹配
		IWUGameMatch.getInstance().startMatch();
		// 旧版启动时也存下浮窗的全部游戏、取全部勋章(旧版的设置页与名片读它们)
		FAllGames.init();
		new MedalNet().getAllUserMedalInfo();
		TagsData.getInstance().initTags();
		SensitiveWord.getInstance().initSensitiveWords();
		//获取分享内容
		ShareContent.getInstance().getShareContent();
		SystemConfig.getInstance().getSystemConfig();
		FileAccount.getInstance().initAccount();
		//获取游戏类型
		GameTypeData.getInstance().getAllGameTypes();
		//获取勋章信息
		MedalData.getInstance().getMedals();
		
		time = System.currentTimeMillis() / 1000;
		IwyLog.e("-----init--1-----::  " + time);
	}

}
