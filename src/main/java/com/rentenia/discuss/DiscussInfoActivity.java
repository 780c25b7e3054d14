/*
 * Form for creating a discussion group that gathers icon, name, description, a relation and a
 * level limit into a DiscussGroupEntity. Pickers are opened with startActivityForResult, and
 * onActivityResult writes their results back to the entity and the labels. The relation is a set
 * of labels when type is "1" and a game otherwise. Each edit of name or description is converted
 * with ToDBC, passed through the sensitive-word filter, and then gates the complete button.
 * Submitting sends the entity fields to DiscussNet, and when the reply carries an id the handler
 * opens DiscussSuccessActivity with the entity and closes the form.
 */
package com.rentenia.discuss;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.data.SensitiveWord;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.user.UserInfo;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.StringUtils;
import com.utils.lib.ss.common.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DiscussInfoActivity extends BaseActivity implements View.OnClickListener{

	private ImageView mIconImg;
	private EditText mEditName;
	private EditText mEditDescr;
	private Button mBtn;
	private RelativeLayout mRelationLayout ;
	private RelativeLayout mLvLayout ;
	private TextView mRelationGoTv ;
	private TextView mLvGoTv ;
	private TextView mRelatTv ;
	/**
	 * init always replaces this default with the intent's "type" extra.
	 */
	private String type = "1";
	private DiscussGroupEntity mEntity;
	/**
	 * Request codes that onActivityResult uses to tell the three picker results apart.
	 */
	public static final int REQUEST_GAME = 1;
	public static final int REQUEST_LABEL = 2;
	public static final int REQUEST_ICON = 3;
	/**
	 * Label ids last returned by the label picker, sent back to it as "ids" when it is opened
	 * again.
	 */
	private int[] mIds;
	/**
	 * Sent as the icon id in the create request; it is 1 until an icon is picked, and also 1 when
	 * the picker result has no "id".
	 */
	private int iconId = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.discuss_info_layout);
		init();
	}

	private void init() {
		mEntity = new DiscussGroupEntity();
		type = getIntent().getStringExtra("type");
		String gameId = getIntent().getStringExtra("gameId");
		String gameName = getIntent().getStringExtra("gameName");
		initView();
		// A caller starting in game mode can preset the game, which is applied after initView
		// because choiceGame writes to mRelationGoTv.
		if(type.equals("2")){
			choiceGame(gameId,gameName);
		}
	}
	
	private void initView() {
		changeTitle();
		mIconImg = (ImageView) findViewById(R.id.img_icon);
		mEditName = (EditText) findViewById(R.id.edit_name);
		mEditDescr = (EditText) findViewById(R.id.edit_desc);
		mRelationLayout = (RelativeLayout) findViewById(R.id.layout_relation);
		mLvLayout = (RelativeLayout) findViewById(R.id.layout_lv_limit);
		mRelationGoTv = (TextView) findViewById(R.id.tv_relation_go);
		mLvGoTv = (TextView) findViewById(R.id.tv_lv_go);
		mRelatTv = (TextView) findViewById(R.id.tv_relat);
		
		mBtn = (Button) findViewById(R.id.btn_complete);
		
		// Any type other than "1" is treated as a game relation, both here and in onClick.
		if(type.equals("1")){
			mRelatTv.setText(R.string.discuss_relative_mark);
		}else{
			mRelatTv.setText(R.string.discuss_relative_game);
		}
		
		mEditName.addTextChangedListener(nameWatcher);
		mEditDescr.addTextChangedListener(descrWatcher);
		mIconImg.setOnTouchListener(iconTouchListener);
		mIconImg.setOnClickListener(this);
		mRelationLayout.setOnClickListener(this);
		mLvLayout.setOnClickListener(this);
		mBtn.setOnClickListener(this);
		// setOnClickListener makes a view clickable, so the button is disabled only after its
		// listener is set; changeCompleteBtn enables it later.
		mBtn.setClickable(false);
	}
	
	private void changeTitle() {
		CommonTitleView title = (CommonTitleView) findViewById(R.id.commonTitleView1);
		title.setCenterTitleText(R.string.discuss_info_title);
		title.setLeftBtnBackgroud(R.drawable.discuss_cancel_selector);
		title.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener(){
			@Override
			public void onLeftBtnClick() {
				finish();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_icon:
			Intent intent1 = new Intent();
			intent1.setClass(context, DiscussIconActivity.class);
			startActivityForResult(intent1, REQUEST_ICON);
			break;
		case R.id.layout_relation:
			if(type.equals("1")){
				Intent intent2 = new Intent();
				intent2.setClass(this, AddDiscussLabelActivity.class);
				if(mIds!=null)
					intent2.putExtra("ids", mIds);
				startActivityForResult(intent2, REQUEST_LABEL);
			}else{
				Intent intent2 = new Intent();
				intent2.setClass(this, AddDiscussGameActivity.class);
				startActivityForResult(intent2, REQUEST_GAME);
			}
			break;
		case R.id.layout_lv_limit:
			// The list holds "无" (none) at index 0 and then levels 1 up to the user's level minus
			// one; level 4 gives ["无","1","2","3"], and level 1 or lower gives only "无". parseInt
			// throws if the level string is not numeric.
			final int level = Integer.parseInt(UserInfo.getUserInfo().getLevel());
			final List<String> list = new ArrayList<String>();
			list.add("无");
			for(int i=1;i<level;i++){
				list.add(String.valueOf(i));
			}
			FilterDialog dialog = new FilterDialog(context, list);
			dialog.show();
			dialog.setChoosedListener(new FilterDialog.ChoosedListener(){
				@Override
                public void onChoosed(int position) {
					// Index 0 stores "0" and shows "无"; any other index stores the level string
					// and shows it, so index 3 gives "Lv.3".
					if(position != 0){
						mLvGoTv.setText("Lv." + list.get(position));
						mEntity.setLevelLimit(list.get(position));
					}else{
						mLvGoTv.setText("无");
						mEntity.setLevelLimit("0");
					}
                }
			});
			break;
		case R.id.btn_complete:
			IwyProgress.getInstance().showProgress(this, R.string.hold_on);
			// The request sends iconId rather than the image URL kept in the entity.
			DiscussNet.requestCreateDiscussGroup(context, mHandler, type, String.valueOf(iconId), mEntity.getTitle(), mEntity.getDescription(), mEntity.getLevelLimit(),
					mEntity.getGameId(), mEntity.getLabelId());
			break;
		default:
			break;
		}

	}
	
	/*
	 *关联游戏
	 */
	private void choiceGame(String gameId,String gameName){
		// An empty name or id leaves the previous selection in place.
		if(!TextUtils.isEmpty(gameName)){
			mRelationGoTv.setText(gameName);
			mRelationGoTv.setSelected(true);
		}
		if(!TextUtils.isEmpty(gameId)){
			mEntity.setGameId(gameId);
		}
	}
	TextWatcher nameWatcher = new TextWatcher(){
		@Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
	       
        }
		
		@Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
	       
        }
		
		@Override
        public void afterTextChanged(Editable s) {
			// Only the entity gets the converted and filtered text, and the EditText is not
			// changed, so the submitted title can differ from what is shown.
			mEntity.setTitle(SensitiveWord.filterSensitiveWords(StringUtils.ToDBC(s.toString())));
			changeCompleteBtn();
        }
	}; 
	TextWatcher descrWatcher = new TextWatcher(){
		@Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
	       
        }
		
		@Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
	       
        }
		
		@Override
        public void afterTextChanged(Editable s) {
			mEntity.setDescription(SensitiveWord.filterSensitiveWords(StringUtils.ToDBC(s.toString())));
			changeCompleteBtn();
        }
	}; 
	
	Handler mHandler = new Handler(Looper.getMainLooper()){
		 public void handleMessage(android.os.Message msg) {
			 // Every message, known or not, dismisses the submit progress dialog.
			 IwyProgress.getInstance().dismissProgress();
			 switch (msg.what) {
			 case DiscussNet.RESULT_CREATE_DISCUSS_GROUP:
					 String result = (String) msg.obj;
	                 if(!TextUtils.isEmpty(result)){
	                	 try {
	                		 JSONObject obj = new JSONObject(result);
	                		 if(!obj.isNull("result")){
	                			 String r = obj.getString("result");
	                			 // "1" with an id stores the new id; "-30" reports no permission
	                			 // to create a group, "-40" reports the creation limit reached,
	                			 // and any other code shows a failure toast with the code.
	                			 if(r.equals("1")){
	                				 if(!obj.isNull("id")){
	                					 mEntity.setId(obj.getString("id"));
	                				 }
	                			 }else if(r.equals("-30")){
	                				 ToastHelper.makeText(context, "没有权限创建话题组！");
	                			 }else if(r.equals("-40")){
	                				 ToastHelper.makeText(context, "创建已到上限！");
	                			 }else{
	                				 ToastHelper.makeText(context, "创建失败！"+r);
	                			 }
	                		 }
	            		} catch (JSONException e) {
	            			e.printStackTrace();
	            		}
	                 }
	                 // This runs whether or not parsing succeeded, and only a non-empty entity id
	                 // opens the success screen; otherwise the form stays open.
	                 if(!TextUtils.isEmpty(mEntity.getId())){
	     				Intent intent = new Intent();
                 		intent.setClass(context, DiscussSuccessActivity.class);
                 		intent.putExtra("entity", mEntity);
                 		startActivity(intent);
                 		finish();
         			}
	                 break;
			 // Message code 14 only shows the network-error toast and leaves the form as it is.
			 case 14:
				 ToastHelper.makeText(context, R.string.fp_network_error);
				 
				 break;
			 default:
				 break;
			 }
		 };
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	        Intent data) {
		switch (requestCode) {
		case REQUEST_GAME:
			// Data is read only on RESULT_OK, so a cancelled picker leaves the previous choice in
			// place.
			if(resultCode == Activity.RESULT_OK){
				String gameName = data.getStringExtra("gameName");
				String gameId = data.getStringExtra("gameId");
				choiceGame(gameId, gameName);
			}
			break;
		case REQUEST_LABEL:
			if(resultCode == Activity.RESULT_OK){
				mIds = data.getIntArrayExtra("ids");
				String name = data.getStringExtra("names");
				if(!TextUtils.isEmpty(name)){
					mRelationGoTv.setText(name);
					mRelationGoTv.setSelected(true);
				}
				// An empty or missing id array replaces mIds but keeps the previous label ids in
				// the entity.
				if(mIds!=null&&mIds.length>0){
					// join label ids with commas
					String s = "";
					// Builds a list with a trailing comma and then cuts at the last comma, so [3,
					// 7, 12] becomes "3,7,12," and then "3,7,12".
					for(int i = 0 ;i<mIds.length;i++){
						s += mIds[i]+",";
					}
					if(!TextUtils.isEmpty(s)){
						s = s.substring(0, s.lastIndexOf(","));
						mEntity.setLabelId(s);
					}
				}
				
			}
			break;
		case REQUEST_ICON:
			if(resultCode == Activity.RESULT_OK){
				iconId = data.getIntExtra("id", 1);
				String image = data.getStringExtra("image");
				mEntity.setImage(image);
				UniversalImageLoadTool.disPlay(image, mIconImg, R.drawable.default_icon,15);
			}
			break;
		}
		
	};
	
	private void changeCompleteBtn(){
		// Checks the filtered values stored in the entity, not the raw field text; selected drives
		// the button's look and clickable decides whether onClick is reached.
		if(!TextUtils.isEmpty(mEntity.getTitle())&&!TextUtils.isEmpty(mEntity.getDescription())){
			mBtn.setSelected(true);
			mBtn.setClickable(true);
		}else{
			mBtn.setSelected(false);
			mBtn.setClickable(false);
		}
	}
	
	@SuppressLint("ClickableViewAccessibility")
	View.OnTouchListener iconTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Darkens the icon with a gray multiply filter on press and clears it on release or
			// cancel; it returns false so the click listener still opens the icon picker.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				Drawable drawable = mIconImg.getDrawable();
				drawable.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
				mIconImg.setImageDrawable(drawable);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mIconImg.getDrawable().clearColorFilter();
				break;
			default:
				break;
			}
			return false;
		}
	};
}
