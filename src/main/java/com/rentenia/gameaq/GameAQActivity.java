/*
 * Hosts a GameAQView that shows the questions for one game, and keeps that game's id and name for
 * the "提问" title button. Three tab views pass "0", "1" or "2" to aqView.onSelected and restyle
 * themselves through onClickChg. A result from another screen can replace the current game; it
 * updates the title and is forwarded to aqView. Restarts are forwarded to aqView too, and page
 * analytics are started and ended with resume and pause.
 */
package com.rentenia.gameaq;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.tendcloud.tenddata.TCAgent;
import com.utils.lib.ss.common.CheckHelper;

/**
 * 游戏问答主界面，使用GameAQView来实现
 */
public class GameAQActivity extends BaseActivity {

	// 标题栏
	private CommonTitleView commonTitleView = null;
	// 问答切换按钮
	private TextView allTextView = null;
	private TextView resolvedTextView = null;
	private TextView unResolvedTextView = null;

	// aqView
	private GameAQView aqView = null;
	/**
	 * The defaults stay in place unless a non-empty value arrives in the launch intent or a later
	 * activity result.
	 */
	private String qGameId = "0";
	private String qGameName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.setContentView(R.layout.game_aq_view_activity);
		super.onCreate(savedInstanceState);

		initBasicData();
	}

	@Override
	protected void initViews() {
		aqView = (GameAQView) this.findViewById(R.id.gm_game_aq_view);
		allTextView = (TextView) this.findViewById(R.id.all_textview);
		resolvedTextView = (TextView) this.findViewById(R.id.resolved_textview);
		unResolvedTextView = (TextView) this.findViewById(R.id.unresolved_textview);
		// The view is initialised from the launching intent, so it reads its own extras
		// independently of initBasicData.
		aqView.init(getIntent());
	}

	@Override
	protected void initTitle() {
		commonTitleView = (CommonTitleView) this.findViewById(R.id.commom_title_view);
		commonTitleView.setLeftBtnText("返回");
		commonTitleView.setRightBtnText("提问");
		commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
			@Override
			public void onLeftBtnClick() {
				((Activity) context).finish();
			}

			@Override
			public void onRightBtnClick() {
				Intent gameIntent = new Intent(context, CompleteQuestionActivity.class);
				// The question screen receives the game currently held here, including any change
				// applied in onActivityResult.
				gameIntent.putExtra("gameId", qGameId);
				gameIntent.putExtra("gameName", qGameName);
				startActivity(gameIntent);
			}
		});
	}

	@Override
	protected void initListener() {
		allTextView.setOnClickListener(onClickListener);
		resolvedTextView.setOnClickListener(onClickListener);
		unResolvedTextView.setOnClickListener(onClickListener);
	}

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.all_textview:
				// Each tab is applied only once aqView exists; aqView gets the filter code first,
				// then the tab styling follows.
				if (aqView != null) {
					aqView.onSelected("0");
					onClickChg(v);
				}
				break;
			case R.id.resolved_textview:
				if (aqView != null) {
					aqView.onSelected("1");
					onClickChg(v);
				}
				break;
			case R.id.unresolved_textview:
				if (aqView != null) {
					aqView.onSelected("2");
					onClickChg(v);
				}
				break;

			default:
				break;
			}
		}

	};
	
	private void initBasicData(){
		String gameid = getIntent().getStringExtra("gameId");
		String gameName= getIntent().getStringExtra("gameName");
		// Only non-empty extras replace the defaults, so a missing gameId leaves qGameId at "0".
		if(!CheckHelper.isNullOrEmpty(gameid)){
			qGameId = gameid;
		}
		if(!CheckHelper.isNullOrEmpty(gameName)){
			qGameName = gameName;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 取消返回时 data 为 null
		if (aqView != null && data != null) {
			String gameId = data.getStringExtra("gameId");
			String gameName = data.getStringExtra("gameName");
			if(!CheckHelper.isNullOrEmpty(gameId)){
				qGameId = gameId;
			}
			if(!CheckHelper.isNullOrEmpty(gameName)){
				qGameName = gameName;
			}
			// The title shows qGameName even when the result carried no name, so it can keep the
			// previous game's name.
			commonTitleView.setCenterTitleText(qGameName);
			// aqView receives the result only when data is non-null, so a cancelled result never
			// reaches it.
			aqView.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void onClickChg(View v) {
		// The chosen tab gets its pressed drawable and white text, and the other two go back to
		// their selector drawables and black text.
		switch (v.getId()) {
		case R.id.all_textview:
			allTextView.setBackgroundResource(R.drawable.top_left_p);
			allTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.white));
			unResolvedTextView.setBackgroundResource(R.drawable.top_right_selector);
			unResolvedTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.black));
			resolvedTextView.setBackgroundResource(R.drawable.top_center_selector);
			resolvedTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.black));
			break;

		case R.id.resolved_textview:
			resolvedTextView.setBackgroundResource(R.drawable.top_center_p);
			resolvedTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.white));
			unResolvedTextView.setBackgroundResource(R.drawable.top_right_selector);
			unResolvedTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.black));
			allTextView.setBackgroundResource(R.drawable.top_left_selector);
			allTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.black));
			break;

		case R.id.unresolved_textview:
			unResolvedTextView.setBackgroundResource(R.drawable.top_right_p);
			unResolvedTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.white));
			allTextView.setBackgroundResource(R.drawable.top_left_selector);
			allTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.black));
			resolvedTextView.setBackgroundResource(R.drawable.top_center_selector);
			resolvedTextView.setTextColor(getResources().getColor(com.prinevo.sdk.util.R.color.black));
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		if (aqView != null) {
			// GameAQView does its own refresh on restart; the activity only forwards the call.
			aqView.onRestart();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The same page label is used in onResume and onPause, so each start is paired with an
		// end.
		TCAgent.onPageEnd(context, "7_某游戏问答页");
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onPageStart(context, "7_某游戏问答页");
	}
	
}
