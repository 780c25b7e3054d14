/*
 * A dialog anchored to the bottom of the screen that shows a grid of share targets. A tap marks
 * one target, builds the share title, text, URL and image, hands them to that target's SDK
 * wrapper, and closes the dialog. Each share text starts from a template looked up by type in
 * ShareContent's map. Its tags are filled from contentMap, which the type constructor,
 * setShareContent or setGameInfoShareContent must fill before the tap. The share type and the last
 * shared id are saved to preferences.
 */
package com.rentenia.share;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.data.ShareContent;
import com.rentenia.thirdsdk.QqShare;
import com.rentenia.thirdsdk.SinaWebShare;
import com.rentenia.thirdsdk.WebChat;
import com.rentenia.user.UserInfo;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;

/** 社区内 分享 界面 */
public class ShareDialog extends Dialog {

	private Context context = null;
	private ArrayList<ShareMenu> menuList = new ArrayList<ShareMenu>();
	private ShareMenuAdapter adapter = null;
	private SinaWebShare sinaShare = null;
	private String shareTitle = null;
	private String shareUrl = null;
	private String shareContent = null;
	private Bitmap shareBitmap = null;
	private String shareImageUrl = null;// qq分享图片

	/**
	 * Keys are ShareMapKey values. Values are strings, except BMP, which may hold a Bitmap or
	 * null.
	 */
	private HashMap<String, Object> contentMap = new HashMap<String, Object>();

	public ShareDialog(Context context) {
		super(context, R.style.lable_del_dialog);
		this.context = context;
	}

	public ShareDialog(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}

	/** 按分享类型(服务器给的分享格式之一)分享 */
	public ShareDialog(Context context, String type, String fromPageId) {
		// This delegates to the single-argument constructor, so the lable_del_dialog theme is
		// used. fromPageId is not stored.
		this(context);
		contentMap.put(ShareMapKey.TYPE, type);
	}

	public ShareDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	@SuppressLint("InflateParams")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(context).inflate(
				R.layout.share_dialog_view, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The width is set to the screen width in pixels, replacing the MATCH_PARENT set just
		// above.
		params.width = context.getResources().getDisplayMetrics().widthPixels;
		setContentView(view, params);
		initViews();
		// sinaShare is only assigned here, so onActivityResult does nothing until the dialog has
		// been created.
		sinaShare = SinaWebShare.getInstance();
	}

	private void initViews() {
		findViewById(R.id.cancle_textview).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShareDialog.this.dismiss();
			}
		});
		GridView gridView = (GridView) findViewById(R.id.share_gridview);
		menuList.addAll(ShareMenu.getShareMenus());
		adapter = new ShareMenuAdapter(context, menuList);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				int size = menuList.size();
				if (size == 0) {
					return;
				}
				// A position past the end is clamped to the last item, and an empty list returns
				// early.
				if (position >= size) {
					position = size - 1;
				}
				ShareMenu menu = menuList.get(position);
				// Every item is cleared first, so the toggle below always leaves the tapped item
				// selected and all others unselected.
				for (ShareMenu shareMenu : menuList) {// 单选.先设置为false.再改变选中那个对象的状态.
					shareMenu.setSelected(false);
				}
				menu.setSelected(!menu.isSelected());// 改变选中的按钮的状态
				adapter.notifyDataSetChanged();
				onItemSelected(menu.getId());
			}
		});
	}

	private void onItemSelected(int id) {
		switch (id) {
		case ShareMenu.MenuId.SINNA:
			initShareContent();
			shareToSina();
			break;
		case ShareMenu.MenuId.QQ_ZONE:
			initShareContent();
			shareToQq();
			break;
		case ShareMenu.MenuId.WEIXIN:
			initShareContent();
			shareToWebChat(false);
			break;
		case ShareMenu.MenuId.WEIXIN_FRIEND:
			initShareContent();
			shareToWebChat(true);
			break;
		default:
			break;
		}
		// The dialog closes on every path, including an unknown id or a template that failed to
		// load.
		dismiss();
	}

	private void initShareContent() {
		HashMap<String, ShareContent.ShareBean> map = ShareContent.getInstance().getShareMap();
		ShareContent.ShareBean shareBean = null;
		// A template can only be found when TYPE is present. Without it, shareBean stays null and
		// the method returns without updating the share fields.
		if (contentMap.containsKey(ShareMapKey.TYPE)) {
			String type = contentMap.get(ShareMapKey.TYPE).toString();
			shareBean = map.get(type);
			// 保存分享类型
			PrefUtil.instance().setPref("shareTypeId", type);
		}
		if (shareBean == null) {// 不能为空
			ToastHelper.makeText(context, "分享内容有误，分享失败");
			return;
		}
		String content = shareBean.getContent();
		if (content == null) {
			ToastHelper.makeText(context, "分享内容有误，分享失败");
			return;
		}
		String title = shareBean.getTitle();
		title = initTitle(title);// 替换标题中的标签
		shareTitle = title;
		// The template URL gets its <id> tag filled first. The caller's URL is used only when the
		// result is empty. Example: template "a/<id>" with ID "42" gives "a/42", while an empty
		// template with URL "b" gives "b".
		String url = shareBean.getUrl();
		/*
		 * 先ID后公共URL
		 */
		if (contentMap.containsKey(ShareMapKey.ID)) {
			// 资源ID
			String fId = contentMap.get(ShareMapKey.ID).toString();
			url = url.replace("<id>", fId);
		}
		

		if ((url == null || TextUtils.isEmpty(url))
				&& contentMap.containsKey(ShareMapKey.URL)) {
			url = contentMap.get(ShareMapKey.URL).toString();
		}

		shareUrl = url;
		// The already expanded title is placed into the text, so tags inside the caller's TITLE
		// are also filled.
		content = content.replace("<title>", title);
		content = content.replace("<url>", url);
		if (contentMap.containsKey(ShareMapKey.NAME)) {
			// 资源名称
			String name = contentMap.get(ShareMapKey.NAME).toString();
			content = content.replace("<name>", name);
		}
		
		if (contentMap.containsKey(ShareMapKey.ID)) {
			// 资源ID
			String shareId = contentMap.get(ShareMapKey.ID).toString();
			content = content.replace("<id>", shareId);
			// 记录最后分享的id
			PrefUtil.instance().setPref("shareId", shareId);
		}
		if (contentMap.containsKey(ShareMapKey.CONTENT)) {// 自定义内容
			String paramStr = contentMap.get(ShareMapKey.CONTENT).toString();
			content = content.replace("<content>", paramStr);
		}
		// 用户名称
		if (content.contains("<username>")) {
			content = content.replace("<username>", UserInfo.getUserInfo()
					.getNickname());
		}
		// Any tags left unfilled are stripped from the text. <username> is not in that list, but
		// it has already been handled above.
		content = clearAllTags(content);
		shareContent = content;
		// The bitmap is only replaced when BMP holds a non-null value; otherwise the one from an
		// earlier share stays.
		if (contentMap.containsKey(ShareMapKey.BMP)
				&& contentMap.get(ShareMapKey.BMP) != null) {// 为bitmap参数
			shareBitmap = (Bitmap) contentMap.get(ShareMapKey.BMP);
		}
		// A missing IMAGE_URL is treated as "", as ShareEntance puts it when null.
		Object imageUrl = contentMap.get(ShareMapKey.IMAGE_URL);
		shareImageUrl = imageUrl == null ? "" : imageUrl.toString();
		IwyLog.e(content);
	}

	/**
	 * 替换标题中的标签
	 */
	private String initTitle(String content) {
		if (contentMap.containsKey(ShareMapKey.NAME)) {
			// 资源名称
			String name = contentMap.get(ShareMapKey.NAME).toString();
			content = content.replace("<name>", name);
		}
		if (contentMap.containsKey(ShareMapKey.ID)) {
			// 资源ID
			String fId = contentMap.get(ShareMapKey.ID).toString();
			content = content.replace("<id>", fId);
		}
		// 自定义内容
		if (contentMap.containsKey(ShareMapKey.CONTENT)) {
			String paramStr = contentMap.get(ShareMapKey.CONTENT).toString();
			content = content.replace("<content>", paramStr);
		}
		// title标签
		if (contentMap.containsKey(ShareMapKey.TITLE)) {
			String pTitle = contentMap.get(ShareMapKey.TITLE).toString();
			content = content.replace("<title>", pTitle);
		}
		// 用户名称
		content = content.replace("<username>", UserInfo.getUserInfo()
				.getNickname());
		return content;
	}

	private String clearAllTags(String content) {
		if (CheckHelper.isNullOrEmpty(content)) {
			return content;
		}
		// replaceAll takes regex patterns, but these tags contain no special characters, so each
		// one matches literally.
		return content.replaceAll("<title>", "").replaceAll("<url>", "")
				.replaceAll("<name>", "").replaceAll("<id>", "")
				.replaceAll("<content>", "");
	}

	/**
	 * 设置分享时页面传递的参数：例如type、title、url
	 */
	public void setShareContent(HashMap<String, Object> content) {
		// All earlier parameters are replaced. An empty map still gets stored, and the user only
		// sees a toast.
		contentMap.clear();
		contentMap.putAll(content);
		if (contentMap.isEmpty()) {
			ToastHelper.makeText(context, "未有任何分享数据");
		}
	}

	/** 分享一个游戏：它的 id 与名称，类型是构造时给的 */
	public void setGameInfoShareContent(String gameId, String gameName) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		// TYPE keeps the value given to the type constructor. The other keys are set to "" so that
		// every lookup in initShareContent finds a non-null value, and "<id>" in a URL becomes ""
		// when gameId is null.
		map.put(ShareMapKey.TYPE, contentMap.containsKey(ShareMapKey.TYPE) ? contentMap.get(ShareMapKey.TYPE) : "");
		map.put(ShareMapKey.ID, gameId == null ? "" : gameId);
		map.put(ShareMapKey.NAME, gameName == null ? "" : gameName);
		map.put(ShareMapKey.TITLE, "");
		map.put(ShareMapKey.CONTENT, "");
		map.put(ShareMapKey.URL, "");
		map.put(ShareMapKey.IMAGE_URL, "");
		setShareContent(map);
	}

	private void shareToQq() {
		// The context must be an Activity, or this cast throws.
		QqShare.getInstance().share((Activity) context, shareTitle,
				shareContent, shareUrl, shareImageUrl);
	}

	private void shareToSina() {
		SinaWebShare.getInstance().share(context, shareContent, shareBitmap);
	}

	private void shareToWebChat(boolean circle) {
		WebChat.getInstance().share(context, shareContent, shareBitmap,
				shareUrl, circle);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (sinaShare != null) {
			sinaShare.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void show() {
		Window window = getWindow();
		window.setGravity(Gravity.BOTTOM);// 设置到底部
		// Gravity and the window animation are set on every show, before the window appears.
		window.setWindowAnimations(R.style.share_style);
		super.show();
	}

	/**
	 * String codes passed under the TYPE key; each one selects a template from ShareContent's map.
	 */
	public class ShareType {
		public static final String GAME_NEWS="1";// 游戏资讯分享
		public static final String VIDEO="2";// 视频分享
		public static final String TOUKU="3";// 图库分享
		public static final String PLATFORM_NEWS="4";// 平台资讯
		public static final String GAME_RAIDER="5";// 玩家攻略分享
		public static final String GAME_INFO="6";// 游戏资料库
		public static final String GIFT="7";	 // 礼包
		public static final String DISCUSS_QR="8";	 //  邀请加入讨论组二维码
		public static final String PERSONAL_QR="9";	 //  个人二维码
		public static final String INVITE="10";	 //  分享邀请码
		public static final String DYNAMIC="11"; // 分享社区动态
	}

	/**
	 * Keys into contentMap. Each one except BMP also names a tag or parameter used when filling
	 * the templates.
	 */
	public class ShareMapKey {
		public static final String TYPE="type";//分享类型
		public static final String ID="id";//资源ID
		public static final String NAME="name";//资源名称
		public static final String URL="url";//资源图文URL
		public static final String TITLE="title";//Title网页标题
		public static final String IMAGE_URL="imageUrl";//资源图片地址
		public static final String CONTENT="content";//自定义的分享内容
		public static final String BMP="imageBmp";// 分享图片
	}

}
