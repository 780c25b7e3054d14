/*
 * Static navigation helpers that each build an explicit Intent, add string-keyed extras and start
 * the target activity from the given Context. The extra keys differ by target ("ID", "game_id",
 * "gameId", "TARGET_ID"), so each caller must use the helper that matches the receiving activity.
 * gotoGamePage also logs a statistics event and casts the context to Activity to set a slide
 * transition. gotoGameGift adds FLAG_ACTIVITY_NEW_TASK. eventHall has an empty body.
 */
package com.BranoLia.android.quaranex.homeinfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.footprint.TopicGroup;
import com.BranoLia.android.quaranex.footprint.TopicGroupActivity;
import com.BranoLia.android.quaranex.gamehome.DetailGameActivity;
import com.rentenia.gift.GameGiftActivity;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.BranoLia.android.quaranex.util.Utils;
import com.rentenia.news.WebDetailActivity;

/**
 * 首页跳转 工具类
 * 
 */
public class HomeInfoHelper {

	/**
	 * Never assigned in this class, so it keeps its default 0, and gotoWebDetail adds
	 * RIGHT_SHOW=false.
	 */
	private static int fromIndex;

	/**
	 * 推荐页事件入口，目前为空实现
	 * 
	 * @param fromIndex
	 */
	public static void eventHall(int fromIndex) {
	}

	/**
	 * 跳转到 WebDetailActivity页面 网页页面
	 * 
	 * @param mContext
	 * @param id
	 * @param gameId
	 * @param gameName
	 * @param openUrl
	 */
	public static void gotoWebDetail(Context mContext, String id,
			String gameId, String gameName, String openUrl, String title,
			String type, String shareTitle) {
		Intent intent = new Intent();
		intent.setClass(mContext, WebDetailActivity.class);
        intent.putExtra("ID", id);
        intent.putExtra("GAMEID", gameId);
        // The name goes into both GAMENAME and SHARE_GAME_NAME, and neither extra is added when
        // Utils.strIsEmpty reports it as empty.
        if (!Utils.strIsEmpty(gameName)) {
            intent.putExtra("GAMENAME", gameName);
            intent.putExtra("SHARE_GAME_NAME", gameName);
        }
        if (fromIndex == 0) {
            intent.putExtra("RIGHT_SHOW", false);
        }
        intent.putExtra("URL", openUrl);
        intent.putExtra("TITLE", title);
        intent.putExtra("TYPE", type);
        intent.putExtra("SHARE_TITLE", shareTitle);
        mContext.startActivity(intent);
	}

	/**
	 * 跳转到 游戏详情页面
	 * 
	 * @param mContext
	 * @param gameId
	 * @param gameName
	 * @param formPageId
	 */
	public static void gotoGamePage(Context mContext, String gameId,
			String gameName, String formPageId, int launchPage) {
		// The statistics event is logged before the Intent is built, so it is recorded even if
		// starting the activity fails.
		IWUDataStatistics.onEvent(formPageId, "1148", "51");
		Intent iIntent = new Intent();
		iIntent.putExtra("game_id", gameId);
		iIntent.putExtra("gamename", gameName);
		// -1 means no launch page: the launch_page extra is then omitted.
		if (-1 != launchPage) {
			iIntent.putExtra("launch_page", launchPage);
		}
		// After startActivity the context is cast to Activity for overridePendingTransition, so it
		// must be an Activity.
		iIntent.setClass(mContext, DetailGameActivity.class);
		mContext.startActivity(iIntent);
		((Activity) mContext).overridePendingTransition(
				R.anim.push_left_in, R.anim.push_left_out);
	}

	/**
	 * 跳转到 礼物中心
	 * 
	 * @param mContext
	 * @param game_id
	 */
	public static void gotoGameGift(Context mContext, String game_id) {
		Intent intent = new Intent();
		intent.setClass(mContext, GameGiftActivity.class);
		intent.putExtra("gameId", game_id);
		// FLAG_ACTIVITY_NEW_TASK allows this start from a non-Activity context such as an
		// application context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	/**
	 * 新闻排行榜
	 * 
	 * @param mContext
	 * @param id
	 * @param title
	 * @param cls
	 */
	public static void gotoTopRank(Context mContext, String id, String title,
			Class<?> cls) {
		Intent intent = new Intent();
		intent.putExtra("ID", id);
		intent.putExtra("TITLE", title);
		// The target class is chosen by the caller, which must accept ID and TITLE extras.
		intent.setClass(mContext, cls);
		mContext.startActivity(intent);
	}

	/**
	 * 话题主组
	 * 
	 * @param mContext
	 * @param group
	 */
	public static void gotoTopicGroup(Context mContext, TopicGroup group) {
		Intent intent = new Intent();
		// The group is passed whole as the "entity" extra, so TopicGroup must be Parcelable or
		// Serializable for this putExtra call to compile.
		intent.putExtra("entity", group);
		intent.setClass(mContext, TopicGroupActivity.class);
		mContext.startActivity(intent);
	}

	/**
	 * 用户个人主页
	 * 
	 * @param mContext
	 * @param targetId
	 * @param homeType
	 * @param title
	 * @param gameId
	 */
	public static void gotoPlayerMain(Context mContext, String targetId,
			String homeType, String title, String gameId) {
		Intent intent = new Intent();
		// Unlike gotoGamePage, this passes the game id under "GAME_ID".
		intent.setClass(mContext, PlayerMainActivity.class);
		intent.putExtra("TARGET_ID", targetId);
		intent.putExtra("HOME_TYPE", homeType);
		intent.putExtra("TITLE", title);
		intent.putExtra("GAME_ID", gameId);
		mContext.startActivity(intent);
	}

	/**
	 * 游戏主页
	 * 
	 * @param mContext
	 * @param targetId
	 * @param homeType
	 * @param title
	 */
	public static void gotoTheyGame(Context mContext, String targetId,
			String homeType, String title) {
		Intent intent = new Intent();
		intent.setClass(mContext, TheyGameActivity.class);
		intent.putExtra("TARGET_ID",targetId);
		intent.putExtra("HOME_TYPE", homeType);
		intent.putExtra("TITLE", title);
		mContext.startActivity(intent);
	}
}
