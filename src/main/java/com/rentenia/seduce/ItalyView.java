/*
 * Shows the signed-in user's fans in a pull-to-refresh list, loading pages through NearByNet and
 * handling every server reply in mHandler on the main thread. Each refresh asks for entries after
 * those already held and appends the result to the list the adapter shows. Tapping an unmatched
 * entry opens a dialog with the fan's photo, and confirming asks the server to reveal that fan;
 * tapping a matched entry opens their user card. A long press deletes the entry locally and on the
 * server. The empty view switches between an offline notice and a no-data notice, depending on
 * which reply arrived.
 */
package com.rentenia.seduce;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.CommonSelectorDialog;
import com.rentenia.util.PageEnter;
import com.rentenia.view.IwyProgress;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.NetStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.utils.lib.ss.net.HttpHelper;

public class ItalyView extends LinearLayout implements PullToRefreshBase.OnRefreshListener2<ListView> {


	/**
	 * Request code for the gallery pick, so the result can be told apart when it comes back to the
	 * hosting Activity.
	 */
	private static final int PHOTO_PICKED_WITH_DATA = 3021;
	private ListView listView = null;
	/**
	 * The adapter is built on this same list object, so any change here must be followed by
	 * adapter.notifyDataSetChanged().
	 */
	private List<PlayMates> list = new ArrayList<PlayMates>();
	private ItalyPlayerAdapter adapter;
	/**
	 * Offset sent with the next page request. It is set to the number of entries already loaded
	 * just before each refresh.
	 */
	private int start = 0;
	private Context mContext;
	private CustomImageDialog dialog;
	private SeduceEmpty emptyView;
	private PullToRefreshListView mItaly;
	/**
	 * Bound to the main looper, so every reply touches list, adapter and the views on the UI
	 * thread, whichever thread HttpHelper posts from.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Runs for every message, including ones that did not start the progress indicator.
			IwyProgress.getInstance().dismissProgress();
			switch (msg.what) {
			// The reply to lookAtFans.
			case NearByNet.LOOK_AT_PLAYMATES:
				String result = (String) msg.obj;

				HashMap<String, Object> map = NearByNet
						.parseBackFansData(result);

				if (map != null) {
					if (map.get("status").equals("ok")) {

						// parseBackFansData stores vitality as an Integer, so it is read back
						// through toString; it is present only when the reply carried it.
						int vitality = Integer
								.valueOf(map.get("vitality").toString())
								.intValue();

						// Tells other screens the new vitality value after the reveal, then opens
						// the revealed fan's card.
						Intent intent = new Intent();
						intent.putExtra("vitality", vitality);
						intent.setAction("seduce_refresh");
						mContext.sendBroadcast(intent);

						PageEnter.getInstance().toUserCardPage(mContext,
								map.get("tuid").toString());
					} else {

						// Failure replies show the server's message only when it is non-empty.
						if (!TextUtils.isEmpty(map.get("msg").toString())) {
							ToastHelper.makeText(mContext, map.get("msg")
									.toString());
						}

					}
				}
				break;
			case NearByNet.GET_PLAYMATES:

				// String.valueOf turns a null reply into "null", which falls to the parse branch;
				// the parser then returns an empty list.
				String str = String.valueOf(msg.obj);

				// The server replies "" for bad parameters and "1" for no data; anything else is
				// parsed as JSON and appended.
				if (str.equals("")) {
					ToastHelper.makeText(mContext, "参数不正确");
				} else if (str.equals("1")) {
					ToastHelper.makeText(mContext, "没有任何数据");
				} else {
					List<PlayMates> temp = NearByNet.parseItalyPlayMate(str);
					list.addAll(temp);
					adapter.notifyDataSetChanged();
				}
				// The refresh spinner is always stopped. Then the empty view is chosen from the
				// whole list, not just this page.
				mItaly.onRefreshComplete();
				if (list.isEmpty()) {
					showEmptyView(1);
				} else {
					closeEmptyView();
				}
				break;
			case NearByNet.DEL_ITALY:

				String r = (String) msg.obj;

				HashMap<String, Object> ma = NearByNet.parseBackFansData(r);

				if (ma != null) {
					if (ma.get("status").equals("ok")) {
						// The entry was already removed locally when the delete was chosen, so
						// this reply only reports the outcome.
						ToastHelper.makeText(mContext, "删除成功!");
					} else {
						ToastHelper.makeText(mContext, ma.get("msg").toString());
					}
				}
				break;

			case HttpHelper.NET_ERROR:
				// With entries already shown, a failed refresh keeps them and shows no offline
				// notice.
				if (list.isEmpty()) {
					showEmptyView(0);
				}
				adapter.notifyDataSetChanged();
				mItaly.onRefreshComplete();
				break;
			default:

				break;
			}
		}

	};

	public ItalyView(Context context) {

		// initView must run before initData, because the reply to the first request uses adapter
		// and mItaly.
		super(context);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.italy_layout, this);
		initView();
		initData();
		initDialog();
	}

	public ItalyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		LayoutInflater.from(context).inflate(R.layout.italy_layout, this);
		initView();
		initData();
		initDialog();
	}

	/**
	 * 配置自定义dialog
	 */
	private void initDialog() {
		// The dialog is built once and reused for every tap; each tap only swaps its photo and
		// button listener.
		dialog = new CustomImageDialog(mContext);
		dialog.setMsgTv1Visible(View.GONE);
		dialog.setMsgTv2(getResources().getString(R.string.seduce_see_italy));
		dialog.setMsgTv2Visible(View.VISIBLE);
		dialog.setLeftBtnText(getResources().getString(R.string.seduce_see_no));
		SpannableString spanString = new SpannableString(getResources()
				.getString(R.string.seduce_see_yes));
		Drawable d = mContext.getResources().getDrawable(
				R.drawable.vitality_left_img);
		d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);

		// Replaces the single character at index 4 of the right button's text with the drawable.
		// For example, in "ABCDEFG" only "E" becomes the image.
		spanString.setSpan(span, 4, 5, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		dialog.setRightBtnText(spanString);

	}

	/**************
	 * initialize View
	 *********************************/
	private void initView() {

		mItaly = (PullToRefreshListView) findViewById(R.id.all_playmates_list_view);
		// Clicks and the adapter attach to the inner ListView, while refresh callbacks attach to
		// the wrapper.
		listView = mItaly.getRefreshableView();
		listView.setSelector(R.drawable.all_commom_selecter);
		adapter = new ItalyPlayerAdapter(mContext, list);
		listView.setAdapter(adapter);
		mItaly.setOnRefreshListener(this);
		listView.setOnItemClickListener(onItemClickListener);
		listView.setOnItemLongClickListener(longClickListener);
	}

	/***********
	 * 长按删除
	 **********************/
	AdapterView.OnItemLongClickListener longClickListener = new AdapterView.OnItemLongClickListener() {

		// Positions include one leading row that is not in list, so index - 1 is used below.
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			final int index = position;
			final CommonSelectorDialog dialog = new CommonSelectorDialog(
					mContext);

			dialog.show();

			dialog.setSingleItemText(R.string.delete);
			dialog.setLastItemText(R.string.cancel);

			dialog.setItemSelectorListener(new CommonSelectorDialog.ItemSelectorLister() {

				@Override
				public void onSingleItemClicked() {
					super.onFirstItemClicked();
					// Reads the uid before removing the entry, because after removal index - 1
					// points at the next fan.
					NearByNet.deleteFans(mContext, mHandler, list
							.get(index - 1).getUid());
					list.remove(index - 1);
					adapter.notifyDataSetChanged();
					dialog.dismiss();
				}

				@Override
				public void onLastItemClicked() {
					super.onLastItemClicked();
					dialog.dismiss();
				}
			});
			// Returning true consumes the long press, so the normal item click does not fire as
			// well.
			return true;
		}
	};

	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Position 1 maps to list element 0.
			final int index = position - 1;

			// A match of "0" shows the obscured photo dialog, "1" opens the card directly, and any
			// other value does nothing.
			if (list.get(index).getIsMatch().equals("0")) {
				dialog.setPhotoImgByUrl(list.get(index).getImage(),
						new ImageLoadingListener() {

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

								// The loaded photo is passed through MosaicProcessor.makeMosaic
								// and the adapter's rounded-corner helper before it replaces the
								// dialog image.
								Bitmap bitmap = MosaicProcessor
										.makeMosaic(loadedImage, null, 12);

								Bitmap b = ItalyPlayerAdapter
										.GetRoundedCornerBitmap(bitmap);

								dialog.setPhotoImgByBitmap(b);
							}

							@Override
							public void onLoadingCancelled(String imageUri,
									View view) {
							}
						});
				// Confirming sends lookAtFans only when a uid is known; the LOOK_AT_PLAYMATES
				// reply then refreshes vitality and opens the card.
				dialog.setBtnOnClickListener(new CustomImageDialog.BtnOnClickListener() {

					@Override
					public void onRightListener() {
						dialog.dismiss();

						if (list.get(index).getUid() != null) {
							NearByNet.lookAtFans(mContext, mHandler, list
									.get(index).getUid());
						}

					}

					@Override
					public void onLeftListener() {
						dialog.dismiss();
					}
				});
				dialog.show();
			} else if(list.get(index).getIsMatch().equals("1")){
				PageEnter.getInstance().toUserCardPage(mContext, list.get(index).getUid());
			}
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

		// Both pull directions request the next page after the loaded entries and append it. For
		// example, with 20 entries held the offset sent is "20".
		start = list.size();
		getNearItalyInfo();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		start = list.size();
		getNearItalyInfo();
	}

	/**
	 * Shows the progress indicator, which mHandler dismisses on any reply.
	 */
	public void initData() {
		IwyProgress.getInstance().showProgress(mContext, R.string.hold_on);
		getNearItalyInfo();
	}

	private void getNearItalyInfo() {
		// Offline, no request is made; NET_ERROR is posted to this view's own handler so the
		// offline path runs as if the network failed.
		if (NetStatus.checkNetWorkStatus(mContext)) {
			NearByNet.loadItalyPlayMates(mContext, mHandler, start + "");
		} else {
			mHandler.sendEmptyMessage(HttpHelper.NET_ERROR);
			IwyProgress.getInstance().dismissProgress();
		}
	}

	/**
	 * 显示空view
	 * 
	 * @param type
	 *            0-显示掉线，1-显示空数据
	 */
	private void showEmptyView(int type) {
		// The empty view is created once and reused for both notice types.
		if (emptyView == null) {
			emptyView = new SeduceEmpty(mContext);
			emptyView.setPageName("2_喜欢我空页");
		}

		emptyView.setVisibility(View.VISIBLE);
		// Type 0 is the offline notice with no button; type 1 is the no-data notice with a button.
		if (0 == type) {
			emptyView.setEmptyBtnVisible(View.GONE);
			emptyView.setEmptyTipsText(R.string.network_exception_tip);
		} else if (1 == type) {
			emptyView.setEmptyBtnVisible(View.VISIBLE);
			emptyView.setEmptyTipsText(R.string.italy_empty_tips);
			emptyView.setEmptyBtnText(R.string.italy_empty_go);
			emptyView.setBtnOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
		}

		// Registered as the ListView's empty view on each call.
		listView.setEmptyView(emptyView);
	}

	private void closeEmptyView() {
		if (emptyView != null) {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * The context must be an Activity, because the result comes back through its
	 * startActivityForResult. When no app handles the intent, nothing happens.
	 */
	protected void doPickPhotoFromGallery() {
		try {

			final Intent intent = getPhotoPickIntent();
			((Activity) mContext).startActivityForResult(intent,
					PHOTO_PICKED_WITH_DATA);

		} catch (ActivityNotFoundException e) {

		}
	}

	/**
	 * The extras ask a cropping picker for a square 1:1 crop of 80 by 80 pixels, with the bitmap
	 * returned inside the result intent.
	 */
	public static Intent getPhotoPickIntent() {
		final Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
		intent.setType("image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 80);
		intent.putExtra("outputY", 80);
		intent.putExtra("return-data", true);
		return intent;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();

	}

}
