package com.rentenia.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.CommonDialog;
import com.rentenia.base.PicPreviewDialog;
import com.rentenia.discuss.AddDiscussGroupActivity;
import com.rentenia.discuss.CommentReplyActivity;
import com.rentenia.discuss.CommentReplyBean;
import com.rentenia.discuss.DiasucssDetailCommentBean;
import com.rentenia.discuss.DiscussDetailActivity;
import com.rentenia.discuss.DiscussGroupByTagActivity;
import com.rentenia.discuss.DiscussGroupMemberActivity;
import com.rentenia.discuss.DiscussGroupPropertyActivity;
import com.rentenia.discuss.DiscussListActivity;
import com.rentenia.discuss.MineDiscussOfPersonActivity;
import com.rentenia.game.GameActivity;
import com.rentenia.game.GameFansActivity;
import com.rentenia.game.GameIntroduceActivity;
import com.rentenia.game.GameNAreaActivity;
import com.rentenia.game.MyAuthGameRoleActivity;
import com.rentenia.game.RaiderActivity;
import com.rentenia.game.RoleAuthActivity;
import com.rentenia.game.ServerListActivity;
import com.rentenia.game.TagGameListActivity;
import com.rentenia.gift.GameGiftActivity;
import com.rentenia.gift.GiftDetailActivity;
import com.rentenia.gift.GiftDto;
import com.rentenia.gift.GiftPackList;
import com.rentenia.gift.MyGiftActivty;
import com.rentenia.gift.OverGiftActivity;
import com.rentenia.gift.ReceivedGiftUserActivity;
import com.rentenia.msgcenter.CommunityRulesActivity;
import com.rentenia.news.CommendActivity;
import com.rentenia.news.CommonNewsActivity;
import com.rentenia.news.CommonVideoActivity;
import com.rentenia.news.Ivideo;
import com.rentenia.news.VideoPlayerNActivity;
import com.rentenia.news.WebDetailActivity;
import com.rentenia.notification.DialogBridgeActivity;
import com.rentenia.pchat.PChatActivity;
import com.rentenia.photo.PhotoFolderDialog;
import com.rentenia.player.AddFriendActivity;
import com.rentenia.player.PlayerActivity;
import com.rentenia.rank.DiscussRankActivity;
import com.rentenia.search.SearchActivity;
import com.rentenia.search.SearchItem;
import com.rentenia.search.SearchResultActivity;
import com.rentenia.seduce.SeduceActivity;
import com.rentenia.shop.IntegralShopActivity;
import com.rentenia.start.AccountAppealActivity;
import com.rentenia.start.CreateAccountActivity;
import com.rentenia.task.TaskActivity;
import com.rentenia.user.EditUserInfoActivity;
import com.rentenia.user.FansActivtiy;
import com.rentenia.user.FollowActivity;
import com.rentenia.user.IdentityActivity;
import com.rentenia.user.IwyCodeActivity;
import com.rentenia.user.MedalActivity;
import com.rentenia.user.MyAlbumActivity;
import com.rentenia.user.UserCardActivity;
import com.rentenia.user.UserInfo;
import com.rentenia.zxing.qr.QrCaptureActivity;
import com.utils.lib.ss.common.CheckHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 页面跳转工具类
 */
public class PageEnter {
	private static PageEnter pageEnter = null;
	
	/**
	 * Created lazily on the first call and never replaced. The class holds no instance state, so
	 * all callers share one object.
	 */
	public static PageEnter getInstance() {
		if(pageEnter == null) {
			pageEnter = new PageEnter();
		}
		return pageEnter;
	}
	
	/**
	 * 游戏简介页面
	 * <p>Title: toGameIntroducePage</p> 
	 * @param sContext
	 * @param gameId
	 */
	public void toGameIntroducePage(Context sContext,String gameId) {
		Intent mIntent = new Intent(sContext, GameIntroduceActivity.class);
		mIntent.putExtra("gameId", gameId);
		sContext.startActivity(mIntent);
	}
	
	/**
	 * 选择图片
	 * <p>Title: toSelectPictures</p> 
	 * @param context
	 * @param maxNum
	 * @param listener 
	 */
	public PhotoFolderDialog toSelectPictures(Context context ,int maxNum,PhotoFolderDialog.PhotoSelectedListener listener){
		// The dialog is shown before the limit and listener are set. It is returned so the caller
		// keeps a handle to it.
		PhotoFolderDialog dialog = new PhotoFolderDialog(context);
		dialog.show();
		dialog.setMaxNum(maxNum);
		dialog.setPhotoSelectedListener(listener);
		return dialog;
	}
	
	/**
	 * 预览图片
	 * <p>Title: toPreImge</p> 
	 * @param context
	 * @param image
	 * @return 
	 */
	public PicPreviewDialog toPreImge(Context context,String image,boolean isCanDelete){
		// A single image becomes a one-element list opened at index 0.
		ArrayList<String> list = new ArrayList<String>();
		list.add(image);
		
		return toPreImge(context, list, 0, isCanDelete);
	}
	
	/**
	 * 预览图片
	 * <p>Title: toPreImge</p> 
	 * @param context
	 * @param image
	 * @param listener
	 * @return 
	 */
	public PicPreviewDialog toPreImge(Context context,String image,boolean isCanDelete ,PicPreviewDialog.PicListener listener){
		// Same wrapping as the overload above, with the listener passed through.
		ArrayList<String> list = new ArrayList<String>();
		list.add(image);
		
		return toPreImge(context, list, 0, isCanDelete,listener);
	}
	
	/**
	 * 预览图片
	 * <p>Title: toPreImge</p> 
	 * @param context
	 * @param imgList
	 * @param currentImage
	 * @return 
	 */
	public PicPreviewDialog toPreImge(Context context,ArrayList<String> imgList,int currentImage, boolean isCanDelete ){
		PicPreviewDialog dialog = new PicPreviewDialog(context);
		dialog.show();
		dialog.setPicList(imgList, currentImage, isCanDelete);
		return dialog;
	}
	
	/**
	 * 预览图片
	 * <p>Title: toPreImge</p> 
	 * @param context
	 * @param imgList
	 * @param currentImage
	 * @param isCanDelete
	 * @param listener
	 * @return 
	 */
	public PicPreviewDialog toPreImge(Context context,ArrayList<String> imgList,int currentImage, boolean isCanDelete, PicPreviewDialog.PicListener listener){
		PicPreviewDialog dialog = new PicPreviewDialog(context);
		dialog.show();
		dialog.setPicList(imgList, currentImage, isCanDelete);
		dialog.setPicListener(listener);
		return dialog;
	}
	
	/**
	 * 话题相关属性页面
	 * <p>Title: toDiscussGroupPropertyPage</p> 
	 * @param context
	 * @param groupId
	 */
	public void toDiscussGroupPropertyPage(Context context,String groupId){
		Intent intent = new Intent(context,DiscussGroupPropertyActivity.class);
		intent.putExtra("groupId", groupId);
		context.startActivity(intent);
	}
	
	/**
	 * 话题通过标签id进行話題分类
	 * <p>Title: toDiscussGroupLabelPage</p> 
	 * @param context
	 * @param labelId 
	 */
	public void toDiscussGroupLabelPage(Context context,String labelId) {
		Intent intent = new Intent();
		intent.setClass(context, DiscussGroupByTagActivity.class);
		intent.putExtra("labelId", labelId);
		context.startActivity(intent);
	}
	
	/**
	 * 话题列表页面，等级不足时弹出提示框
	 * <p>Title: toDiscussListPage</p> 
	 * @param context
	 * @param groupId
	 * @param lvLimit
	 */
	public void toDiscussListPage(final Context context, String groupId,String lvLimit){
		// Entry is allowed when lvLimit is empty, or when the current user's level is at least
		// lvLimit. For example, level "5" with limit "5" enters, while level "4" gets the dialog.
		// When lvLimit is set, both it and the stored level must be decimal integer strings, or
		// Integer.parseInt throws NumberFormatException.
		if(TextUtils.isEmpty(lvLimit)||(!TextUtils.isEmpty(lvLimit))&&Integer.parseInt(UserInfo.getSimpleUserInfo().getLevel())>=Integer.parseInt(lvLimit)) {
			Intent intent = new Intent(context, DiscussListActivity.class);
			intent.putExtra("groupId", groupId);
			context.startActivity(intent);
		} else {
			// Below the limit no page opens. The left button leads to the task center and the
			// right one only closes the dialog.
			final CommonDialog dialog = new CommonDialog(context);
			dialog.show();
			dialog.setContent(context.getResources().getString(R.string.discuss_lv_limit_tips));
			dialog.setLeftBtnText(context.getResources().getString(R.string.discuss_lv_exercise));
			dialog.setRightBtnText(context.getResources().getString(R.string.sure));
			dialog.setLeftBtnOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					PageEnter.getInstance().toTaskCenterPage(context);
				}
			});
			dialog.setRightBtnOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				} 
			});
		}
	}
	
	/**
	 * 话题详细页面
	 * <p>Title: toDiscussDetail</p> 
	 * @param context
	 * @param dissussId
	 */
	public void toDiscussDetail(Context context,String dissussId,boolean isShield){
		// context must be an Activity. The page is started for a result with request code 1000,
		// and the cast fails for any other Context.
		Intent intent = new Intent(context, DiscussDetailActivity.class);
		intent.putExtra("dissussId", dissussId);
		intent.putExtra("isShield", isShield);
		((Activity)context).startActivityForResult(intent, 1000);
	}
	
	/**
	 * 打开话题排行榜页面
	 * <p>Title: toDiscussRankPage</p> 
	 * @param context
	 * @param groupId
	 */
	public void toDiscussRankPage(Context context,String groupId){
		Intent intent = new Intent(context, DiscussRankActivity.class);
		intent.putExtra("groupId", groupId);
		context.startActivity(intent);
	}
	
	/**
	 * 打开话题小组成员页面
	 * <p>Title: toDiscussGroupMemberPage</p> 
	 * @param context
	 * @param groupId
	 */
	public void toDiscussGroupMemberPage(Context context,String groupId){
		Intent intent = new Intent(context, DiscussGroupMemberActivity.class);
		intent.putExtra("groupId", groupId);
		context.startActivity(intent);
	}
	
	/**
	 * 发起创建小组的页面
	 * <p>Title: toAddDiscussGroupPage</p> 
	 * @param context
	 */
	public void toAddDiscussGroupPage(Context context){
		Intent intent = new Intent(context, AddDiscussGroupActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 个人聊天页面
	 * <p>Title: toPersonalChatPage</p> 
	 * @param context
	 * @param toUid
	 * @param toNickName
	 * @param toHeadImage 
	 */
	public void toPersonalChatPage(Context context, String toUid, String toNickName, String toHeadImage) {
		Intent intent = new Intent(context, PChatActivity.class);
		// If a chat page already sits in the task, the activities above it are finished, so
		// opening another chat does not pile chat pages on top of each other.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 压到最顶端
		intent.putExtra("tuid", toUid);
		intent.putExtra("tnickname", toNickName);
		intent.putExtra("timage", toHeadImage);
		context.startActivity(intent);
	}
	
	/**
	 * 全站搜索页面
	 * <p>Title: toSearchPage</p> 
	 * @param context 
	 * @param searchType 搜索种类
	 */
	public void toSearchPage(Context context, int searchType) {
		Intent intent = new Intent(context, SearchActivity.class);
		// The key is spelled "serchType", and the receiving page must read that exact spelling.
		intent.putExtra("serchType", searchType);
		context.startActivity(intent);
	}
	
	/**
	 * 游戏新闻
	 * <p>Title: gotoWebDetail</p> 
	 * @param context
	 * @param id
	 * @param url
	 * @param type 
	 */
	public void gotoWebDetail(Context context,String id,String url,String type){
		Intent intent = new Intent(context, WebDetailActivity.class);
		intent.putExtra("ID", id);
		intent.putExtra("TYPE", type);
		intent.putExtra("URL", url);
		context.startActivity(intent);
	}
	
	/**
	 * 打开角色扫描器  gameId
	 * <p>Title: toRoleAuthPage</p> 
	 * @param context
	 * @param gameId
	 */
	public void toRoleAuthPage(Context context,String gameId){
		Intent intent = new Intent(context, RoleAuthActivity.class);
		// A null gameId becomes "", so the page never reads null for this extra. The game area,
		// tag list, fans, user card, follow and QR pages apply the same substitution to their ids
		// and names.
		intent.putExtra("gameId", gameId==null?"":gameId);
		context.startActivity(intent);
	}
	
	/**
	 * 打开已经认证过的角色列表
	 * <p>Title: toMyAuthedGameRolePage</p> 
	 * @param context
	 */
	public void toMyAuthedGameRolePage(Context context){
		Intent intent = new Intent(context, MyAuthGameRoleActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 打开游戏论坛
	 * <p>Title: toGameAreaPage</p> 
	 * @param context
	 * @param gameId  为空时传空串
	 */
	public void toGameAreaPage(Context context,String gameId) {
		// Opens the game area with whichPage 0.
		toGameAreaPage(context, gameId,0);
	}
	
	/**
	 * 打开游戏论坛
	 * <p>Title: toGameAreaPage</p> 
	 * @param context
	 * @param gameId  为空时传空串
	 * @param whichPage
	 */
	public void toGameAreaPage(Context context,String gameId,int whichPage) {
		Intent intent = new Intent(context, GameNAreaActivity.class);
		intent.putExtra("gameId", gameId==null?"":gameId);
		intent.putExtra("whichPage", whichPage);
		context.startActivity(intent);
	}
	
	/**
	 * 标签下游戏列表
	 * <p>Title: toTagGameListPage</p> 
	 * @param context
	 * @param tagId
	 * @param tagName 
	 */
	public void toTagGameListPage(Context context,String tagId,String tagName) {
		Intent intent = new Intent(context, TagGameListActivity.class);
		intent.putExtra("tagId", tagId==null?"":tagId);
		intent.putExtra("tagName", tagName==null?"":tagName);
		context.startActivity(intent);
	}
	
	/**
	 * 游戏粉丝页
	 * <p>Title: toGameFansPage</p> 
	 * @param context
	 * @param gameId 
	 */
	public void toGameFansPage(Context context,String gameId) {
		Intent intent = new Intent(context, GameFansActivity.class);
		intent.putExtra("gameId", gameId==null?"":gameId);
		context.startActivity(intent);
	}
	
	/**评论回复页
	 * <p>Title: toDiscussReply</p> 
	 * @param context
	 * @param commenReplyBean 
	 */
	public void toDiscussReply(Context context,CommentReplyBean commenReplyBean) {
		// context must be an Activity. The reply page is started for a result with request code 1,
		// while toDiscussComment uses 2, so the caller can tell the two results apart in
		// onActivityResult.
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", commenReplyBean);
		bundle.putString("flag", "1");//用于区分评论还是回复
		Intent intent = new Intent(context, CommentReplyActivity.class);
		intent.putExtras(bundle);
		((Activity)context).startActivityForResult(intent, 1);
	}
	
	/**评论回复页
	 * <p>Title: toDiscussComment</p> 
	 * @param context
	 * @param commenReplyBean 
	 * @param discussId
	 */
	public void toDiscussComment(Context context,DiasucssDetailCommentBean commenReplyBean,String discussId) {
		// Opens the same page as toDiscussReply, but with flag "0", the discussId and request code
		// 2. context must be an Activity here too.
		Bundle bundle = new Bundle();
		bundle.putSerializable("data", commenReplyBean);
		bundle.putString("flag", "0");//用于区分评论还是回复
		bundle.putString("discussId", discussId);
		Intent intent = new Intent(context, CommentReplyActivity.class);
		intent.putExtras(bundle);
		((Activity)context).startActivityForResult(intent, 2);
	}
	
	/**
	 * 打开用户名片页
	 * <p>Title: toUserCardPage</p> 
	 * @param context
	 * @param viewUserId 
	 */
	public void toUserCardPage(Context context,String viewUserId) {
		Intent intent = new Intent(context, UserCardActivity.class);
		intent.putExtra("viewUid", viewUserId==null?"":viewUserId);
		context.startActivity(intent);
	}
	
	/**
	 * 打开用户相册页
	 * <p>Title: toUserAblumPage</p> 
	 * @param context
	 * @param viewUid 
	 */
	public void toUserAblumPage(Context context,String viewUid) {
		Intent intent = new Intent(context, MyAlbumActivity.class);
		// The uid is passed as given, null included, under "uid". The other user pages substitute
		// "" and use "viewUid".
		intent.putExtra("uid", viewUid);
		context.startActivity(intent);
	}
	
	/**
	 * 打开用户粉丝页面
	 * <p>Title: toUserFansPage</p> 
	 * @param context
	 * @param viewUserId 
	 */
	public void toUserFansPage(Context context,String viewUserId) {
		Intent intent = new Intent(context, FansActivtiy.class);
		intent.putExtra("viewUid", viewUserId==null?"":viewUserId);
		context.startActivity(intent);
	}
	
	/**
	 * 打开用户关注页面
	 * <p>Title: toUserFollowsPage</p> 
	 * @param context
	 * @param viewUserId 
	 */
	public void toUserFollowsPage(Context context,String viewUserId) {
		Intent intent = new Intent(context, FollowActivity.class);
		intent.putExtra("viewUid", viewUserId==null?"":viewUserId);
		context.startActivity(intent);
	}
	
	/**
	 * 个人话题小组页面
	 * <p>Title: toPersonDiscussGroupPage</p> 
	 * @param context
	 * @param tid
	 * @param tname
	 * @param index
	 */
	public void toPersonDiscussGroupPage(Context context,String tid,String tname,int index) {
		Intent intent = new Intent(context, MineDiscussOfPersonActivity.class);
		intent.putExtra("tid", tid);
		intent.putExtra("tname", tname);
		intent.putExtra("index", index);
		context.startActivity(intent);
	}
	
	/**
	 * 打开用户二维码名片页
	 * <p>Title: toUserQrPage</p> 
	 * @param context
	 * @param viewUserId 
	 * @param viewNickName
	 * @param viewImage
	 */
	public void toUserQrPage(Context context,String viewUserId,String viewNickName,String viewImage) {
		Intent intent = new Intent(context, IwyCodeActivity.class);
		intent.putExtra("viewUid", viewUserId==null?"":viewUserId);
		intent.putExtra("viewNickName", viewNickName==null?"":viewNickName);
		intent.putExtra("viewImage", viewImage==null?"":viewImage);
		context.startActivity(intent);
	}
	
	public void toWebViewCommentActivity(Context context,String mType, String mTrageId,String mGameId){
		// The target id travels under "ID" and the type under "TYPE", the same keys gotoWebDetail
		// uses. The game id goes under "GAMEID".
		Intent intent = new Intent();
		intent.putExtra("TYPE", mType);
		intent.putExtra("ID", mTrageId);
		intent.putExtra("GAMEID", mGameId);
		intent.setClass(context, CommendActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 搜索结果页
	 * <p>Title: toSearchResultActivity</p> 
	 * @param context
	 * @param item 
	 */
	public void toSearchResultActivity(Context context,SearchItem item){
		Bundle data=new Bundle();
		data.putSerializable("SearchItem",item);
		Intent intent = new Intent(context, SearchResultActivity.class);
		intent.putExtras(data);
		context.startActivity(intent);
	}
	
	/**
	 * 社区规范页
	 * <p>Title: toCommunityRulesPage</p> 
	 * @param context 
	 */
	public void toCommunityRulesPage(Context context){
		Intent intent = new Intent(context, CommunityRulesActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 账号申诉页
	 * <p>Title: toAccountAppealPage</p> 
	 * @param context 
	 */
	public void toAccountAppealPage(Context context){
		Intent intent = new Intent(context, AccountAppealActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 弹窗中转页
	 * <p>Title: toDialogBridgePage</p> 
	 * @param context 
	 * @param msg
	 */
	public void toDialogBridgePage(Context context,HashMap<String, String> msg){
		Intent intent = new Intent(context, DialogBridgeActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context such as a service or
		// the application, which Android otherwise rejects. CLEAR_TOP removes the activities above
		// an existing bridge page instead of stacking another one. The HashMap travels as a
		// Serializable extra.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("msg", msg);
		context.startActivity(intent);
	}
	
	/**
	 * 礼包详情
	 * <p>Title: gotoGiftDetail</p> 
	 * @param context
	 * @param gift 
	 */
	public void gotoGiftDetail(Context context,GiftDto gift){
		Intent intent = new Intent();
		intent.setClass(context, GiftDetailActivity.class);
		intent.putExtra("data",gift);
		context.startActivity(intent);
	}
	
	/**
	 * 打开资料完善页
	 * <p>Title: toEditUserInfoPage</p> 
	 * @param context 
	 */
	public void toEditUserInfoPage(Context context){
		Intent intent = new Intent(context, EditUserInfoActivity.class);;
		context.startActivity(intent);
	}
	
	/**
	 * 视频播放器 
	 * <p>Title: toVideoPlayerPage</p> 
	 * @param context
	 * @param url
	 * @param videoName
	 * @param videoId
	 * @param targetId 
	 */
	public void toVideoPlayerPage(Context context, String url, String videoName, int videoId, String targetId) {
		// The video details are packed into one Ivideo object and sent under "ivideo" rather than
		// as separate extras.
		Ivideo video=new Ivideo();
		video.setVid(videoId);
		video.setUrl(url);
		video.setvName(videoName);
		video.setTargetId(targetId);
		Intent intent = new Intent(context, VideoPlayerNActivity.class);
		intent.putExtra("ivideo", video);//--选中视频参数
		context.startActivity(intent);
	}
	
	/**
	 * 我的礼包
	 * <p>Title: toMyGift</p> 
	 * @param context 
	 */
	public void toMyGift(Context context){
		Intent intent = new Intent(context, MyGiftActivty.class);
		context.startActivity(intent);
	}
	
	/**
	 *  领取礼包
	 * <p>Title: toOverGiftActivity</p> 
	 * @param context
	 * @param flag
	 * @param gameid
	 * @param list 
	 */
	public void toOverGiftActivity(Context context,int flag,String gameid,List<GiftPackList> list){
		Bundle b = new Bundle();
		// The list and gameid are put only when non-empty, so the receiver finds no key at all
		// rather than an empty value. flag is always put. The list is cast to Serializable, so its
		// concrete type must implement that interface, as ArrayList does.
		if (!CheckHelper.listIsEmpty(list)) {
        	b.putSerializable("list", (Serializable) list);
		}
		if (!CheckHelper.isNullOrEmpty(gameid)) {
        	b.putString("gameid", gameid);		
		}
		b.putInt("flag", flag);
		Intent intent = new Intent(context, OverGiftActivity.class);
		intent.putExtras(b);
		context.startActivity(intent);
	}
	
	/**
	 * 游戏礼包页面
	 * <p>Title: toGameGiftPage</p> 
	 * @param context
	 * @param gameId 
	 */
	public void toGameGiftPage(Context context,String gameId){
		Intent intent = new Intent(context, GameGiftActivity.class);
		intent.putExtra("gameId", gameId);
		context.startActivity(intent);
	}
	
	/**
	 * 礼包详细
	 * <p>Title: toGiftDetailPage</p> 
	 * @param context
	 * @param gameId
	 * @param giftId
	 * @param showMore 显示更多游戏礼包 
	 */
	public void toGiftDetailPage(Context context,String gameId,String giftId,boolean showMore ){
		// Only gameId, giftId and isShowMore are filled in. Every other GiftDto field keeps its
		// default when the detail page opens.
		GiftDto gift = new GiftDto();
		gift.gameId = gameId;
		gift.giftId = giftId;
		gift.isShowMore = showMore;
		PageEnter.getInstance().gotoGiftDetail(context, gift);
	}
	
	/**
	 * 用户圈子页面
	 * <p>Title: toPlayerPage</p> 
	 * @param context
	 * @param viewIndex 
	 */
	public void toPlayerPage(Context context,int viewIndex){
		Intent intent = new Intent(context, PlayerActivity.class);
		intent.putExtra("index", viewIndex);
		context.startActivity(intent);
	}
	
	/**
	 * 打开我喜欢的人页面
	 * <p>Title: toSeduceLikeMePage</p> 
	 * @param context
	 * @param type
	 */
	public void toSeduceLikeMePage(Context context,int type){
		Intent intent  = new Intent();
		intent.setClass(context, SeduceActivity.class);
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
	/**
	 * 积分商城页面
	 * <p>Title: toIntegralShopPage</p> 
	 * @param context 
	 * @param goWhere
	 */
	public void toIntegralShopPage(Context context,int goWhere){
		Intent intent = new Intent(context, IntegralShopActivity.class);
		intent.putExtra("goWhere", goWhere);
		context.startActivity(intent);
	}
	
	/**
	 * 添加好友页
	 * <p>Title: toAddFriendsPage</p> 
	 * @param context 
	 */
	public void toAddFriendsPage(Context context){
		Intent intent = new Intent(context, AddFriendActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 注册账号页
	 * <p>Title: toCreateAccountPage</p> 
	 * @param context
	 * @param type
	 */
	public void toCreateAccountPage(final Context context,int type){
		Intent intent = new Intent(context, CreateAccountActivity.class);
		// type is passed through unchanged; this method attaches no meaning to its value.
		intent.putExtra("type", type);
		context.startActivity(intent);
	}
	
	/**
	 * 任务中心页面
	 * <p>Title: toTaskCenterPage</p> 
	 * @param context 
	 */
	public void toTaskCenterPage(Context context){
		Intent intent = new Intent(context, TaskActivity.class);
		context.startActivity(intent);
	}
	
	/**
	 * 扫描二维码页面
	 * <p>Title: toQrCapturePage</p> 
	 * @param context 
	 */
	public void toQrCapturePage(Activity context){
		// Takes an Activity rather than a Context because the scanner is started for a result,
		// with request code 0.
		Intent intent = new Intent(context, QrCaptureActivity.class);
		context.startActivityForResult(intent, 0);
	}
	
	/**
	 * 游戏界面
	 * <p>Title: toGameActivity</p> 
	 * @param context
	 * @param pageId 
	 */
	public void toGameActivity(Context context,int pageId){
		Intent intent = new Intent(context, GameActivity.class);
		intent.putExtra("pageId", pageId);
		context.startActivity(intent);
	}
	
	/**打开勋章页面
	 * <p>Title: toMedalPage</p> 
	 * @param context
	 * @param viewUid 
	 */
	public void toMedalPage(Context context,String viewUid){
		Intent intent = new Intent(context, MedalActivity.class);
		// The key here is "viwUid", not the "viewUid" used by the other user pages.
		intent.putExtra("viwUid", viewUid);
		context.startActivity(intent);
	}
	
	/**
	 * 游戏服务器列表
	 * <p>Title: toServerListPage</p> 
	 * @param context
	 * @param gameId 
	 */
	public void toServerListPage(Context context,String gameId){
		Intent intent = new Intent(context, ServerListActivity.class);
		intent.putExtra("gameId", gameId);
		context.startActivity(intent);
	}
	/**
	 * 身份认证
	 * <p>Title: toIdentifyPage</p> 
	 * @param context 
	 */
	public void toIdentifyPage(Context context){
		Intent intent = new Intent(context, IdentityActivity.class);
		context.startActivity(intent);
	}
	/**
	 * 攻略爆料
	 * <p>Title: toRaiderActivity</p> 
	 * @param context
	 * @param gameId 
	 */
	public void toRaiderActivity(Context context,String gameId){
		Intent intent = new Intent(context, RaiderActivity.class);
		intent.putExtra("gameId", gameId);
		context.startActivity(intent);
	}
	/**
	 * 更多资讯
	 * <p>Title: toCommonNewsPage</p> 
	 * @param context
	 * @param gameId
	 * @param sType 
	 */
	public void toCommonNewsPage(Context context,String gameId,String sType){
		Intent intent = new Intent(context, CommonNewsActivity.class);
		intent.putExtra("gameId", gameId);
		intent.putExtra("sType", sType);
		context.startActivity(intent);
	}
	/**
	 * 更多视频
	 * <p>Title: toCommonVideoPage</p> 
	 * @param context
	 * @param gameId 
	 * @param sType
	 */
	public void toCommonVideoPage(Context context,String gameId,String sType){
		Intent intent = new Intent(context, CommonVideoActivity.class);
		intent.putExtra("gameId", gameId);
		intent.putExtra("sType", sType);
		context.startActivity(intent);
	}
	/**
	 * 领取礼包用户列表
	 * @param context
	 * @param gameId
	 * @param giftId
	 */
	public void toReceivedGiftUserPage(Context context,String gameId,String giftId){
		Intent intent = new Intent(context, ReceivedGiftUserActivity.class);
		intent.putExtra("gameId", gameId);
		intent.putExtra("giftId", giftId);
		context.startActivity(intent);
	}
}
