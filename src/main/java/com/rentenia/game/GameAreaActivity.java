/*
 * Shows one game's area screen, with a header, a discussion tab and an info tab held in a
 * ViewFlipper. Clicks on the tabs swap which area view the flipper shows and restyle the two tab
 * labels. DiscussAreaView reports fan counts, fan lists and a background image through
 * DiscussFreshListener. These results go to a main-looper Handler as messages 1 to 4, so views are
 * only touched on the main thread. The loaded background image and its URI are kept in shareBitmap
 * and shareImageUrl for the title bar's share button.
 */
package com.rentenia.game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.msgcenter.ViewFlipperHelper;
import com.rentenia.share.ShareEntance;
import com.rentenia.thirdsdk.ImageLoadListener;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.PageEnter;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

/**
 * 游戏专区
 */
@SuppressLint("NewApi")
public class GameAreaActivity extends BaseActivity {
	
	/**
	 * Filled by initViews and read by showDiscussArea and showInfoArea, so initViews must run
	 * before either area is shown.
	 */
	private ViewFlipper viewFlipper = null;
	private String gameId = null;
	private TextView discussTextView = null;
	private TextView infoTextView = null;
	private DiscussAreaView discussAreaView = null;
	private InfoAreaView infoAreaView = null;
	/**
	 * Handles clicks for every view registered in initListener, then passes the clicked view to
	 * swithViews.
	 */
	View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.game_icon_imageview:
				
				PageEnter.getInstance().toGameIntroducePage(context, gameId);
			
				break;
				
			case R.id.role_auth_layout:
				PageEnter.getInstance().toRoleAuthPage(context, gameId);
				
				break;
				
			case R.id.discuss_area_textview:
				
				showDiscussArea();
			
				break;
				
			case R.id.info_area_textview:
				
				
				showInfoArea();
				
				break;
				
			default:
				break;
			}
			
			// This runs for every click, but swithViews only acts on the two tab ids, so icon and
			// role clicks leave the tab styling unchanged.
			swithViews(v);
			
		}
		
	};

	/* (non-Javadoc)
	 * @see com.rentenia.base.BaseActivity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		

		// The layout is set and gameId is read before super.onCreate; initViews and initTitle both
		// read gameId, so it must be assigned before they run.
		setContentView(R.layout.game_area_activity_view);
		
		gameId = getIntent().getStringExtra("gameId");
		
		
		super.onCreate(savedInstanceState);
		
		// Loads and sizes the tab drawables that swithViews later applies. Without this, those
		// fields stay null.
		initBasic();
		
		// The discussion area is the default. No swithViews call is made here, so the tab labels
		// keep their layout styling until the first tab click.
		showDiscussArea();
		
	}

	/* (non-Javadoc)
	 * @see com.rentenia.base.BaseActivity#initViews()
	 */
	@Override
	protected void initViews() {
		
		viewFlipper = (ViewFlipper)findViewById(R.id.view_flipper);
		discussTextView = (TextView)findViewById(R.id.discuss_area_textview);
		infoTextView = (TextView)findViewById(R.id.info_area_textview);
		
		//填充数据
		ImageView gameIconImageView = (ImageView)
				findViewById(R.id.game_icon_imageview);
		
		String gameIcon = GameHelper.getInstance().getGameIcon(gameId);
		
		UniversalImageLoadTool.disPlay(gameIcon, gameIconImageView, 
				R.drawable.default_icon,12, new ImageLoadListener() {
					
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					
				}
 			});
		
		
	}

	/* (non-Javadoc)
	 * @see com.rentenia.base.BaseActivity#initTitle()
	 */
	@Override
	protected void initTitle() {
		
		CommonTitleView commonTitleView = (CommonTitleView)findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("");
		String gameName = GameHelper.getInstance().getGameName(gameId);
		// Falls back to a fixed label when the game has no known name. The share handler below
		// re-reads the name and gets no such fallback.
		if (gameName == null) gameName = "游戏专区";
		commonTitleView.setCenterTitleText(gameName);
		commonTitleView.setRightBtnBackgroud(R.drawable.title_share_selector);
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			
			@Override
			public void onRightBtnClick() {
				String gameName = GameHelper.getInstance().getGameName(gameId);
				// shareImageUrl and shareBitmap stay null until message 4's background image
				// finishes loading, so an early share passes nulls for both.
				ShareEntance.getInstance().share(context, "6",
						gameId,gameName,null,null,null,shareImageUrl,shareBitmap);
			}
			
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
		
	}

	/* (non-Javadoc)
	 * @see com.rentenia.base.BaseActivity#initListener()
	 */
	@Override
	protected void initListener() {
		
		ArrayList<Integer> idList = new ArrayList<Integer>();
		idList.add(R.id.game_icon_imageview);
		idList.add(R.id.role_auth_layout);
		idList.add(R.id.discuss_area_textview);
		idList.add(R.id.info_area_textview);
		
		// Every id in the list must exist in the layout; otherwise findViewById returns null and
		// setOnClickListener throws.
		for (Integer viewId : idList) {
			View view = findViewById(viewId);
			view.setOnClickListener(listener);
		}
		
	}
	
	/**
	 * Bound to the main looper, so the DiscussFreshListener callbacks can post from any thread.
	 * Codes: 1 is the fan count, 2 the certified count, 3 the padded fan list, 4 the background
	 * image URI.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 1:
				String fansCount = String.valueOf(msg.obj);
				TextView fanCountTextView = (TextView)findViewById(R.id.fanscount_textview);
				fanCountTextView.setText(fansCount);
				break;
				
			case 2:
				
				String certifiedCount = String.valueOf(msg.obj);
				TextView certifiedCountTextView = (TextView)findViewById(R.id.certifiedcount_textview);
				certifiedCountTextView.setText(certifiedCount);
				break;
				
			case 3:
				
				@SuppressWarnings("unchecked")
				ArrayList<GameFans> list = (ArrayList<GameFans>) msg.obj;
				refreshFansGridView(list);
				break;
				
			case 4:
				String bgImage = String.valueOf(msg.obj);
				ImageView gameBgImageView = (ImageView)
						findViewById(R.id.bg_imageview);
				UniversalImageLoadTool.disPlay(bgImage, gameBgImageView,
						R.drawable.default_loading_square_image,
						new ImageLoadListener() {
					
					@Override
					public void onLoadingComplete(String imageUri,
							View view, Bitmap loadedImage) {
						
						// Kept for the share button in initTitle, which sends whatever image has
						// finished loading.
						shareBitmap = loadedImage;
						shareImageUrl = imageUri;
						
					}
				});
				break;
				
			default:
				break;
			}
			
		}
		
	};


	
	/**
	 * 刷新粉丝头像列表
	 */
	private void refreshFansGridView(final ArrayList<GameFans> fanList){
		
		// Each call installs a new adapter over fanList, replacing the previous list's adapter.
		GridView gridView = (GridView)findViewById(R.id.fans_gridview);
		gridView.setOnScrollListener(new IwyScrollListener());
		AreaGameFansAdapter fansAdapter = new AreaGameFansAdapter(context, fanList);
		gridView.setAdapter(fansAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				// Clamps the position into the list range: a position past the end becomes the
				// last index, and a negative one becomes 0.
				int size = fanList.size();
				if (position >= size) {
					position = size -1;
				}
				
				if (position < 0) {
					position = 0;
				}
				
				GameFans fans = fanList.get(position);
				// 0 opens a fan's user card, 1 (a padding slot) opens the add-discussion-group
				// page, and 2 (the trailing "更多" slot) opens the full fans page. Any other value
				// does nothing.
				int clickType = fans.getClickType();

				if ( clickType == 0) {//个人
					PageEnter.getInstance().toUserCardPage(
							context, fans.getUid());
				}
				else if (1 == clickType) {//添加
					PageEnter.getInstance().toAddDiscussGroupPage(context);
				}
				else if (2 == clickType) {  //查看更多
					PageEnter.getInstance().toGameFansPage(context, gameId);
				}
			}
			
		});
		
	}
	
	/**
	 * Used as the view ids of the two area views inside the flipper.
	 */
	class AreaId{
		
		//讨论区
		public static final int DISCUSS_AREA = 1;
		//资讯区
		public static final int INFO_AREA = 2;
		
	}
	
	private Bitmap shareBitmap = null;
	private String shareImageUrl = null;
	
	//讨论区刷新监听
	class DiscussFreshListener extends DiscussAreaView.DiscussAreaListener{
		
		@Override
		public void onFansCount(String fansCount) {

			// A null or empty count is shown as "0".
			if (CheckHelper.isNullOrEmpty(fansCount)) {
				fansCount = "0";
			}
			handler.obtainMessage(1, fansCount).sendToTarget();
		}
		
		@Override
		public void onCertifiedCount(String certifiedCount) {
			
			if (CheckHelper.isNullOrEmpty(certifiedCount)) {
				certifiedCount = "0";
			}
			handler.obtainMessage(2, certifiedCount).sendToTarget();
			
		}

		@Override
		public void onFans(ArrayList<GameFans> list) {
			//填充默认数据
			fillGameFansList(list);
			handler.obtainMessage(3, list).sendToTarget();
		}

		@Override
		public void onGameBgImage(String bgImage) {
			
			handler.obtainMessage(4, bgImage).sendToTarget();
			
		}
		
		
	}
	
	//填充默认头像列表数据
	private void fillGameFansList(ArrayList<GameFans> list){
		
		// Pads the list up to five entries. For example, with 3 fans, leftNum is 2, so one "虚位以待"
		// placeholder (type 1) is added, then one "更多" entry (type 2). With 5 or more fans,
		// leftNum is 0 or less: nothing is added and no "更多" entry appears.
		int size = list.size();
		int leftNum = 5-size;
		
		//部分填充
		for (int i = 0; i < leftNum; i++) {
			
			GameFans fans = new GameFans();
			fans.setNickname("虚位以待");
			fans.setClickType(1);
			
			if (i == leftNum-1) {
				fans.setNickname("更多");
				fans.setClickType(2);
			}
			
			list.add(fans);
	
		}
		
	}
	
	private void showDiscussArea(){
		
		// Created once and reused. Its data is refreshed every time it is shown.
		if (discussAreaView == null) {
			
			discussAreaView = new DiscussAreaView(context);
			discussAreaView.setId(AreaId.DISCUSS_AREA);
			discussAreaView.setDiscussAreaListener(new DiscussFreshListener());
		}
		
		discussAreaView.freshData(gameId);
		
		ViewFlipperHelper.getInstance().setDisplayView(viewFlipper, discussAreaView);
		
	}
	
	private void showInfoArea(){
		
		// Built lazily like the discussion area, but with no listener, so it never feeds the
		// header handler.
		if (infoAreaView == null) {
			
			infoAreaView = new
					InfoAreaView(context);
			infoAreaView.setId(AreaId.INFO_AREA);
		}
		
		infoAreaView.freshData(gameId);
		
		
		ViewFlipperHelper.getInstance().setDisplayView(viewFlipper, infoAreaView);
		
	}
	
	/**
	 * The plain drawable for each tab is the selector, and the one ending in P is the pressed
	 * look. All four get their bounds in initBasic.
	 */
	private Drawable discussDrawable = null;
	private Drawable discussDrawableP = null;
	private Drawable infoDrawable = null;
	private Drawable infoDrawableP = null;
	
	//颜色切换
	private void swithViews(View view){
		
		// The chosen tab gets its P drawable and color c1. The other tab gets its plain drawable
		// and color c7.
		int viewId = view.getId();
		switch (viewId) {
		case R.id.discuss_area_textview:
			
			discussTextView.setCompoundDrawables(discussDrawableP, null, null, null);
			infoTextView.setCompoundDrawables(infoDrawable, null, null, null);
			
			discussTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.c1));
			infoTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.c7));
			
			break;
			
		case R.id.info_area_textview:
			
			discussTextView.setCompoundDrawables(discussDrawable, null, null, null);
			infoTextView.setCompoundDrawables(infoDrawableP, null, null, null);
			
			discussTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.c7));
			infoTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.c1));
			
			break;

		default:
			break;
		}
		
	}
	
	private void initBasic(){
		
		//讨论区文字
		discussDrawable = getResources().getDrawable(R.drawable.menu_discussion_selector);
		// setCompoundDrawables uses the drawable's own bounds, so each one is sized to its minimum
		// dimensions here; without bounds the icon would not draw.
		discussDrawable.setBounds(0, 0,
				discussDrawable.getMinimumWidth(), discussDrawable.getMinimumHeight());
		
		discussDrawableP = getResources().getDrawable(R.drawable.menu_discussion_p);
		discussDrawableP.setBounds(0, 0,
				discussDrawableP.getMinimumWidth(), discussDrawableP.getMinimumHeight());
					
		
		//资讯页
		infoDrawable = getResources().getDrawable(R.drawable.info_area_selector);
		infoDrawable.setBounds(0, 0,
				infoDrawable.getMinimumWidth(), infoDrawable.getMinimumHeight());
		
		infoDrawableP = getResources().getDrawable(R.drawable.info_area_p);
		infoDrawableP.setBounds(0, 0,
				infoDrawableP.getMinimumWidth(), infoDrawableP.getMinimumHeight());

		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data); 
		
		// Forwards the result to the share flow so it can finish whatever it started from the
		// title bar.
		ShareEntance.getInstance().onActivityResult(requestCode, resultCode, data);
		
	}
	
	
}
