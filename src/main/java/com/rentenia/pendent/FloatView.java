/*
 * Expands a floating pendant icon into a bar of four child buttons (gift, raiders, dynamic,
 * settings). Each button opens its panel in an alternate layout on the side opposite the saved
 * pendant position. The parity of the main-icon click count decides the state: odd means expanded,
 * even means collapsed. Expanding removes the external touch listener and requests red-dot status,
 * and collapsing restores that listener. Network replies and timed icon changes arrive as Handler
 * messages on the main looper and are dispatched by what. lstClickId and alterLayoutVisible
 * together record which panel is open. While attached, a broadcast receiver hides or shows the
 * whole pendant.
 */
package com.rentenia.pendent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.BranoLia.android.quaranex.R;
import com.rentenia.application.IwyApplication;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.statistics.TalkingData;
import com.rentenia.util.PrefUtil;
import com.sdk.account.BPAccountHelper;

import org.json.JSONObject;

/**
 * 悬浮窗变长时的view
 */
public class FloatView extends LinearLayout {
	/**
	 * Page id passed first to every IwyDataStatistics.onEvent call made in this view.
	 */
	private static final String PAGE_ID = "117";
	/**
	 * Static, so every new FloatView overwrites both flippers in initViews, and getViewFlipper can
	 * work without an instance, using the flippers of the most recently inflated view.
	 */
	private static ViewFlipper rightViewFlipper = null;
	private static ViewFlipper leftViewFlipper = null;
	
	private Context context = null;
	
	private ImageView mainImageView = null;
	private ImageView giftImageView = null;
	private ImageView raidersImageView = null;
	private ImageView dynamicImageView = null;
	private ImageView setImageView = null;

	private ImageView giftRedDotImageView = null;
	private ImageView raidersRedDotImageView = null;
	private ImageView dynamicRedDotImageView = null;
	
	private RelativeLayout rightCloseLayout = null;
	private RelativeLayout leftCloseLayout = null;
	private RelativeLayout rightAlterLayout = null;
	private RelativeLayout leftAlterLayout = null;
	
	/**
	 * Only the parity of this count is read: odd means the bar is expanded and even means
	 * collapsed. The same test also decides whether red dots may be shown.
	 */
	private int mainViewClickNum = 0;
	
	/**
	 * Supplied through setMainViewOnTouchListener and kept here so mainViewClick can put it back
	 * on the main icon on collapse, since expanding clears it.
	 */
	private View.OnTouchListener mainViewOnTouchListener = null;
	
	/**
	 * Written into lstClickId after each main-icon toggle so that no child button counts as the
	 * last one opened.
	 */
	private int DEFAULT_CLICK_ID = 13203;
	/**
	 * Id of the child button whose panel was last opened; together with alterLayoutVisible it
	 * decides whether a tap on that button closes its panel.
	 */
	private int lstClickId = DEFAULT_CLICK_ID;
	/**
	 * Visibility of the alternate layout as last set by setRightLayoutVisible, so the click
	 * handler does not have to ask the left or right layout.
	 */
	private int alterLayoutVisible = View.GONE;
	
	/**
	 * Each panel is created on its first opening, given an id at that point and reused on later
	 * openings.
	 */
	private GiftView giftView = null;
	private RaidersView raidersView = null;
	private DynamicView dynamicView = null;
	private SetView setView = null;
	
	/**
	 * Shared by the main icon, the four child buttons and both close areas, and dispatches on view
	 * id. Tapping a child button again while its own panel is showing closes the panel and resets
	 * the icon. Otherwise the login check runs first, and only if it passes is the panel shown,
	 * handed to ViewHelper and marked as selected.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch(v.getId()){
				case R.id.main_imageview:
					mainViewClick();
					break;
				case R.id.left_close_layout:
					onClickOnClosed();
					break;
				case R.id.right_close_layout:
					onClickOnClosed();
					break;
				case R.id.gift_imageview:
					if(lstClickId == R.id.gift_imageview && alterLayoutVisible == View.VISIBLE){
						giftImageView.setImageResource(R.drawable.f_gift_n);
						setRightLayoutVisible(false);
					}else{
						// Returns before any layout change when no user is logged in, so the
						// currently open panel, if any, stays as it was.
						if(!checkLogin()){
							return;
						}
						
						setRightLayoutVisible(true);
						if(giftView == null){
							giftView = new GiftView(context);
							giftView.setId(2);
						}	
						ViewHelper.setDisplayView(giftView);
						childViewClick(R.id.gift_imageview);
						
						IwyDataStatistics.onEvent(PAGE_ID, "1318", GiftView.getPageId());
					}
					break;
				case R.id.raiders_imageview:
					if(lstClickId == R.id.raiders_imageview && alterLayoutVisible == View.VISIBLE){
						raidersImageView.setImageResource(R.drawable.f_raider_n);
						setRightLayoutVisible(false);
					}else{
						if(!checkLogin()){
							return;
						}
						
						setRightLayoutVisible(true);
						if(raidersView == null){
							raidersView = new RaidersView(context);
							raidersView.setId(3);
						}
						ViewHelper.setDisplayView(raidersView);
						childViewClick(R.id.raiders_imageview);
						
						IwyDataStatistics.onEvent(PAGE_ID, "1321", RaidersView.getPageId());
					}
					break;
				case R.id.dynamic_imageview:
					if(lstClickId == R.id.dynamic_imageview && alterLayoutVisible == View.VISIBLE){
						dynamicImageView.setImageResource(R.drawable.f_dynamic_n);
						setRightLayoutVisible(false);
					}else{
						if(!checkLogin()){
							return;
						}
						
						setRightLayoutVisible(true);
						if(dynamicView == null){
							dynamicView = new DynamicView(context);
							dynamicView.setId(4);
						}
						ViewHelper.setDisplayView(dynamicView);
						childViewClick(R.id.dynamic_imageview);
						
						IwyDataStatistics.onEvent(PAGE_ID, "1323", DynamicView.getPageId());
					}
					break;
				case R.id.set_imageview:
					if(lstClickId == R.id.set_imageview && alterLayoutVisible == View.VISIBLE){
						setImageView.setImageResource(R.drawable.f_set_n);
						setRightLayoutVisible(false);
					}else{
						if(!checkLogin()){
							return;
						}
						
						setRightLayoutVisible(true);
						if(setView == null){
							setView = new SetView(context);
							setView.setId(6);
						}
						ViewHelper.setDisplayView(setView);
						childViewClick(R.id.set_imageview);
						
						IwyDataStatistics.onEvent(PAGE_ID, "1324", SetView.getPageId());
					}
					break;
			}
		}
	};
	
	

	/**
	 * Bound to the main looper, so the FHttp requests that receive this handler can deliver their
	 * replies in msg.obj and the views can be updated safely. Message 76 carries the fast-enter
	 * reply, 0 runs the startup login check, 77 resets the icon when collapsed, 78 may show a
	 * popup, 79 raises the icon, and 81 to 83 carry red-dot replies.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 76:
				// String.valueOf avoids a cast and turns a null obj into the text "null" instead
				// of throwing.
				String result = String.valueOf(msg.obj);
				pasrseFastEnter(result);
				break;
			case 0:
				// When the stored uid is "0", a fast-enter request is started with this handler.
				// Execution then continues into case 77.
				String uid = PrefUtil.getUid();
				if("0".equals(uid)){
					FHttp.fastEnter(this);
				}
				// falls through to refresh the main icon
			case 77:
				// The icon is reset to its idle background only while collapsed. Example: after
				// one click the count is 1 and 1 % 2 = 1, so the raised icon stays.
				int num = mainViewClickNum%2;
				if(num == 0){
					mainImageView.setBackgroundResource(R.drawable.f_iwy_flag_no_use);
				}
				break;
			case 78:
				// The animated popup appears only when the stored optimize setting is "0".
				String optimize = FGSetDBHelper.getOptimize();
				if("0".equals(optimize)){
					FAnimPopView showPopView = new FAnimPopView(IwyApplication.getInstance());
					showPopView.show();
				}
				break;
			case 79:
				mainImageView.setBackgroundResource(R.drawable.f_iwy_flag_up);
				break;
			case 81:
				String maxGiftIdJson = String.valueOf(msg.obj);
				parseMaxGiftIdJson(maxGiftIdJson);
				break;
			case 82:
				String raidersRedDot = String.valueOf(msg.obj);
				parseRaidersRedDot(raidersRedDot);
				break;
			case 83:
				String dynamicReddotJson = String.valueOf(msg.obj);
				parseDynamicRedDot(dynamicReddotJson);
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * For the main icon, shows the dialog only if FLongclickDBHeplper.checkOpen allows it, but
	 * logs the event either way. Returning true consumes the long click, so no ordinary click
	 * follows it.
	 */
	OnLongClickListener onLongClickListener = new OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			switch(v.getId()){
			case R.id.main_imageview:
					if(FLongclickDBHeplper.checkOpen()){
						FDialogPopView popView = new FDialogPopView(context);
						popView.show();
					}
					TalkingData.onEvent(context,
							"4_长按图标", "", "");
				break;
			}
			return true;
		}
	};

	View.OnClickListener closeAllOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			onClickOnClosed();
		}
	};
	
	/**
	 * Must be set through setMainViewListener before the main icon is clicked, because
	 * mainViewClick calls it without a null check.
	 */
	public MainViewListener mainViewListener = null;
	
	private MainViewReceiver receiver = null;
	/**
	 * Filled by the hide broadcast so the show broadcast can restore the right alternate layout's
	 * width.
	 */
	private LayoutParams oldLayoutParams = null;
	private int paramsWidth = 0;
	
	/**
	 * Called by mainViewClick after the main icon background has changed: onClosed on collapse,
	 * onExpanded on expand.
	 */
	public interface MainViewListener{
		public void onClosed();
		public void onExpanded();
	}

	
	public FloatView(Context context) {
		super(context);
		this.context = context;
		init();
	}
	
	public FloatView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init();
	}
	
	/**
	 * initViews must run first, because initListeners attaches listeners to the fields it fills.
	 */
	private void init(){
		initViews();
		initListeners();
	}
	
	private void initViews(){
		LayoutInflater.from(context).inflate(R.layout.float_view, this);
		mainImageView = (ImageView) findViewById(R.id.main_imageview);
		giftImageView = (ImageView) findViewById(R.id.gift_imageview);
		raidersImageView = (ImageView) findViewById(R.id.raiders_imageview);
		dynamicImageView = (ImageView) findViewById(R.id.dynamic_imageview);
		setImageView = (ImageView) findViewById(R.id.set_imageview);
		
		giftRedDotImageView = (ImageView) findViewById(R.id.gift_dot_imageview);
		raidersRedDotImageView = (ImageView) findViewById(R.id.raiders_dot_imageview);
		dynamicRedDotImageView = (ImageView) findViewById(R.id.dynamic_dot_imageview);

		// The red dots start hidden and appear only when a red-dot reply arrives while the bar is
		// expanded.
		giftRedDotImageView.setVisibility(View.GONE);
		raidersRedDotImageView.setVisibility(View.GONE);
		dynamicRedDotImageView.setVisibility(View.GONE);

		rightAlterLayout = (RelativeLayout) findViewById(R.id.right_alter_layout);
		rightViewFlipper = (ViewFlipper) findViewById(R.id.f_right_view_flipper);
		leftAlterLayout = (RelativeLayout) findViewById(R.id.left_alter_layout);
		leftViewFlipper = (ViewFlipper) findViewById(R.id.f_left_view_flipper);
		rightCloseLayout = (RelativeLayout) findViewById(R.id.right_close_layout);
		leftCloseLayout = (RelativeLayout) findViewById(R.id.left_close_layout);
		
		// The bar starts collapsed with no panel open, which matches a click count of zero.
		setChildViewVisible(View.GONE);
		rightAlterLayout.setVisibility(View.GONE);
		
		// Startup timers: the icon reset (77) runs after two seconds, and the login check (0) runs
		// after three seconds and repeats the reset.
		handler.sendEmptyMessageDelayed(0, 3000);
		handler.sendEmptyMessageDelayed(77, 2000);

		lstClickId = DEFAULT_CLICK_ID;
		alterLayoutVisible = View.GONE;
	}
	
	private void initListeners(){
		mainImageView.setOnClickListener(onClickListener);
		giftImageView.setOnClickListener(onClickListener);
		raidersImageView.setOnClickListener(onClickListener);
		dynamicImageView.setOnClickListener(onClickListener);
		setImageView.setOnClickListener(onClickListener);
		rightCloseLayout.setOnClickListener(onClickListener);
		leftCloseLayout.setOnClickListener(onClickListener);
	}
	
	/**
	 * Toggles the bar. An odd count expands it: the icon is raised, red dots are queried, the
	 * listener is notified, pending 77 resets are dropped, the children are shown and the external
	 * touch listener is detached. An even count collapses it, re-attaches that listener and
	 * schedules the idle icon after three seconds. In both cases the child selection is cleared.
	 */
	private void mainViewClick(){
		mainViewClickNum++;
		int num = mainViewClickNum%2;
		switch(num){
			case 0:
				mainImageView.setBackgroundResource(R.drawable.f_iwy_flag_down);
				mainViewListener.onClosed();
				setChildViewVisible(View.GONE);
				setRightLayoutVisible(false);
				mainImageView.setOnTouchListener(mainViewOnTouchListener);
				handler.sendEmptyMessageDelayed(77, 3000);
				break;
			case 1:
				mainImageView.setBackgroundResource(R.drawable.f_iwy_flag_up);
				checkRedDot();
				mainViewListener.onExpanded();
				handler.removeMessages(77);
				handler.sendEmptyMessage(79);
				setChildViewVisible(View.VISIBLE);
				mainImageView.setOnTouchListener(null);
				break;
		}
		lstClickId = DEFAULT_CLICK_ID;
		alterLayoutVisible = View.GONE;
	}
	
	/**
	 * Marks one child button as selected. Its icon switches to the selected drawable and the other
	 * three go back to normal. Its red dot is hidden, except for settings, which has none.
	 * lstClickId then records the button for the next tap.
	 */
	private void childViewClick(int viewId){
		switch(viewId){
		case R.id.gift_imageview:
			giftImageView.setImageResource(R.drawable.f_gift_selected);
			raidersImageView.setImageResource(R.drawable.f_raider_n);
			dynamicImageView.setImageResource(R.drawable.f_dynamic_n);
			setImageView.setImageResource(R.drawable.f_set_n);
			
			giftRedDotImageView.setVisibility(View.GONE);
			TalkingData.onEvent(context, "4_点击操作", "礼包", "");
			break;
		case R.id.raiders_imageview:
			raidersImageView.setImageResource(R.drawable.f_raiders_selected);
			giftImageView.setImageResource(R.drawable.f_gift_n);
			dynamicImageView.setImageResource(R.drawable.f_dynamic_n);
			setImageView.setImageResource(R.drawable.f_set_n);
			
			raidersRedDotImageView.setVisibility(View.GONE);
			TalkingData.onEvent(context, "4_点击操作", "攻略", "");
			break;
		case R.id.dynamic_imageview:
			dynamicImageView.setImageResource(R.drawable.f_dynamic_selected);
			giftImageView.setImageResource(R.drawable.f_gift_n);
			raidersImageView.setImageResource(R.drawable.f_raider_n);
			setImageView.setImageResource(R.drawable.f_set_n);
			
			dynamicRedDotImageView.setVisibility(View.GONE);
			TalkingData.onEvent(context, "4_点击操作", "心得(百态)", "");
			break;
		case R.id.set_imageview:
			setImageView.setImageResource(R.drawable.f_set_p);
			giftImageView.setImageResource(R.drawable.f_gift_n);
			raidersImageView.setImageResource(R.drawable.f_raider_n);
			dynamicImageView.setImageResource(R.drawable.f_dynamic_n);
			break;
		}
		lstClickId = viewId;
	}
	
	/**
	 * Showing the buttons resets all four icons to unselected. Hiding them also hides all three
	 * red dots.
	 */
	private void setChildViewVisible(int visibleType){
		giftImageView.setVisibility(visibleType);
		raidersImageView.setVisibility(visibleType);
		dynamicImageView.setVisibility(visibleType);
		setImageView.setVisibility(visibleType);
		
		if(visibleType == View.VISIBLE){
			giftImageView.setImageResource(R.drawable.f_gift_n);
			raidersImageView.setImageResource(R.drawable.f_raider_n);
			dynamicImageView.setImageResource(R.drawable.f_dynamic_n);
			setImageView.setImageResource(R.drawable.f_set_n);
		}
		if(visibleType == View.GONE){
			giftRedDotImageView.setVisibility(View.GONE);
			raidersRedDotImageView.setVisibility(View.GONE);
			dynamicRedDotImageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Chooses the layout by saved position: the right alternate layout when the pendant is on the
	 * left, otherwise the left one. Visibility is set only when it differs, and alterLayoutVisible
	 * is updated on every call.
	 */
	private void setRightLayoutVisible(boolean alterLayoutVisibleBool){
		if(isPositionLeft()){
			int rightAlterLayoutVisible = rightAlterLayout.getVisibility();
			if(alterLayoutVisibleBool){
				if(rightAlterLayoutVisible != View.VISIBLE){
					rightAlterLayout.setVisibility(View.VISIBLE);
				}
			}else{
				if(rightAlterLayoutVisible != View.GONE){
					rightAlterLayout.setVisibility(View.GONE);
				}
			}
		}else{
			int leftAlterLayoutVisible = leftAlterLayout.getVisibility();
			if(alterLayoutVisibleBool){
				if(leftAlterLayoutVisible != View.VISIBLE){
					leftAlterLayout.setVisibility(View.VISIBLE);
				}
			}else{
				if(leftAlterLayoutVisible != View.GONE){
					leftAlterLayout.setVisibility(View.GONE);
				}
			}
		}
		
		if(alterLayoutVisibleBool){
			alterLayoutVisible = View.VISIBLE;
		}else{
			alterLayoutVisible = View.GONE;
		}
	}
	
	/**
	 * A null uid or a uid of "0" shows the login tip popup and returns false, so the caller
	 * aborts. Any other uid returns true.
	 */
	private boolean checkLogin(){
		boolean result = true;
		String uid = PrefUtil.getUid();
		if(uid != null && !"0".equals(uid)){
			result = true;
		}else{
			FLoginTipPopView loginTipPopView = new FLoginTipPopView(context);
			loginTipPopView.show();
			result = false;
		}
		
		return result;
	}
	
	/**
	 * Only a reply with result 1 saves the account through BPAccountHelper and stores uid, token
	 * and nickname in preferences. All keys are read before anything is saved, so a missing key or
	 * malformed JSON throws, the exception is swallowed, and nothing is stored.
	 */
	private void pasrseFastEnter(String jsonResult){
		if(FUtil.isJSonFormat(jsonResult)){
			try {
				JSONObject jsonSObject = new JSONObject(jsonResult);
	    	   	   int result = jsonSObject.getInt("result");
	    	   	   if(1 == result){
	    	   		   String uid = jsonSObject.getString("uid");//用户标识                                                      
	    	   		   String username = jsonSObject.getString("username");//用户名 
	    	   		   String password = jsonSObject.getString("password");//密码 
	    	   		   String nickname = jsonSObject.getString("nickname");//昵称 
	    	   		   String token = jsonSObject.getString("token");//token
	    	   		   BPAccountHelper.saveAccount(getContext(), username, password);
	    	   		   PrefUtil.instance().setPref("uid", uid);
	    	   		   PrefUtil.instance().setPref("token", token);
	    	   		   PrefUtil.instance().setPref("nickname", nickname);
	    	   	   }
			} catch (Exception e) {

			}
		}
	}
	
	/**
	 * Returns the flipper in the alternate layout used for the current position and removes all
	 * views from the other flipper.
	 */
	public static ViewFlipper getViewFlipper(){
		ViewFlipper resultViewFlipper = null;
		if(isPositionLeft()){
			leftViewFlipper.removeAllViews();
			resultViewFlipper = rightViewFlipper;
		}else{
			rightViewFlipper.removeAllViews();
			resultViewFlipper = leftViewFlipper;
		}
		return resultViewFlipper;
	}
	
	/**
	 * Attaches the listener now and stores it so mainViewClick can re-attach it on collapse.
	 */
	public void setMainViewOnTouchListener(View.OnTouchListener onTouchListener){
		this.mainViewOnTouchListener = onTouchListener;
		mainImageView.setOnTouchListener(onTouchListener);
	}
	
	/**
	 * Hides the alternate layout and resets only the last selected icon. lstClickId keeps its
	 * value, but alterLayoutVisible is now GONE, so the next tap on that button reopens its panel.
	 */
	private void onClickOnClosed(){
		setRightLayoutVisible(false);
		switch(lstClickId){
		case R.id.gift_imageview:
			giftImageView.setImageResource(R.drawable.f_gift_n);
			break;
		case R.id.raiders_imageview:
			raidersImageView.setImageResource(R.drawable.f_raider_n);
			break;
		case R.id.dynamic_imageview:
			dynamicImageView.setImageResource(R.drawable.f_dynamic_n);
			break;
		case R.id.set_imageview:
			setImageView.setImageResource(R.drawable.f_set_n);
			break;
		}
	}
	
	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * True only when the saved position equals GPosition.LEFT; any other constant counts as not
	 * left.
	 */
	private static boolean isPositionLeft(){
		return GPositionDBHelper.getPosition().equals(GPosition.LEFT);
	}
	
	/**
	 * 0 raises the icon now. 1 schedules the collapse-time reset in three seconds, which has no
	 * effect if the bar is expanded by then. Other values are ignored.
	 */
	public void chgMainBg(int message){
		switch (message) {
		case 0:
			handler.sendEmptyMessage(79);
			break;
		case 1:
			handler.sendEmptyMessageDelayed(77, 3000);
			break;
		}
	}
	
	public void setMainViewListener(MainViewListener mainViewListener){
		this.mainViewListener = mainViewListener;
	}
	
	/**
	 * hiddenPendant hides the view and shrinks the right alternate layout to zero width.
	 * paramsWidth is saved separately because oldLayoutParams is the same object whose width is
	 * then set to 0. It is saved only when non-zero, so a repeated hide keeps the real width.
	 * showPendant restores that width if one was saved.
	 */
	public class MainViewReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("hiddenPendant".equals(action)){
				setVisibility(View.INVISIBLE);
				LayoutParams layoutParams = (LayoutParams) rightAlterLayout.getLayoutParams();
				if(layoutParams.width != 0){
					oldLayoutParams = layoutParams;
					paramsWidth = layoutParams.width;
				}
				layoutParams.width = 0;
				rightAlterLayout.setLayoutParams(layoutParams);
			}else if("showPendant".equals(action)){
				setVisibility(View.VISIBLE);
				if(oldLayoutParams != null){
					oldLayoutParams.width = paramsWidth;
					rightAlterLayout.setLayoutParams(oldLayoutParams);
				}
			}
		}
	}
	
	/**
	 * Runs on attach. The receiver is created once and reused, so the detach call unregisters the
	 * same instance.
	 */
	private void register(){
		if(receiver == null){
			receiver = new MainViewReceiver();
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("hiddenPendant");
		filter.addAction("showPendant");
		context.registerReceiver(receiver, filter);
	}
	
	private void unRegister(){
		if(receiver == null){
			receiver = new MainViewReceiver();
		}
		context.unregisterReceiver(receiver);
	}
	
	/**
	 * Each request receives the handler. The parsers below are reached through its messages 81, 82
	 * and 83.
	 */
	private void checkRedDot(){
		FHttp.getMaxGiftId(handler);
		FHttp.checkRaiderRedDot(handler);
		FHttp.checkDynamicRedDot(handler);
	}
	
	/**
	 * Shows the gift dot only when status is ok (ignoring case), maxid is above the locally stored
	 * max gift id, the bar is expanded and the giftEmpty preference is not true. Example: maxid
	 * "120" against a stored "115" while expanded shows the dot, and maxid "115" hides it. An
	 * empty maxid leaves the dot unchanged, and a non-numeric id throws and is logged.
	 */
	private void parseMaxGiftIdJson(String maxGiftIdJson){
		try {
			if(FUtil.isJSonFormat(maxGiftIdJson)){
				JSONObject jSonObject = new JSONObject(maxGiftIdJson);
				String status = jSonObject.getString("status");
				if("ok".equalsIgnoreCase(status)){
					String maxGiftId = jSonObject.getString("maxid");
					if(maxGiftId != null && !"".equals(maxGiftId)){
						int maxId = Integer.valueOf(maxGiftId);
						String lstGiftIdString = FGiftDBHelper.getMaxGiftId();
						int lstId = Integer.valueOf(lstGiftIdString);
						if(maxId > lstId){
							int num = mainViewClickNum%2;
							if(1 == num){
								boolean isEmpty = PrefUtil.instance().getBooleanPref("giftEmpty", false);
								if(!isEmpty){
									giftRedDotImageView.setVisibility(View.VISIBLE);
								}
							}
						}else{
							giftRedDotImageView.setVisibility(View.GONE);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Result 1 shows the dot only while the bar is expanded; any other result hides it. Parse
	 * errors are swallowed.
	 */
	private void parseRaidersRedDot(String raidersRedDotJson){
		try {
			if(FUtil.isJSonFormat(raidersRedDotJson)){
				JSONObject jSonObject = new JSONObject(raidersRedDotJson);
				int result = jSonObject.getInt("result");
				if(1 == result){
					int num = mainViewClickNum%2;
					if(1 == num){
						raidersRedDotImageView.setVisibility(View.VISIBLE);
					}
				}else{
					raidersRedDotImageView.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			
		}
	}
	
	/**
	 * Same as the raiders check, except that result 1 while collapsed also hides the dot.
	 */
	private void parseDynamicRedDot(String dynamicRedDotJson){
		try {
			if(FUtil.isJSonFormat(dynamicRedDotJson)){
				JSONObject jSonObject = new JSONObject(dynamicRedDotJson);
				int result = jSonObject.getInt("result");
				if(1 == result){
					int num = mainViewClickNum%2;
					if(1 == num){
						dynamicRedDotImageView.setVisibility(View.VISIBLE);
					}else{
						dynamicRedDotImageView.setVisibility(View.GONE);
					}
				}else{
					dynamicRedDotImageView.setVisibility(View.GONE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The receiver is registered for as long as the view is attached to a window.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		register();
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		unRegister();
	}
	
}
