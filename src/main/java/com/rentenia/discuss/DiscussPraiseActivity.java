/*
 * Shows who praised a discussion group, one page at a time, in a pull-to-refresh list. initData
 * reads discussId and requests page 0. DiscussNet posts the reply to mHandler, which parses it
 * into mData and refreshes baseAdapter, or shows an error toast or empty view. Pulling down resets
 * page to 0 so the reply replaces mData, and pulling up advances page so the reply is appended.
 * The handler relies on the shared page counter to decide between replacing and appending, so it
 * must be set before each request goes out. Tapping a row opens that member's user card.
 */
package com.rentenia.discuss;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.emptyview.ImageCharEmptyView;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.DateUtil;
import com.rentenia.util.PageEnter;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import com.utils.lib.ss.net.HttpHelper;

/**
 * 讨论组点赞成员列表
 *
 */
public class DiscussPraiseActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	/**
	 * Rows behind baseAdapter; replaced when page is 0, appended on later pages, and never
	 * trimmed.
	 */
	private List<DiscussMemberEntity> mData = new ArrayList<DiscussMemberEntity>();

	private ListView mListView;
	private PullToRefreshListView pullListview;
	private Context mContext;

	private ImageCharEmptyView emptyView;
	private String discussId = "";
	/**
	 * Index of the last page requested, sent as a string; 0 is the first page.
	 */
	private int page = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.discuss_praise_activity);
		super.onCreate(savedInstanceState);
		this.mContext = DiscussPraiseActivity.this;
		
		initData();
	}
	
	//初始化数据
	private void initData() {
		// Without the extra, discussId stays empty and that empty id is still sent in the request.
		if (getIntent().getStringExtra("discussId") != null) {
			discussId = getIntent().getStringExtra("discussId");
		}
		
		// The progress dialog is shown only for this first load, but mHandler dismisses it on
		// every reply.
		IwyProgress.getInstance().showProgress(context, R.string.hold_on);
		DiscussNet.requestDiscussPraiseList(this, mHandler, discussId, String.valueOf(page));
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		
		pullListview = (PullToRefreshListView) this.findViewById(R.id.pulllistview);
		mListView = pullListview.getRefreshableView();
		mListView.setSelector(R.drawable.all_commom_selecter);
		mListView.setAdapter(baseAdapter);
		
		emptyView = new ImageCharEmptyView(context);
	}
	
	@Override
	protected void initTitle() {
		super.initTitle();
		
		CommonTitleView titleView = (CommonTitleView) findViewById(R.id.commonTitleView1);
		titleView.setLeftBtnText(R.string.back);
		titleView.setCenterTitleText("赞过的人");
		titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				super.onLeftBtnClick();
				DiscussPraiseActivity.this.finish();
			}
		});
	}
	
	
	@Override
	protected void initListener() {
		super.initListener();
		pullListview.setOnRefreshListener(this);
		mListView.setOnItemClickListener(this);
	}
	
	/**
	 * Bound to the main looper, so replies posted from network code are handled on the UI thread
	 * and may touch views. Every reply first stops the progress dialog and the refresh animation,
	 * whatever its type.
	 */
	Handler mHandler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			IwyProgress.getInstance().dismissProgress();
			pullListview.onRefreshComplete();
			
			switch (msg.what) {
			case DiscussNet.RESULT_DISCUSS_PRAISE://获取点赞列表
				String result = (String) msg.obj;
				List<DiscussMemberEntity> list = DiscussNet.parseDiscussMemberList(result);
				if (!CheckHelper.listIsEmpty(list)) {
					// Page 0 means the first load or a pull-down, so the new list replaces the old
					// rows; an empty reply leaves mData untouched on any page.
					if (page == 0) {
						if (!CheckHelper.listIsEmpty(list)) {
							mData.clear();
							mData.addAll(list);
						}
					} else {
						if (!CheckHelper.listIsEmpty(list)) {
							mData.addAll(list);
						}
					}
				}
				baseAdapter.notifyDataSetChanged();
				
				// The empty view is attached only when no rows exist after the update.
				if (baseAdapter.getCount() == 0) {
					emptyView.setText("无数据");
					mListView.setEmptyView(emptyView);
				}
				break;
				
			case HttpHelper.NET_ERROR://网络错误
				// Undoes the increment from onPullUpToRefresh so the next pull-up asks again for
				// the page that failed: if page 2 fails, page drops to 1 and the next pull-up
				// requests 2 again.
				if (page > 0) {
					page--;
				}
				// With rows already shown, a toast keeps them visible; with none, the empty view
				// carries the error text.
				if (baseAdapter != null && baseAdapter.getCount() > 0) {
					ToastHelper.makeText(context, R.string.fp_network_error);
				} else {
					emptyView.setText(R.string.network_exception_tip);
					mListView.setEmptyView(emptyView);
				}
				break;
			}
		};
	};
	
	/**适配器*/
	BaseAdapter baseAdapter = new BaseAdapter() {

		// Every field is set on each call, in both branches of each check, because convertView may
		// be a recycled row still holding another member's values.
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.discuss_member_item, null);
			}
			
			ImageView iconImg = ViewHolder.getView(convertView, R.id.item_icon);
			TextView nameTv = ViewHolder.getView(convertView, R.id.item_name);
			TextView cityTv = ViewHolder.getView(convertView, R.id.item_city);
			TextView ageTv = ViewHolder.getView(convertView, R.id.item_age);
			TextView lvTv = ViewHolder.getView(convertView, R.id.item_level);
			TextView identityTv = ViewHolder.getView(convertView, R.id.item_identity);
			ImageView imageCountImg = ViewHolder.getView(convertView, R.id.item_img);
			TextView timeTv = ViewHolder.getView(convertView, R.id.item_time);
			
			DiscussMemberEntity entity = mData.get(position);
			if (entity != null) {
				UniversalImageLoadTool.disPlay(entity.getImage(), iconImg, R.drawable.default_loading_circle_image, 360);
				
				if (!TextUtils.isEmpty(entity.getNickname())) {
					nameTv.setText(entity.getNickname());
				} else {
					nameTv.setText("");
				}
				
				if (!TextUtils.isEmpty(entity.getBirthday())) {
					String ageStr = DateUtil.currentAge(entity.getBirthday());
					ageTv.setText(ageStr);
				} else {
					ageTv.setText("");
				}
				
				if (!TextUtils.isEmpty(entity.getCity())) {
					cityTv.setText(entity.getCity());
					cityTv.setVisibility(View.VISIBLE);
				} else {
					cityTv.setVisibility(View.GONE);
				}
				
				if (entity.getImageCount() > 0) {
					imageCountImg.setVisibility(View.VISIBLE);
				} else {
					imageCountImg.setVisibility(View.GONE);
				}
				
				// Male style is the default; only sex 1 switches to the female background and
				// icon.
				Drawable leftDrawable = mContext.getResources().getDrawable(R.drawable.male);
				ageTv.setBackgroundResource(R.drawable.sex_male_bg);
				if (entity.getSex() == 1) {//1 Female
					ageTv.setBackgroundResource(R.drawable.sex_female_bg);
					leftDrawable = mContext.getResources().getDrawable(R.drawable.female);
				}
				// setCompoundDrawables draws nothing unless the drawable has bounds, so its
				// intrinsic size is applied first.
				leftDrawable.setBounds(0, 0, leftDrawable.getIntrinsicWidth(), leftDrawable.getIntrinsicHeight());
				ageTv.setCompoundDrawables(leftDrawable, null, null, null);
				
				// A level of 5 shows as "Lv.5".
				lvTv.setText("Lv." + entity.getLevel());
				
				if (!TextUtils.isEmpty(entity.getIdentity())) {
					identityTv.setText(entity.getIdentity());
					identityTv.setVisibility(View.VISIBLE);
				} else {
					identityTv.setText(entity.getIdentity());
					identityTv.setVisibility(View.GONE);
				}
				
				if (!TextUtils.isEmpty(entity.getTime())) {
					String timeString = DateUtil.strToDateFormat(entity.getTime());
					timeTv.setText(timeString + "点赞");
				} else {
					timeTv.setText("");
				}
			}
			return convertView;
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public Object getItem(int position) {
			return null;
		}
		
		@Override
		public int getCount() {
			return mData.size();
		}
	};
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions from the list run one ahead of mData, so position 1 maps to mData index 0.
		PageEnter.getInstance().toUserCardPage(context, mData.get(position - 1).getUid());
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Resetting to 0 makes mHandler clear mData and replace it with the reply.
		page = 0;
		DiscussNet.requestDiscussPraiseList(this, mHandler, discussId, String.valueOf(page));
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request, so from page 0 the request asks for "1"; mHandler takes
		// this back on a network error.
		page++;
		DiscussNet.requestDiscussPraiseList(this, mHandler, discussId, String.valueOf(page));
	}
}
