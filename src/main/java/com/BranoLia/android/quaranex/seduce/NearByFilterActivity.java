/*
 * Shows a filter screen where the user picks a sex and a game, then returns the picks to the
 * calling screen as an activity result. onCreate fills the sex map, builds the sex dialog right
 * away and asks NearByNet for the game list. NearByNet's reply arrives on mHandler, which parses
 * it into mGameMap and builds the game dialog. Each dialog writes the chosen label into a
 * TextView. The confirm button reads those labels back, maps them to codes, sets result code 1 and
 * closes the screen.
 */
package com.BranoLia.android.quaranex.seduce;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.statistics.TalkingData;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import com.rentenia.discuss.FilterDialog;

public class NearByFilterActivity extends BaseActivity implements android.view.View.OnClickListener{
	private LinkedHashMap<String, Object> mSexMap = new LinkedHashMap<String, Object>();
	private LinkedHashMap<String, Object> mGameMap = new LinkedHashMap<String, Object>();
	private TextView mNearByFilterCancel;
	private RelativeLayout mNearByFilterSexLay;
	private RelativeLayout mNearByFilterGameLay;
	private FilterDialog mDialogSex,mDialogGame;
	private ImageView mSexImg;
	private TextView mSex;
	private TextView mGame;
	private TextView mNearFiltersure;
	private TextView mNearFilterLocal;
	/**
	 * Set in onCreate. It is cleared in onDestroy only while it still points at this instance, so
	 * a newer instance's reference survives an older one being destroyed.
	 */
	public static NearByFilterActivity nearByFilterActivity;
	/**
	 * Starts at creation time, so game-row taps in the first 800 ms after creation are ignored;
	 * the sex row has its own timestamp on the next line.
	 */
	private long mClickTime =System.currentTimeMillis();
	private long mClickTime_sex=System.currentTimeMillis();
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Message 31 carries the game JSON in obj; String.valueOf turns a null obj into the
			// text "null".
			case 31:
				String gameJson = String.valueOf(msg.obj);
				if(!mGameMap.isEmpty()){
					mGameMap.clear();
				}
				// The field is replaced by the parsed map, so the clear above only empties the old
				// map object.
				mGameMap = nearByNet.parseGames(gameJson);
				type = Type.GAME;
				showDialog();
				break;

			default:
				break;
			}
		}
	};
	NearByNet nearByNet;
	Type type = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resets the "clearLocal" preference to false every time this screen opens.
		PrefUtil.instance().setBooleanPref("clearLocal", false);
		setContentView(R.layout.near_filter_layout);
		initView();
		nearByFilterActivity = this;
		//性别
		mSexMap.put("全部", "A");
		mSexMap.put("男生", "M");
		mSexMap.put("女生", "F");
		type = Type.SEX;
		// The sex dialog is built here, before the game request is sent; the game dialog only
		// exists once the handler gets the reply.
		showDialogSex();
		initGameNameData();
		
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
		if(nearByFilterActivity == this){
			nearByFilterActivity = null;
		}
		super.onDestroy();
	}
	private void initView() {
		mNearByFilterCancel = (TextView) findViewById(R.id.near_filter_title_cancel);
		mNearByFilterSexLay = (RelativeLayout) findViewById(R.id.near_filter_sex_lay);
		mNearByFilterGameLay = (RelativeLayout) findViewById(R.id.near_filter_game_lay);
		mNearFiltersure = (TextView) findViewById(R.id.near_filter_sure);
		mNearFilterLocal=(TextView) findViewById(R.id.local_text);
		mSex = (TextView) findViewById(R.id.near_filter_sex);
		mGame = (TextView) findViewById(R.id.near_filter_game);
		mSexImg = (ImageView) findViewById(R.id.near_sex_tag);
		mNearByFilterCancel.setOnClickListener(this);
		mNearByFilterSexLay.setOnClickListener(this);
		mNearByFilterGameLay.setOnClickListener(this);
		mNearFilterLocal.setOnClickListener(this);
		mNearFiltersure.setOnClickListener(this);
	}
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.near_filter_title_cancel:
			finish();
			break;
		case R.id.local_text:
			ClearLocalDialog clearLocalDialog=new ClearLocalDialog(this,R.style.PublicDialogStyle);
			clearLocalDialog.show();
			break;
		case R.id.near_filter_sex_lay:
			long currTime_sex = System.currentTimeMillis();
			// Debounce: with the last accepted tap at t=1000 ms, a tap at 1500 gives 500 < 800 and
			// is dropped, while one at 1800 is accepted and becomes the new mark.
			if(currTime_sex-mClickTime_sex>=800L){
				mClickTime_sex = currTime_sex;
				// Closes the game dialog first so the two dialogs are not shown together.
				if(null!=mDialogGame&&mDialogGame.isShowing()){
					mDialogGame.dismiss();
				}
				if(!mDialogSex.isShowing()){
					mDialogSex.show();
				}
			}
			break;
		case R.id.near_filter_game_lay:
			long currTime = System.currentTimeMillis();
			if(currTime-mClickTime>=800L){
				mClickTime = currTime;
				TalkingData.onEvent(this, "2_寻找伙伴筛选内容点击", "游戏", "玩家在勾搭玩家里筛选游戏的点击率");
				if(null!=mDialogGame&&mDialogGame.isShowing()){
					mDialogGame.dismiss();
				}
				// the game dialog only exists once the game list has been loaded
				if(null!=mDialogGame&&!mDialogGame.isShowing()){
					mDialogGame.show();
				}
			}
			
			break;
		case R.id.near_filter_sure:
			// The result comes from the labels shown on screen, not from stored selections. A sex
			// label that matches none of the three puts no "sex" extra in the result.
			String sex=mSex.getText().toString();
			String game=mGame.getText().toString();
			Intent data = new Intent();
			if("全部".equals(sex)){
				data.putExtra("sex", "A");
			}else if("男生".equals(sex)){
				data.putExtra("sex", "M");
			}else if("女生".equals(sex)){
				data.putExtra("sex", "F");
			}
			// An empty game label, meaning nothing has been chosen yet, sends "0", the same as the
			// all-games label.
			if(game!=null&&game.length()>0){
				if("全部".equals(game)){
					data.putExtra("game_id", "0");
				}else {
					// The displayed game name is the key for looking up its id in the parsed game
					// map.
					data.putExtra("game_id", mGameMap.get(game).toString());
				}
			}else {
				data.putExtra("game_id", "0");
			}
			setResult(1, data);
			finish();
			break;
		default:
			break;
		}
	
	}
	public enum Type{
		SEX,GAME
	}
	private void initGameNameData(){
		nearByNet = new NearByNet(mHandler);
		nearByNet.getMyGame();
	}
	/**
	 * Returns the field map itself, not a copy, or null if type is null.
	 */
	private LinkedHashMap<String, Object> setListByType(Type type) {
		LinkedHashMap<String, Object> temp = null;
		switch (type) {
			case SEX:
				temp = mSexMap;
				break;
			case GAME:
				temp = mGameMap;
				break;
		}

		return temp;
	}

	private void showDialog(){
    	if(type!=null){
    		LinkedHashMap<String, Object> linkedHashMap = setListByType(Type.GAME);
        	if(!linkedHashMap.isEmpty()){
        		// The keys are copied in insertion order, and Arrays.asList wraps that array as a
        		// fixed-size list.
        		String[] temp = new String[linkedHashMap.size()];
                linkedHashMap.keySet().toArray(temp);
                List<String> keys = new ArrayList<String>();
                keys = Arrays.asList(temp);
                // Each reply from the network builds a new game dialog, which replaces the
                // previous one.
                mDialogGame = new FilterDialog(this, keys);
                mDialogGame.setChoosedListener(new FilterDialog.ChoosedListener() {

                    @Override
                    public void onChoosed(int position) {
                    }

                    @Override
                    public void onChoosed(String wt) {
                    		// Only the string callback is used; the chosen game name becomes the
                    		// label that the confirm button reads.
                    		mGame.setText(wt);
                    }
                });
        	}
    	}
  	}
	private void showDialogSex(){
    	if(type!=null){
    		LinkedHashMap<String, Object> linkedHashMap = setListByType(Type.SEX);
        	if(!linkedHashMap.isEmpty()){
        		String[] temp = new String[linkedHashMap.size()];
                linkedHashMap.keySet().toArray(temp);
                List<String> keys = new ArrayList<String>();
                keys = Arrays.asList(temp);
                mDialogSex = new FilterDialog(this, keys);
                mDialogSex.setChoosedListener(new FilterDialog.ChoosedListener() {

                    @Override
                    public void onChoosed(int position) {
                    }

                    @Override
                    public void onChoosed(String wt) {
                    	if(wt!=null){
                    		// The tag image is made visible first and then hidden again for the
                    		// all label, so it only shows for a specific sex.
                    		mSexImg.setVisibility(View.VISIBLE);
                    		if("全部".equals(wt)){
								mSexImg.setVisibility(View.INVISIBLE);
							}else if("男生".equals(wt)){
									TalkingData.onEvent(NearByFilterActivity.this, "2_寻找伙伴筛选内容点击", "男", "玩家在勾搭玩家里筛选寻找伙伴为男的点击率");
									mSexImg.setBackgroundResource(R.drawable.frame_f);
							}else if("女生".equals(wt)){
									TalkingData.onEvent(NearByFilterActivity.this, "2_寻找伙伴筛选内容点击", "女", "玩家在勾搭玩家里筛选寻找伙伴为女的点击率");
									mSexImg.setBackgroundResource(R.drawable.frame_m);
							}
							mSex.setText(wt);
                    	}
                    }
                });
        	}
    	}
  	}
	@Override
    protected String getPageId() {
        // Page id string that this screen returns to BaseActivity.
        return "83";
    }
}
