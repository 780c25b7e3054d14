/*
 * Shows the medal grid for the user whose id arrives in the "uid" intent extra. onCreate sends the
 * medal request at once, and MedalHandler receives the reply. It maps the medal ids through
 * MedalDB to a list and installs a MedalAdapter on the sticky-header grid. Tapping a cell opens
 * MedalDetailDailog for the medal at that position.
 */
package com.BranoLia.android.quaranex.person;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.basic.BaseActivity;
import com.BranoLia.android.quaranex.common.CommonTitleView;
import com.BranoLia.android.quaranex.stickygridheaders.StickyGridHeadersGridView;
import com.BranoLia.android.quaranex.util.PrefUtil;

import java.lang.ref.SoftReference;
import java.util.List;

public class MedalActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	private StickyGridHeadersGridView mMedalGv;
	private MedalDetailDailog mMedalDetailDailog;
	private MedalAdapter mMedalAdapter;
	private MedalNet mMedalNet;
	private Handler mHandler;
	/**
	 * Set only when the reply arrives; it is the same list the adapter shows, so grid positions
	 * index it directly.
	 */
	private List<MedalDto> mMedalList;
	private MedalDB mMedalDB;
	private String mUid;
	private CommonTitleView commonTitleView = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Read before anything else so that changeTitle and getPageId can compare it with the
		// logged-in uid.
		mUid = getIntent().getStringExtra("uid");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.medal_main);
		mHandler = new MedalHandler(this);
		mMedalNet = new MedalNet(mHandler);
		mMedalNet.getUserMedal(mUid);
		initView();
	}
	private void initView(){
		 changeTitle();
		 mMedalDB = new MedalDB();
		 mMedalGv = (StickyGridHeadersGridView) findViewById(R.id.medal_gv);
		 mMedalGv.setOnItemClickListener(this);
		 mMedalDetailDailog = new MedalDetailDailog(this);
	}
	 private void changeTitle(){
	    	commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
	    	// Matching the logged-in uid gives the "my medals" title, and any other user gives the
	    	// "their medals" title.
	    	if(PrefUtil.getUid().equals(mUid)){
	    		commonTitleView.setCenterTitle("我的勋章");
	    	}else {
	    		commonTitleView.setCenterTitle("Ta的勋章");
			}
	    	commonTitleView.setRightBtnText("");
	    	commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
	    	commonTitleView.setLeftBtnText(R.string.left_title);
	        commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					finish();
					overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
				}
			});
	    }
	/**
	 * Static, holding the activity only through a SoftReference, so a pending reply does not keep
	 * the activity alive; if the activity has been collected, the message is dropped.
	 */
	static class MedalHandler extends Handler{
		SoftReference<MedalActivity> soft;
		public MedalHandler(MedalActivity activity){
			soft = new SoftReference<MedalActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			MedalActivity temp = soft.get();
			if(temp != null){
				switch (msg.what) {
				//获取用户勋章
				case MedalNet.USERMEDAL_INFO:
					String result = (String)msg.obj;
					List<String> medalIdList = temp.mMedalNet.prsiseUserMedal(result);
					// For one's own page, every medal is listed with the owned ones marked
					// unlocked. For another user, only the medals they own are listed.
					if(temp.mUid != null && temp.mUid.equals(PrefUtil.getUid())){
						temp.mMedalList = temp.mMedalDB.getMedal(medalIdList, MedalDB.PERSON_ALL);
					}else{
						temp.mMedalList = temp.mMedalDB.getMedal(medalIdList, MedalDB.PERSON_ONLY);	
					}
					temp.mMedalAdapter = new MedalAdapter(temp.getApplicationContext(),temp.mMedalList);
					temp.mMedalGv.setAdapter(temp.mMedalAdapter);
					break;
				}
			}
		}
	}
	 @Override
	        protected void onResume() {
	        	super.onResume();
	        }
	        
	        @Override
	        protected void onPause() {
	        	super.onPause();
	        }
	        
	        @Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	        	MedalDto selMedal = mMedalList.get(position);
	        	mMedalDetailDailog.showDialog(selMedal);
			}

			@Override
			protected String getPageId() {
				// Page id "35" is reported for one's own medal page and "41" for another user's.
				if(mUid!=null && mUid.equals(PrefUtil.getUid())){
					return "35";
				}else{
					return "41";
				}
			}
}
