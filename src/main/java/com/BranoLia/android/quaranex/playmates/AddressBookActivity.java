/*
 * Reads the device contacts, sends them to the server to find which belong to registered users,
 * and lists the result. onCreate binds the views and then calls initData, which runs
 * getLocalContacts. That method fills the phones list as a side effect and returns one serialized
 * string of names, numbers and emails. A non-empty string is posted to the server, and the reply
 * comes back to the main-thread handler as message 36. setContact then merges the returned user
 * records into the MyPhone entries, orders them into myPhones and binds a new adapter, falling
 * back to the empty view when nothing remains.
 */
package com.BranoLia.android.quaranex.playmates;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.rentenia.pchat.ChatHelper;
import com.rentenia.util.Constant;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.net.HttpHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class AddressBookActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * One entry per contact_id that produced at least one accepted number or an email, in
	 * display-name order; filled by getLocalContacts, walked by setContact, nulled in onDestroy.
	 */
	private List<MyPhone> phones = new ArrayList<MyPhone>();
	private Button backLayout = null;						//定义返回按钮
	private TextView titleTextView = null;					//定义头部标题
	private ListView contactslist = null;					//定义通讯录列表
	private IWYContactsAdapter adapter = null;				//定义通讯录列表适配器
	/**
	 * The list actually displayed; when the server reply is "0" or "1" it becomes the very same
	 * list object as phones.
	 */
	private List<MyPhone> myPhones = new ArrayList<MyPhone>();
	private String myUid = null;
	private Context context = null;
	private RelativeLayout emptyView = null;
	private TextView actionTextView = null;
	private TextView tipTextView = null;
	// 读取通讯录的全部
	private static final String[] PROJECTECTION = new String[] { "display_name",
																"data1",
																"photo_id",
																"contact_id" };
	// 联系人名称
	private static final int PHONES_DISPLAY_NAME_INDEX = 0;

	// 电话号码
	private static final int PHONES_NUMBER_INDEX = 1;

	// 联系人的ID
	private static final int PHONES_CONTACT_ID_INDEX = 3;

	/**
	 * initView must run before initData, because initData can call showEmptyView, which writes to
	 * tipTextView and contactslist.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_book_match);
		context = this;
		initView();
		initListeners();
		initData();
		TalkingData.onEvent(context, "3_进入通讯录匹配", "", "玩家进行通讯录匹配的点击率");
	}

	private void initView() {
		backLayout = (Button)findViewById(R.id.common_left_btn);
		titleTextView = (TextView)findViewById(R.id.title_tv);
		titleTextView.setText("从通讯录添加伙伴");
		contactslist = (ListView)findViewById(R.id.address_book_match_list_view);
		emptyView = (RelativeLayout)findViewById(R.id.empty_tip_textview);
		tipTextView = (TextView)emptyView.findViewById(R.id.tip_textview);
		actionTextView = (TextView)emptyView.findViewById(R.id.action_textview);
		// The empty panel shows only the tip text; its action link stays hidden on this screen.
		actionTextView.setVisibility(View.GONE);
	}

	private void initListeners() {
		backLayout.setOnClickListener(this);
	}
	
	private void initData() {
		myUid = PrefUtil.getUid();
		String localContact = getLocalContacts();
		// An empty string means no contact yielded an accepted number or an email, so no request
		// is made and the no-playmates tip is shown instead.
		if(ChatHelper.isNotNull(localContact)) {
			matchContact(localContact);
		} else {
			showEmptyView(1);
		}
	}
	private void matchContact(String localContact) {
		// The progress dialog opened here is dismissed by each handler case (network error, 30, 36
		// and 37).
		IWYProgress.getInstance().showProgress(context, "正在匹配数据，请稍后...");
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("action", "userRelation");
		map.put("operation", "addAttentionByContacts");
		map.put("uid", myUid);
		map.put("contacts", localContact);
		// The reply is expected on handler with what 36 and the response text in msg.obj.
		HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, map, handler, 36);
	}
	private void setContact(String rst) {
		// "0" and "1" are treated as non-list replies, and every local contact is then shown
		// unmatched.
		if ((!"0".equals(rst)) && (!"1".equals(rst))) {
			JSONArray userArr = null;
			try {
				userArr = new JSONArray(rst);
				int phoneSize = phones.size();
				int userSize = userArr.length();
				// For each local contact, take the first server user whose phone occurs anywhere
				// in the contact's tel string, e.g. phone "13800000000" matches tel "13900000000,
				// 13800000000".
				for (int i = 0; i < phoneSize; i++) {
					MyPhone phoneObj = phones.get(i);
					for(int j=0; j<userSize; j++) {
						JSONObject userObj = userArr.getJSONObject(j);
						String relation = userObj.getString("relation");
						String phone = userObj.getString("phone");
						if(-1 == phoneObj.getTel().indexOf(phone)) {
							continue;
						}
						String uid = userObj.getString("userid");
						String uname = userObj.getString("nickname");
						String images = userObj.getString("image");
						String birthday = userObj.getString("birthday");
						String gender = userObj.getString("sex");
						String lastplayed = userObj.getString("lastplayed");
						String email = null;
						if(!userObj.isNull("email")) {
							email = userObj.getString("email");
							phoneObj.setEmail(email);
						}
						phoneObj.setUid(uid);
						phoneObj.setUname(uname);
						phoneObj.setImages(images);
						phoneObj.setBirthday(birthday);
						phoneObj.setGender(gender);
						// The joined number list is replaced by the single number that matched.
						phoneObj.setTel(phone);
						phoneObj.setRelation(relation);
						phoneObj.setIntroduce(lastplayed);
						break;
					}
					// Contacts with relation "1" are dropped. Relation "0" goes to the front, so
					// later ones end up before earlier ones. Everything else, including contacts
					// no user matched (relation never set), is appended in phone order.
					if("1".equals(phoneObj.getRelation())) {
						continue;
					} else {
						if(("0".equals(phoneObj.getRelation()))) {
							myPhones.add(0, phoneObj);
						} else {
							myPhones.add(phoneObj);
						}
					}
				}
			} catch (JSONException e) {
				// Entries added before the parse error stay in myPhones and are still bound below;
				// message 30 only shows a toast.
				handler.sendEmptyMessage(30);
				e.printStackTrace();
			}
		} else {
			// Aliasing rather than copying, so clearing myPhones in onDestroy also clears phones.
			myPhones = phones;
		}
		adapter = new IWYContactsAdapter(this,myPhones);
		contactslist.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		if(myPhones.isEmpty()) {
			showEmptyView(1);
		} else {
			closeEmptyView();
		}
	}
	/**
	 * Builds records separated by "*", "name,2,email" then "name,1,numbers". Example: Ann with
	 * "138 0000 0000" (if CheckHelper accepts it) and email x gives "Ann,2,x*Ann,1,13800000000,
	 * x*", since the email is also appended to the number list.
	 */
	private String getLocalContacts() {
		StringBuilder builder = new StringBuilder();  //用于拼接电话和邮箱
		ContentResolver resolver = getContentResolver();
		// The phone table has one row per number, so a contact with several numbers appears here
		// several times; the contactId markers make only its first row count.
		Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,PROJECTECTION, null, null, PROJECTECTION[PHONES_DISPLAY_NAME_INDEX]);
		// Accumulates markers such as "*12**57*"; the surrounding asterisks keep id 1 from
		// matching inside "*12*".
		String contactId = "";
		while (phoneCursor.moveToNext()) {
			MyPhone myphone = new MyPhone();
			String name = phoneCursor.getString(PHONES_DISPLAY_NAME_INDEX);//得到联系人名称
			ArrayList<String> number = new ArrayList<String>();
			String contact_id = phoneCursor.getString(PHONES_CONTACT_ID_INDEX);//得到联系人ID
			
			//query
			Cursor pCur = resolver.query(
					ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					PROJECTECTION,
					"contact_id" + "=" + contact_id, null, null);
			while (pCur.moveToNext()) {
				String tel = pCur.getString(PHONES_NUMBER_INDEX);
				// Spaces are removed before the format check, so "138 0000 0000" is tested as
				// "13800000000".
				tel = tel.replaceAll(" ", "");
				if(CheckHelper.isRightFomatPhone(tel)) {
					number.add(tel);
				} 
			}
			pCur.close();
			//邮件
			Cursor emails = getContentResolver().query(
					ContactsContract.CommonDataKinds.Email.CONTENT_URI, null,
					ContactsContract.CommonDataKinds.Email.CONTACT_ID + " = "
							+ contact_id, null, null);
			String emailMsg = null;
			while (emails.moveToNext()) {
				// 只保留最后一个邮箱地址
				emailMsg = emails
						.getString(emails
								.getColumnIndex(ContactsContract.CommonDataKinds.Email.DATA));
				System.err.println(emailMsg);
			}
			emails.close();
			// The email record is written only the first time a contact_id is seen.
			if(emailMsg != null && -1 == contactId.indexOf("*"+contact_id+"*")) {
				number.add(emailMsg);
				builder.append(name + "," +"2,"+emailMsg + "*");
			}
			
			// ArrayList.toString gives "[a, b]"; stripping the brackets leaves "a, b", and an
			// empty list leaves "".
			String phone = number.toString().substring(number.toString().indexOf("[")+1,number.toString().indexOf("]")).trim();
			if(!"".equals(phone)){
				myphone.setName(name);
				myphone.setTel(phone);
				myphone.setIsmyf("0");
				// Duplicate rows of an already recorded contact are skipped here, so each contact
				// is added and serialized once.
				if(-1 == contactId.indexOf("*"+contact_id+"*")) {
					contactId += "*"+contact_id +"*" ;
					phones.add(myphone);
					builder.append(name + "," +"1,"+phone + "*");
				}
				
			}
		}
		phoneCursor.close();
		return builder.toString();
	}

	@Override
	public void onClick(View v) {
		if(v == backLayout) {
			finish();
		}
	}

	@Override
	protected String getPageId() {
		return null;
	}
	/**
	 * Type 0 is the network-error text, type 1 the no-playmates text; any other value keeps the
	 * current text.
	 */
	private void showEmptyView(int type) {
		if(type == 0) {
			tipTextView.setText(getResources().getString(R.string.network_tip_msg));
		} else if(1 == type) {
			tipTextView.setText("好可怜啊，你的通讯录上没有小伙伴>_<");
		}
		contactslist.setEmptyView(emptyView);
	}
	/**
	 * Hides the panel directly; called when reply 36 arrives and again after a non-empty list is
	 * bound.
	 */
	private void closeEmptyView() {
		emptyView.setVisibility(View.GONE);
	}

	/**
	 * Setting phones to null makes a reply that arrives after destruction hit the null check in
	 * case 36 and be ignored.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		phones.clear();
		phones = null;
		if(myPhones != null) {
			myPhones.clear();
			myPhones = null;
		}
		System.gc();
	}
	private void shwoMsg(String msg) {
		ToastHelper.makeText(this, msg);
	}
	/**
	 * Bound to the main looper so the list and dialog updates in setContact run on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) 
			{	
			case HttpHelper.NETWORK_EXCEPTION:
				showEmptyView(0);
				IWYProgress.getInstance().dismissProgress();
				break;
			case 30:
				shwoMsg("JSON解析异常");
				IWYProgress.getInstance().dismissProgress();
				break;
			case 36:
				IWYProgress.getInstance().dismissProgress();
				if(phones == null) {
					break;
				}
				// Hidden before setContact, which may show it again if the merged list turns out
				// empty.
				closeEmptyView();
				String rst = (String)msg.obj;
				setContact(rst);
				break;
			// Message 37 only dismisses the progress dialog.
			case 37:
				IWYProgress.getInstance().dismissProgress();
				break;
			}
		}
	};
}
