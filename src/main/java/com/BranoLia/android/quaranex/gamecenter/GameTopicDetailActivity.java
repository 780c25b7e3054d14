/*
 * Shows one game topic. onCreate reads the topic id from the launching intent, asks GameCenterNet
 * to fetch that topic through TopicHandler, shows a wait dialog and builds a list whose header
 * holds the topic's title, image, content, view count and date. The reply arrives as a
 * GET_ONE_TOPIC message. The handler then closes the dialog, fills the shared mGameTopicDetailDto
 * from the JSON and calls updateUI, which rewrites the header and rebinds the recommended-game
 * list. Until the reply arrives, the header shows whatever the freshly constructed DTO holds.
 */
package com.BranoLia.android.quaranex.gamecenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.giftcenter.GiftCenterHelper;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.ref.SoftReference;

public class GameTopicDetailActivity  extends BaseActivity {
		
	    /**
	     * This is a single DTO instance that praiseTopicDetailJson fills in place; its game list
	     * is what every SearchGameAdapter in this activity is built on.
	     */
	    private GameTopicDetailDto mGameTopicDetailDto = new GameTopicDetailDto();
	    private TextView mTopicTitleTv;
	    private ImageView mTopicDetailAd;
	    private TextView mTopicContentTv;
	    private TextView mScanCountTv;
	    private TextView mTopicDetailDateTv;
	    private ListView mTopicDetailLv;
	    private SearchGameAdapter mRecomdGameAdapter;
	    private View mHeadView;
	    private Handler mHandler;
	    private GameCenterNet mGameCenterNet;	
        private IWUProgressDialog mIWUProgressDialog;
        private String mTopicId;
        private ImageLoader mImageLoader;
        private DisplayImageOptions mOptions; 
        private CommonTitleView commonTitleView = null;

        
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.game_topic_view);
			// A missing "TOPIC_ID" extra gives null, which is passed on to getSingleTopic as is.
			mTopicId = getIntent().getStringExtra("TOPIC_ID");
			// The handler is created on the main thread, so queued messages are handled there
			// after onCreate returns. By then initView has looked up every view that updateUI
			// writes to.
			mHandler           = new TopicHandler(this);
			mGameCenterNet     = new GameCenterNet(mHandler);			
			mGameCenterNet.getSingleTopic(mTopicId);			
			mIWUProgressDialog = new IWUProgressDialog(this);
			mIWUProgressDialog.setMessage(R.string.wait_tip);
            mIWUProgressDialog.show();		
            initView();		   
		} 	
		
		private void initView()
		{
			mImageLoader   = ImageLoader.getInstance();	
	        // Images are cached in memory and on disk; an empty URI or a failed load shows
	        // home_default_big_img instead.
	        mOptions       = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.home_default_big_img)
	    			.showImageOnFail(R.drawable.home_default_big_img).build();  	
	        changeTitle();
			mTopicDetailLv     = (ListView) findViewById(R.id.topic_detail_lv);
			// The header is inflated without a parent and is added before setAdapter, so the list
			// places it ahead of the adapter's rows.
			mHeadView          = View.inflate(this, R.layout.game_topic_head_view, null);
			mRecomdGameAdapter = new SearchGameAdapter(this, mGameTopicDetailDto.getTopicGameList(), mHandler);
			mRecomdGameAdapter.setFrom(2);
			mRecomdGameAdapter.setPageId(pageId);
			mTopicDetailLv.addHeaderView(mHeadView);
			mTopicDetailLv.setAdapter(mRecomdGameAdapter);	
			// initHeadView must run before updateUI, because updateUI writes into the TextViews
			// and ImageView that it looks up.
			initHeadView();
			updateUI();
 		}
		
		
		private void initHeadView()
		{
			
			mTopicTitleTv         = (TextView)  mHeadView.findViewById(R.id.topic_title_tv);
			mTopicDetailAd        = (ImageView) mHeadView.findViewById(R.id.topic_detail_img);
			mTopicContentTv       = (TextView)  mHeadView.findViewById(R.id.topic_content_tv);
			mScanCountTv          = (TextView)  mHeadView.findViewById(R.id.scan_count_tv);
			mTopicDetailDateTv    = (TextView)  mHeadView.findViewById(R.id.topic_detail_date_tv);
		}
		
		/**
		 * Builds a new adapter on every call, with setFrom(2) like the adapter from initView.
		 */
		private void updateUI()
		{	
		    mTopicTitleTv.setText(mGameTopicDetailDto.getTitle());
		    mTopicContentTv.setText(mGameTopicDetailDto.getContent());
		    // The count is appended after a Chinese label meaning "view count".
		    mScanCountTv.setText("浏览次数:" + mGameTopicDetailDto.getScanCount());
		    mTopicDetailDateTv.setText(mGameTopicDetailDto.getDate());
		    mImageLoader.displayImage(mGameTopicDetailDto.getImage(),mTopicDetailAd,mOptions);
		    mRecomdGameAdapter = new SearchGameAdapter(this, mGameTopicDetailDto.getTopicGameList(), mHandler);
			mRecomdGameAdapter.setFrom(2);
			mRecomdGameAdapter.setPageId(pageId);
			mTopicDetailLv.setAdapter(mRecomdGameAdapter);
		    mRecomdGameAdapter.notifyDataSetChanged();	    
		}
		
		private void changeTitle() {
			commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
			commonTitleView.setLeftBtnText("返回");
			commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
			commonTitleView.setCenterTitle("游戏专题");
			commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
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
		protected void onDestroy() {
			// A dialog that is still showing is dismissed when the activity closes before the
			// reply has arrived.
			if (mIWUProgressDialog != null && mIWUProgressDialog.isShowing()) {
				mIWUProgressDialog.dismiss();
			}
			super.onDestroy();
		}
		
	    /**
	     * 专题详情数据回调
	     */	
		static class TopicHandler extends Handler {
			
			/**
			 * The soft reference lets the activity be collected while a reply is pending; once it
			 * is cleared, handleMessage drops the message.
			 */
			private SoftReference<GameTopicDetailActivity> soft = null;
			
			public TopicHandler(GameTopicDetailActivity apActivity) {
			    soft = new SoftReference<GameTopicDetailActivity>(apActivity);
			}
			
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				GameTopicDetailActivity temp = soft.get();
				if (temp != null) {
					// The wait dialog is dismissed for every message value, including values the
					// switch ignores.
					if(temp.mIWUProgressDialog != null && temp.mIWUProgressDialog.isShowing())
					{	
						temp.mIWUProgressDialog.dismiss();
					}					
					switch (msg.what) {
					case GameCenterNet.GET_ONE_TOPIC:
						        // Parses msg.obj as a JSON string into the activity's DTO, then
						        // redraws the header and the list from it.
						        temp.mGameCenterNet.praiseTopicDetailJson((String)msg.obj,temp.mGameTopicDetailDto);
						        temp.updateUI();
						break;
					case -1:
							// A what of -1 calls GiftCenterHelper.sendRreshBroadcase with the
							// activity instead of redrawing.
							GiftCenterHelper.sendRreshBroadcase(temp);
							break;

					default:
						break;
					}
				}
			}
		};
		
		
		
	    @Override  
	    protected String getPageId () {  
		   // Returns a fixed page id string for this screen.
		   return "48";  
	 	}  

}
