/*
 * Shows a contact's profile passed in by intent extras and lets the user follow that contact. The
 * profile holds a head image, name, age with a sex label, and a list of phone numbers or email
 * addresses. A tap on the follow text posts message 28 to the handler, which builds a
 * userRelation/attentionUser request and hands it to HttpHelper with the handler and code 25; the
 * handler's case 25 turns the result string into a toast. onCreate must run parseIntent and
 * initImageLoader before initView, which reads the parsed fields and uses imageLoader and
 * headOptions.
 */
package com.BranoLia.android.quaranex.playmates;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.pchat.ChatHelper;
import com.rentenia.base.CommonTitleView;
import com.rentenia.util.Constant;
import com.utils.lib.ss.net.HttpHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.rentenia.util.PrefUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

@SuppressLint("HandlerLeak")
public class IWYAddConcerActivity extends BaseActivity {

	// 标题
	private CommonTitleView commonTitleView = null;

	// 添加关注
	private TextView addConcerTextView = null;

	// 头像
	private ImageView contactsImageview = null;

	// 联系人名字
	private TextView contactsNameTextView = null;

	// 性别，年龄
	private TextView contactsAgeTextView = null;

	// 电话列表listview
	private ListView teListView = null;

	// 电话集合
	private ArrayList<String> telList = new ArrayList<String>();

	// 电话列表适配器
	private TelAdapter adapter = null;

	// 头像
	protected ImageLoader imageLoader = null;

	// 头像
	private DisplayImageOptions headOptions = null;

	// 联系人名字
	private String contactsName = null;

	// 联系人电话
	private String contactsTel = null;

	// 性别
	private String contactsSex = null;

	// 出生日期
	private String contactsBirthday = null;

	// 图片地址
	private String contactsImage = null;

	// 联系人ID
	private String contactsUid = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iwy_add_concer_view);
		parseIntent();
		initImageLoader();
		initView();
		// Listeners are attached last because initListeners reads addConcerTextView, which
		// initView looks up.
		initListeners();
	}

	/**
	 * 点击事件
	 */
	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (v == addConcerTextView) {
				// The click goes through the handler instead of calling addConcerToPerson
				// directly, so the request always starts from the handler's message loop.
				handler.sendEmptyMessage(28);
			}
		}
	};

	// 消息处理
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 28:
				addConcerToPerson();
				break;
			// 25 is the code given to HttpHelper.sendRequest in addConcerToPerson. msg.obj is
			// turned into a string: "0" shows a follow-failed toast and "2" an already-followed
			// toast. Any other value, including "null" from a null obj, shows a success toast.
			case 25:
				String result = String.valueOf(msg.obj);
				if ("0".equals(result)) {
					ToastHelper.makeText(getApplicationContext(), "关注失败");
				} else if ("2".equals(result)) {
					ToastHelper.makeText(getApplicationContext(), "已经关注");
				} else {
					ToastHelper.makeText(getApplicationContext(), "关注成功");
				}
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 上一个页面传过来的数据
	 */
	private void parseIntent() {
		// These extra keys match the ones IWYContactsAdapter puts when it opens this screen.
		Intent intent = getIntent();
		contactsName = intent.getStringExtra("name");
		contactsTel = intent.getStringExtra("tel");
		contactsSex = intent.getStringExtra("sex");
		contactsBirthday = intent.getStringExtra("birthday");
		contactsImage = intent.getStringExtra("image");
		contactsUid = intent.getStringExtra("fid");
		if (!ChatHelper.isNotNull(contactsUid)) {
			// A uid that ChatHelper.isNotNull rejects is replaced by the fixed "10000", so the
			// follow request always carries some rid.
			contactsUid = "10000";
		}
		// Tel may hold several entries joined by commas. "a,b" becomes two rows and a value
		// without a comma becomes one row; String.split drops trailing empty pieces, so "a,b,"
		// also gives two.
		if (contactsTel.contains(",")) {
			String[] tels = contactsTel.split(",");
			for (int i = 0; i < tels.length; i++) {
				telList.add(tels[i]);
			}
		} else {
			telList.add(contactsTel);
		}
	}

	/**
	 * 初始化图片
	 */
	private void initImageLoader() {
		imageLoader = ImageLoader.getInstance();
		// The same default head image is used while loading, for an empty URI and on failure.
		// RGB_565 uses half the bitmap memory of ARGB_8888, and a corner radius of 360 pixels
		// makes typical head images look round.
		headOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_head_img)
				.showImageForEmptyUri(R.drawable.default_head_img)
				.showImageOnFail(R.drawable.default_head_img).cacheInMemory()
				.cacheOnDisc().bitmapConfig(Bitmap.Config.RGB_565)// 设置图片格式
				.displayer(new RoundedBitmapDisplayer(360)).build();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {

		changeTitle();

		contactsImageview = (ImageView) findViewById(R.id.contacts_imageview);
		imageLoader.displayImage(contactsImage, contactsImageview, headOptions);

		contactsNameTextView = (TextView) findViewById(R.id.contacts_name_textview);
		contactsNameTextView.getPaint().setFakeBoldText(true);
		contactsNameTextView.setText(contactsName);

		contactsAgeTextView = (TextView) findViewById(R.id.contacts_age_textview);
		String age = parseBirToAge(contactsBirthday);
		contactsAgeTextView.setText(age);
		// Sex "0" picks the male label; every other value, null included, picks the female label.
		if ("0".equals(contactsSex)) {
			contactsAgeTextView.setBackgroundResource(R.drawable.person_label_male);
		} else {
			contactsAgeTextView.setBackgroundResource(R.drawable.person_label_female);
		}

		addConcerTextView = (TextView) findViewById(R.id.add_concer_textview);

		teListView = (ListView) findViewById(R.id.tel_listview);
		adapter = new TelAdapter();
		teListView.setAdapter(adapter);
	}

	/**
	 * 标题
	 */
	private void changeTitle() {

		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		commonTitleView.setCenterTitle("详细资料");
		commonTitleView.setRightBtnText("");
		commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
		commonTitleView.setLeftBtnText(R.string.left_title);
		commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * 事件监听
	 */
	private void initListeners() {
		addConcerTextView.setOnClickListener(onClickListener);
	}

	/**
	 * rid is the contact's uid from the intent or its fallback, and uid is the signed-in user's
	 * from PrefUtil. The handler and code 25 passed here are what the case 25 branch of
	 * handleMessage reads its result from.
	 */
	private void addConcerToPerson() {
		// 上传参数
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userRelation");
		params.put("operation", "attentionUser");
		params.put("uid", PrefUtil.getUid());
		params.put("rid", contactsUid);
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, handler,
				25);

	}

	/**
	 * 根据出生日期换算年龄
	 * 
	 * @param birthday
	 *            出生日期
	 * @return 年龄
	 **/
	private String parseBirToAge(String birthday) {
		// "18" is returned when ChatHelper.isNotNull rejects the birthday. Otherwise only the text
		// before the first '-' is read as a year and subtracted from the current calendar year,
		// with month and day ignored. A first segment of 1990 against a current year of 2020 gives
		// "30".
		String s = "18";
		if (ChatHelper.isNotNull(birthday)) {
			String[] str = birthday.split("-");
			Calendar date = Calendar.getInstance();
			int year = date.get(Calendar.YEAR);
			int old = year - Integer.parseInt(str[0]);
			s = new StringBuilder(String.valueOf(old)).toString();
		}

		return s;
	}

	/**
	 * 
	 * 电话列表adapter
	 * 
	 */
	public class TelAdapter extends BaseAdapter {

		/**
		 * One row per telList entry; getItem returns only the position, so callers must index
		 * telList themselves.
		 */
		@Override
		public int getCount() {
			return telList.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Holder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(IWYAddConcerActivity.this)
						.inflate(R.layout.iwy_tel_adapter, null);
				holder = new Holder();
				holder.typeTextView = (TextView) convertView
						.findViewById(R.id.type_textview);
				holder.typeTextView.getPaint().setFakeBoldText(true);
				holder.telTextView = (TextView) convertView
						.findViewById(R.id.tel_textview);
				holder.lineLayout = (RelativeLayout) convertView
						.findViewById(R.id.line_layout);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}
			String tel = telList.get(position);
			// Any entry containing "@" is labelled as an email address, and everything else as a
			// mobile number.
			if (tel.contains("@")) {
				holder.typeTextView.setText("电子邮箱");
			} else {
				holder.typeTextView.setText("手机号码");
			}
			holder.telTextView.setText(tel);
			// The divider under the last row is made invisible, keeping its space. It is set
			// visible again for other rows because views are reused across positions.
			if (position == telList.size() - 1) {
				holder.lineLayout.setVisibility(View.INVISIBLE);
			} else {
				holder.lineLayout.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		public class Holder {
			public TextView typeTextView = null;
			public TextView telTextView = null;
			public RelativeLayout lineLayout = null;
		}
	}

	@Override
	protected String getPageId() {
		// No page ID is supplied for this screen.
		return null;
	}

}
