/*
 * Shows a pull-to-refresh list of play mates that is filled in pages from NearByNet, and reacts to
 * touches, clicks and server replies on that list. Requests return through mHandler on the main
 * looper, keyed by msg.what: replies append parsed rows, switch an empty view on or off, open a
 * profile, or show a toast. Each ACTION_DOWN on the list stores the touched row in position, and
 * onClick later removes the row at that position. Item clicks either open a profile or show a
 * dialog with a mosaic photo that can send a look request. A receiver is registered while the view
 * is attached and reloads the list on a matching broadcast.
 */
package com.BranoLia.android.quaranex.seduce;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.basic.BaseLinearLayout;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.chat.IWYChatHelper;
import com.BranoLia.android.quaranex.person.PersonInfoActivity;
import com.BranoLia.android.quaranex.playerinfo.DynUIHelper;
import com.BranoLia.android.quaranex.playmates.PlayMates;
import com.BranoLia.android.quaranex.util.CommonUtil;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.IWUToast;
import com.BranoLia.android.quaranex.util.PrefUtil;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.rentenia.seduce.ItalyPlayerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ItalyView extends BaseLinearLayout implements  ItalySlideView.OnSlideListener, OnClickListener, OnRefreshListener2<ListView>,
OnTouchListener{

	/**
	 * Used for starting activities, sending broadcasts and registering the receiver;
	 * doPickPhotoFromGallery also casts it to Activity.
	 */
	private Context mContext;

	private PullToRefreshListView mItaly;
	private Button mItalyCal;
	private ListView listView = null;
	private ItalyPlayerAdapter adapter;
	/**
	 * Shared with the adapter, which displays it directly, so it must be changed only on the main
	 * thread and followed by notifyDataSetChanged.
	 */
	private List<PlayMates> list = new ArrayList<PlayMates>();
	/**
	 * Offset sent as text with each load. It is set to list.size() right before every request, so
	 * with 20 rows held the request carries "20".
	 */
	private int start = 0;
	
	private IWUProgressDialog iwuProgressDialog;
	private SeduceEmpty emptyView;
	/**
	 * Sent along with every load, delete and look request.
	 */
	private String mac;
	private NearByNet nearByNet;
	
	private CustomImageDialog dialog;
	
	/**
	 * Index into list (header row already subtracted) from the most recent ACTION_DOWN.
	 */
	int position;
	/**
	 * The slide view that is open or is being touched; touch events are forwarded to it.
	 */
	private ItalySlideView mLastSlideViewWithStatusOn;
	
	public ItalyView(Context context) {
		super(context);
		mContext = context;
		// Must inflate before initView, because initView finds the list by id inside this layout.
		LayoutInflater.from(context).inflate(R.layout.italy_layout, this);
		mac = CommonUtil.getLocalMacAddress(context);
		initView();
		initData();
		initDialog();
	}

	public ItalyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.italy_layout, this);
		mac = CommonUtil.getLocalMacAddress(context);
		initView();
		initData();
		initDialog();
	}

	/**
	 * Builds the dialog once; its photo and button listener are replaced on every masked item
	 * click.
	 */
	private void initDialog(){
		dialog = new CustomImageDialog(mContext);
		dialog.setMsgTv1Visible(View.GONE);
		dialog.setMsgTv2(getResources().getString(R.string.seduce_see_italy));
		dialog.setMsgTv2Visible(View.VISIBLE);
		dialog.setLeftBtnText(getResources().getString(R.string.seduce_see_no));
		SpannableString spanString  = new SpannableString(getResources().getString(R.string.seduce_see_yes));
		Drawable d = mContext.getResources().getDrawable(R.drawable.vitality_left_img);
		// Without bounds the drawable has zero size and the ImageSpan draws nothing.
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
		// Replaces the character at index 4 of the confirm text with the drawable, so that string
		// needs at least five characters.
		spanString.setSpan(span, 4, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		dialog.setRightBtnText(spanString);
	}

	private void initView(){
		mItaly = (PullToRefreshListView) findViewById(R.id.all_playmates_list_view);
		mItaly.getLoadingLayoutProxy().setLastUpdatedLabel(IWYChatHelper.getPullLabel(mContext));
		listView = mItaly.getRefreshableView();
		adapter = new ItalyPlayerAdapter(mContext, list);
		listView.setAdapter(adapter);
		mItaly.setOnRefreshListener(this);
		listView.setOnTouchListener(this);
		listView.setOnItemClickListener(onItemClickListener);
	}

	@Override
	public void onSlide(View view, int status) {
		// Collapses the previously open slide view when another one starts sliding, so at most one
		// row stays open.
		if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
			mLastSlideViewWithStatusOn.shrink();
		} 
		// 2: the slide view has been opened
		if (status == 2) {
			// Other status values do not clear the field, so the last opened view stays tracked.
			mLastSlideViewWithStatusOn = (ItalySlideView) view;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.holder:
			// Removes the row locally before the server call; the delete reply comes back later as
			// message 27 and only shows a toast.
			PlayMates removed = list.remove(position);
			adapter.notifyDataSetChanged();
			if(!TextUtils.isEmpty(removed.getUid())){
				nearByNet.deleteFans(removed.getUid(), mac);
			}
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Both pull directions request rows after those already held, and neither clears the list,
		// so a pull down also appends.
		start = list.size();
		getNearItalyInfo();
	}

	@Override
	public void onPullUpToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		start = list.size();
		getNearItalyInfo();
	}

	public void initData() {
		nearByNet = new NearByNet(mHandler);
		iwuProgressDialog = new IWUProgressDialog(mContext);
		iwuProgressDialog.setMessage(R.string.wait_tip);
		// Dismissed by the first handler message of any kind, or directly when there is no
		// network.
		iwuProgressDialog.show();
		getNearItalyInfo();
	}

	private void getNearItalyInfo(){
		if (IWUCheck.checkNetWorkStatus(mContext)) {
			nearByNet.loadItalyPlayMates(start + "", mac);
		} else {
			// Posts message 14 so that the no-network empty view is shown through the same handler
			// path.
			mHandler.sendEmptyMessage(14);
			iwuProgressDialog.dismiss();
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		  case MotionEvent.ACTION_DOWN:
			  int x = (int) event.getX();
			  int y = (int) event.getY();
			  // pointToPosition returns -1 outside any row, which becomes -2 after the header
			  // shift and fails the range check below.
			  position = listView.pointToPosition(x, y);
			  // the first list row is the pull-to-refresh header
			  position = position - 1;
			  if (position >= 0 && position < list.size()) {
				  PlayMates data = (PlayMates) list.get(position);
				  mLastSlideViewWithStatusOn = data.slideView;
			  }
			  break;
			  
			  default:
				  break;
		}
		// Every action, not only ACTION_DOWN, goes to the chosen slide view; returning false lets
		// the list still scroll and fire item clicks.
		if (mLastSlideViewWithStatusOn != null) {
			mLastSlideViewWithStatusOn.onRequireTouchEvent(event);
		}
		return false;
	}
	
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			Log.i("NearByActivity", msg.what + "");
			// Runs before the switch, so the progress dialog closes on any reply, including ones
			// that fall to the default case.
			if(iwuProgressDialog != null){
				if(iwuProgressDialog.isShowing())
					iwuProgressDialog.dismiss();
			}
			HashMap<String, Object> map;
			switch (msg.what) {
			// loadCallBack
			case 25:
				String r  = String.valueOf(msg.obj);
				// An empty reply and a reply of "1" only show a toast and keep existing rows; any
				// other text is parsed and appended.
				if (r.equals("")) {
					IWUToast.makeText(mContext, "参数不正确");
				} else if (r.equals("1")) {
					IWUToast.makeText(mContext, "没有任何数据");
				} else {
					List<PlayMates> temp = nearByNet.parseItalyPlayMate(r);
					list.addAll(temp);
					adapter.notifyDataSetChanged();
				} 
				mItaly.onRefreshComplete();
				// Decided on the whole list, so a "1" reply after earlier pages still keeps the
				// rows visible.
				if(list.isEmpty()){
					showEmptyView(1);
				} else {
					closeEmptyView();
				}
				break;
			//seduce	
			case 2:
				String result = (String) msg.obj;
				// On status ok, broadcasts the returned vitality under SEDUCE_REFESH and opens the
				// profile named by tuid; otherwise shows the reply's msg when it is not empty.
				map = nearByNet.parseBackFansData(result);
				if (map != null) {
					if (map.get("status").equals("ok")) {
						// The vitality value must be integer text or Integer.valueOf throws.
						int vitality = Integer.valueOf(map.get("vitality").toString());
					    Intent intent = new Intent();
					    intent.putExtra("vitality", vitality);
					   	intent.setAction(DynUIHelper.SEDUCE_REFESH);
					    mContext.sendBroadcast(intent);
						Intent personIntent = new Intent(mContext, PersonInfoActivity.class);
						personIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);  
						personIntent.putExtra("uid", map.get("tuid").toString());
						mContext.startActivity(personIntent);
					} else {
						if(!TextUtils.isEmpty(map.get("msg").toString()))
							IWUToast.makeText(mContext, map.get("msg").toString());
					}
				}
				break;
				//delete
			case 27:
				//删除相关的回调
				String dresult = (String) msg.obj;
				map = nearByNet.parseBackFansData(dresult);
				if (map != null) {
					if (map.get("status").equals("ok")) {
						IWUToast.makeText(mContext, "删除成功!");
					} else {
						IWUToast.makeText(mContext, map.get("msg").toString());
					}
				}
				break;
			// no network
			case 14:
				// Shows the network empty view only when nothing has loaded yet; rows already held
				// stay on screen.
				if(list.isEmpty()){
					showEmptyView(0);
				}
				adapter.notifyDataSetChanged();
				mItaly.onRefreshComplete();
				break;
			// finish refreshing
			case 1:
				mItaly.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};

	private OnItemClickListener onItemClickListener = new OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			// ListView positions count the pull-to-refresh header as row 0, so row 1 maps to list
			// index 0.
			final int index = position - 1;
			// isMatch "0" shows the masked photo dialog, "1" opens the profile directly, and any
			// other value does nothing.
			if(list.get(index).getIsMatch().equals("0")){
				//点击他(马赛克)
				TalkingData.onEvent(mContext, "2_喜欢我页面操作", "点击他(马赛克)", "");
				dialog.setPhotoImgByUrl(list.get(index).getImage(), new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri,
							View view, Bitmap loadedImage) {
						// Passes the loaded bitmap through makeMosaic with 12 and then rounds its
						// corners before it replaces the dialog photo.
						dialog.setPhotoImgByBitmap(ItalyPlayerAdapter.GetRoundedCornerBitmap(MosaicProcessor.makeMosaic(loadedImage, null, 12)));

					}

					@Override
					public void onLoadingCancelled(String imageUri,
							View view) {
					}
				});

				// Replaced on every click so that the captured index points at the row that was
				// just tapped.
				dialog.setBtnOnClickListener(new CustomImageDialog.BtnOnClickListener() {

					@Override
					public void onRightListener() {
						dialog.dismiss();
						// The look request is sent only when the row has a uid.
						if(list.get(index).getUid() != null)
							nearByNet.lookAtFans(list.get(index).getUid(), mac);
					}

					@Override
					public void onLeftListener() {
						dialog.dismiss();
					}
				});
				dialog.show();
				
			} else if(list.get(index).getIsMatch().equals("1")){
				//点击他
				TalkingData.onEvent(mContext, "2_喜欢我页面操作", "点击他", "");
				Intent intent = new Intent(mContext, PersonInfoActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);  
				intent.putExtra("uid", list.get(index).getUid());
				mContext.startActivity(intent);
			}
		}
	};
	
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only a systype of personalChat triggers a reload, and that reload appends after the
			// current rows.
			if (intent.getStringExtra("systype") != null) {
				if ((intent.getStringExtra("systype")).equals("personalChat")) {
					getNearItalyInfo();
				}
			}
		}
	};
	
	/**是否需要显示真空布局*/
	private void showEmptyView(int type) {
		// Created lazily once and reused; later calls only change its text, button and visibility.
		if(emptyView==null){
			emptyView =new SeduceEmpty(mContext);
			emptyView.setPageName("2_喜欢我空页");
		}
		emptyView.setVisibility(View.VISIBLE);
		// Type 0 is the no-network state with no button; type 1 is the empty-data state whose
		// button opens the user's own profile with show_add set.
		if (0 == type) {
			emptyView.setEmptyBtnVisible(GONE);
			emptyView.setEmptyTipsText(R.string.network_exception_tip);
		} else if (1 == type) {
			emptyView.setEmptyBtnVisible(View.VISIBLE);
			emptyView.setEmptyTipsText(R.string.italy_empty_tips);
			emptyView.setEmptyBtnText(R.string.italy_empty_go);
			emptyView.setBtnOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, PersonInfoActivity.class);
					intent.putExtra("uid", PrefUtil.getUid());
					intent.putExtra("show_add", true);
					mContext.startActivity(intent);
				}
			});
		}
		// Lets the ListView show or hide this view itself whenever the adapter becomes empty or
		// non-empty.
		listView.setEmptyView(emptyView);
	}
	
	private void closeEmptyView(){
		if(emptyView != null){
			emptyView.setVisibility(View.GONE);
		}
	}
	
protected void doPickPhotoFromGallery() {
		
		try {
			final Intent intent = getPhotoPickIntent();
			((Activity) mContext).startActivityForResult(intent, PHOTO_PICKED_WITH_DATA);
		} catch (ActivityNotFoundException e) {
			
		}
	}
	
	/**
	 * Builds a GET_CONTENT request for images with extras asking for a square 80 by 80 crop
	 * returned as data.
	 */
	public static Intent getPhotoPickIntent() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 80);
		intent.putExtra("outputY", 80);
		intent.putExtra("return-data", true);
		return intent;
	}
	
	
	/**
	 * Request code passed to startActivityForResult so the caller can recognise this result.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	
	
	/**
	 * Registration here is paired with unregisterReceiver in onDetachedFromWindow, so each attach
	 * registers the receiver exactly once.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		TalkingData.onPageStart(mContext, "2_喜欢我页");
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.aiwangyou.com");
		mContext.registerReceiver(receiver, filter);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		TalkingData.onPageEnd(mContext, "2_喜欢我页");
		mContext.unregisterReceiver(receiver);
	}

	@Override
	protected String getPageId() {
		// Fixed page id "80" reported to BaseLinearLayout through getPageId.
		return "80";
	}
}
