package com.BranoLia.android.quaranex.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.db.IWYDBUtil;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PrefUtil;

/**
 * Right menu. It shows either the visitor view or the logged-in layout, and reacts to message
 * broadcasts.
 */
public class RightFragment extends Fragment{

	private String mUid;
	private ChatBroadCastReceiver mChatBroadCastReceiver;
	private View mMainView;
	private RelativeLayout mLoginLayout;
	private VistorMenuView mVistorMenuView;
	private SQLiteDatabase db = null;
	private static final String TAG = "RightFragment";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		db = IWYDBUtil.getInstance().getSqLiteDatabase();
		mUid = PrefUtil.getUid();
		
		mMainView = inflater
				.inflate(R.layout.main_right_menu_lay, container, false);
		mVistorMenuView = (VistorMenuView) mMainView.findViewById(R.id.vistor_view);
		mLoginLayout = (RelativeLayout) mMainView.findViewById(R.id.login_layout);
		
		return mMainView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		// The uid is read again on every start, so a login or logout between starts switches the
		// layout. "onRightMenu" is set to 2 before the refresh.
		mUid = PrefUtil.getUid();
		PrefUtil.instance().setIntPref("onRightMenu", 2);
		refreshModel();
		super.onStart();
	}

	@Override
	public void onResume() {
		IwyLog.i(TAG, "onAttach");
		super.onResume();
	}
	
	// uid "0" means a visitor
	private void refreshModel(){
		// Any uid other than "0", including null, shows the logged-in layout.
		if(!"0".equals(mUid)){
			mVistorMenuView.setVisibility(View.INVISIBLE);
			mLoginLayout.setVisibility(View.VISIBLE);
		}else {
			mVistorMenuView.setVisibility(View.VISIBLE);
			mLoginLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onAttach(Activity activity) {
		// Registered in onAttach and unregistered in onDetach, so the receiver follows the
		// fragment's attachment to its activity.
		registerChatBroadCastReceiver();
		super.onAttach(activity);
	}
	
	@Override
	public void onDetach() {
		unregisterRecevier();
		super.onDetach();
	}
	
	public void setRedDotVisble() {
	}

	public void setRedDotGone() {
	}
	
	private void registerChatBroadCastReceiver() {
		mChatBroadCastReceiver = new ChatBroadCastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.aiwangyou.com");
		getActivity().registerReceiver(mChatBroadCastReceiver, filter);
	}

	public void unregisterRecevier() {
		if (mChatBroadCastReceiver != null) {
			getActivity().unregisterReceiver(mChatBroadCastReceiver);
		}
	}

	
	
	public interface RightonChangeViewListener {
		public void onChangeView(int viewIndex);
	}
	
	public class ChatBroadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String sysMsgType = intent.getStringExtra("systype");
			IwyLog.i(TAG, "sysMsgType__=" + sysMsgType);
			// These four message types trigger a re-query of unread replies.
			if ("isapponforeground_ReplyDyn".equals(sysMsgType)
					|| "dynamicComment".equals(sysMsgType)
					|| "dynamicCommentReply".equals(sysMsgType)
					|| "refreshRigtFragment".equals(sysMsgType)) {
				getReplyMessage();
			}
		}
	}

	public void getReplyMessage() {
		try {
			// Looks for messagecenter rows of the current uid with type 15 or 16 and status 0. Any
			// match shows the red dot. The uid is read from preferences here, not from mUid.
			// Exceptions are only logged.
			Cursor cur = db.query("messagecenter", new String[]{},
					"uid=? and type in(?,?) and status=?",
					new String[]{PrefUtil.getUid(), "15", "16", "0"},
					null, null, "time desc");
			if(cur != null && cur.getCount() > 0) {
				setRedDotVisble();
			} else {
				setRedDotGone();
			}
			cur.close();
		} catch (Exception e) {
			IwyLog.i(TAG, "getReplyMessage" + e);
		}
	}
}
