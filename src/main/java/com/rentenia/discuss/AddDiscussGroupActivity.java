package com.rentenia.discuss;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.util.PrefUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 发起创建讨论组：列出服务器给的创建条件（已满足的打勾），"创建"按钮打开 DiscussTypeDialog 选择讨论组类型。
 */
public class AddDiscussGroupActivity extends BaseActivity implements View.OnClickListener {

	private List<DiscussTipsEntity> mTips = new ArrayList<DiscussTipsEntity>();
	private TipsAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_discuss_main);
		CommonTitleView title = (CommonTitleView) findViewById(R.id.title);
		title.setCenterTitleText(R.string.discuss_create_str);
		title.setLeftBtnText(R.string.cancel);
		title.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
		mAdapter = new TipsAdapter();
		((ListView) findViewById(R.id.tips_listview)).setAdapter(mAdapter);
		findViewById(R.id.create_btn).setOnClickListener(this);
		IwyProgress.getInstance().showProgress(this, R.string.hold_on);
		DiscussNet.requestAddDicussTips(this, mHandler);
	}

	@Override
	public void onClick(View v) {
		// The server still checks the conditions when the group is created.
		new DiscussTypeDialog(this).show();
	}

	Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			IwyProgress.getInstance().dismissProgress();
			if (msg.what == DiscussNet.RESULT_ADD_TIPS) {
				List<DiscussTipsEntity> list = DiscussNet.parseAddDiscussTips((String) msg.obj);
				// 可选标签数，选择标签页(AddDiscussLabelActivity)读取
				int tagCount = DiscussNet.parseTagCount((String) msg.obj);
				if (tagCount > 0) {
					PrefUtil.instance().setIntPref("tagCount", tagCount);
				}
				if (list != null) {
					mTips.clear();
					mTips.addAll(list);
					mAdapter.notifyDataSetChanged();
				}
			} else {
				ToastHelper.makeText(AddDiscussGroupActivity.this, R.string.fp_network_error);
			}
		}
	};

	class TipsAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return mTips.size();
		}

		@Override
		public Object getItem(int position) {
			return mTips.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(AddDiscussGroupActivity.this, R.layout.add_discuss_tips_item, null);
			}
			DiscussTipsEntity entity = mTips.get(position);
			TextView tips = ViewHolder.getView(convertView, R.id.item_tips);
			ImageView status = ViewHolder.getView(convertView, R.id.item_status);
			tips.setText(entity.getTips());
			status.setSelected("1".equals(entity.getStatus()));
			return convertView;
		}
	}
}
