/*
 * Dialog that asks the user to install the game before claiming a gift. Each of its two buttons
 * logs a TalkingData event and dismisses the dialog; the install button first opens the game
 * introduction page for gameid, where the download is offered.
 */
package com.rentenia.gift;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.rentenia.util.PageEnter;

public class InstallGameDialog extends Dialog implements View.OnClickListener{

	private Context context;
	String gameid;
	String giftId;
	String gameName;
	/**
	 * theme goes straight to Dialog; the ids are kept for later, and the click handler uses only
	 * gameid.
	 */
	public InstallGameDialog(Context context, int theme, String giftId,String gameid,String gameName) {
		super(context, theme);
		this.context = context;
		this.gameid = gameid;
		this.giftId = giftId;
		this.gameName =gameName;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.install_game_dialog);
		findViewById(R.id.cancel_tv).setOnClickListener(this);//关闭
		findViewById(R.id.installgame_tv).setOnClickListener(this);//安装
	}

	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.cancel_tv:// 取消
			TalkingData.onEvent(context, "4_礼包详情提示安装游戏操作", "再看看", "玩家进入礼包详情领取礼包提示再看看的点击率");
			this.dismiss();
			break;
		case R.id.installgame_tv:// 安装
			TalkingData.onEvent(context, "4_礼包详情提示安装游戏操作", "安装游戏", "玩家进入礼包详情领取礼包提示安装游戏操作安装游戏的点击率");
			// 游戏介绍页提供下载安装
			PageEnter.getInstance().toGameIntroducePage(context, gameid);
			this.dismiss();
			break;
		default:
			break;
		}
	}
	
}
