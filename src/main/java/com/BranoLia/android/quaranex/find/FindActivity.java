/*
 * Shows one of several content views, chosen by the "itemName" intent extra, which carries a
 * string resource id. Each recognised id selects its view, sets the page id reported through
 * getPageId and logs a click event with a readable label. Every call then logs a second event with
 * the raw id. An unknown or missing id sets no content view and keeps page id "42".
 */
package com.BranoLia.android.quaranex.find;

import android.os.Bundle;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.footprint.FootPrintMainView;
import com.BranoLia.android.quaranex.gamecenter.NGameCenterView;
import com.BranoLia.android.quaranex.giftcenter.HotGiftView;
import com.BranoLia.android.quaranex.homeinfo.HomeInfoView;
import com.BranoLia.android.quaranex.seduce.SeduceMainView;

/**
 * @包名: com.BranoLia.android.quaranex.find
 * @文件名称: FindActivity.java
 * @类说明：  发现页面的布局类
 */
public class FindActivity extends BaseActivity {

	private NGameCenterView mGameCenterView;//游戏中心
	private HotGiftView mHotGiftView;//热门礼包
	private HomeInfoView mHomeInfoView;//排行
	private HomeInfoView mHomeView;//手游八卦
	private FootPrintMainView mFootPrintMainView;//话题讨论
	private SeduceMainView seduceMainView;//勾搭
	private int itemName;
	/**
	 * Returned by getPageId; overwritten in onCreate when the extra matches a case.
	 */
	private String pageID = "42";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Defaults to 0 when absent, which matches no case.
		itemName = getIntent().getIntExtra("itemName", 0);
		switch (itemName) {
		case R.string.find_home_info_item://手游八卦
			pageID = "76";
			// The view fields start null in a new activity, so each case builds its view here.
			if(mHomeView == null){
				mHomeView = new HomeInfoView(this);
			}
			setContentView(mHomeView);
			TalkingData.onEvent(this, "2_发现更多内容点击", "手游八卦", "");
			break;
		case R.string.find_gift_center_item://热门礼包
			pageID = "58";
			if(mHotGiftView == null){
				mHotGiftView = new HotGiftView(this);
			}
			setContentView(mHotGiftView);
			TalkingData.onEvent(this, "2_发现更多内容点击", "热门礼包", "");
			break;
		case R.string.find_game_center_item://游戏中心
			pageID = "43";
			if(mGameCenterView == null){
				mGameCenterView = new NGameCenterView(this);
			}
			setContentView(mGameCenterView);
			TalkingData.onEvent(this, "2_发现更多内容点击", "游戏中心", "");
			break;
		case R.string.find_seduce_main_item://勾搭
			pageID = "78";
			if(seduceMainView == null){
				seduceMainView = new SeduceMainView(this);
			}
			setContentView(seduceMainView);
			TalkingData.onEvent(this, "2_发现更多内容点击", "勾搭玩家", "");
			break;
		case R.string.find_pai_hang_item://榜单
			pageID = "93";
			if(mHomeInfoView == null){
				// Same view class as the first case, built with "5" for the ranking page.
				mHomeInfoView = new HomeInfoView(this,"5");
			}
			setContentView(mHomeInfoView);
			TalkingData.onEvent(this, "2_发现更多内容点击", "排行榜", "");
			break;
		case R.string.find_print_main_item://话题讨论
			pageID = "85";
			if(mFootPrintMainView == null){
				mFootPrintMainView = new FootPrintMainView(this);
			}
			setContentView(mFootPrintMainView);
			TalkingData.onEvent(this, "2_发现更多内容点击", "话题讨论", "");
			break;
		default:
			break;
		}
		// Sent for every itemName, including unmatched ones, with a null last argument where the
		// events above pass an empty string.
		TalkingData.onEvent(this, "2_发现更多内容点击",String.valueOf(itemName) , null);
	}
	
	
	@Override
	protected String getPageId() {
		return pageID;
	}
	
}
