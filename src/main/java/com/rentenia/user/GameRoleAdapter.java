/*
 * Binds a list of game entries to rows that show the game icon and name, plus either the player's
 * role details or a tip when no role is set. getView inflates a row once, caches its views in a
 * Holder stored as the view tag, and sets every field again on reuse so recycled rows keep no
 * state from earlier positions. Tapping a row's icon opens that game's introduction page.
 */
package com.rentenia.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.PageEnter;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class GameRoleAdapter extends BaseAdapter {
	
	/**
	 * View cache for one row, kept in the row's tag so the findViewById lookups run only when the
	 * row is first inflated.
	 */
	class Holder{
		private ImageView gameIconImageView = null; //游戏图标
		private TextView gameNameTextView = null; //游戏名称
		private LinearLayout roleLayout = null; //游戏角色
		private TextView roleNameTextView = null; //游戏角色名称
		private TextView vipTextView = null; //游戏VIP
		private TextView serverNameTextView = null; //游戏服务器区名
		private TextView tipTextView = null; //游戏角色提示
		private ImageView lineLayout = null; //分割线
	}
	
	/**
	 * Holder of the row being bound; it is reassigned at the start of every getView call.
	 */
	Holder holder = null;
	private Context context = null;
	/**
	 * List held by reference; size and content changes show once the caller notifies the adapter.
	 */
	private ArrayList<MatchTableBean> gameList = null;
	
	public GameRoleAdapter(Context context , ArrayList<MatchTableBean> gameList){
		this.context = context;
		this.gameList = gameList;
	}

	@Override
	public int getCount() {
		return gameList.size();
	}

	@Override
	public Object getItem(int index) {
		return index;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null){
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(R.layout.game_role_adapter_view, null);
			
			holder.gameIconImageView = (ImageView) convertView.findViewById(R.id.game_icon_imageview);
			holder.gameNameTextView = (TextView) convertView.findViewById(R.id.game_name_textview);
			holder.roleLayout = (LinearLayout) convertView.findViewById(R.id.role_layout);
			holder.roleNameTextView = (TextView) convertView.findViewById(R.id.role_name_textview);
			holder.vipTextView = (TextView) convertView.findViewById(R.id.vip_textview);
			holder.serverNameTextView = (TextView) convertView.findViewById(R.id.server_name_textview);
			holder.tipTextView = (TextView) convertView.findViewById(R.id.role_tip_textview);
			holder.lineLayout = (ImageView) convertView.findViewById(R.id.line_layout);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		
		//游戏数据
		final MatchTableBean gameBean = gameList.get(position);
		UniversalImageLoadTool.disPlay(gameBean.getGameIcon(), holder.gameIconImageView, R.drawable.default_loading_square_image, 12);
		// A new listener is set on every bind so a recycled row opens the game at its current
		// position, not the one it was first built for.
		holder.gameIconImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageEnter.getInstance().toGameIntroducePage(context, gameBean.getGameId());
			}
		});
		holder.gameNameTextView.setText(gameBean.getGameName());
		
		String roleName = gameBean.getRoleName(); //角色名
		// A null or empty role name shows the tip and hides the role block; both branches set both
		// visibilities, which reused rows need.
		if(CheckHelper.isNullOrEmpty(roleName)){
			holder.tipTextView.setVisibility(View.VISIBLE);
			holder.roleLayout.setVisibility(View.GONE);
			
		}else{
			
			holder.tipTextView.setVisibility(View.GONE);
			holder.roleLayout.setVisibility(View.VISIBLE);
			holder.roleNameTextView.setText(gameBean.getRoleName());
			
			String vip = gameBean.getVip(); //Vip等级
			// The VIP label shows only when vip parses to exactly 1; a null, empty or any other
			// value hides it.
			holder.vipTextView.setVisibility(CheckHelper.isNullOrEmpty(vip) ? View.GONE : (1 == Integer.valueOf(vip) ? View.VISIBLE : View.GONE));
			
			holder.serverNameTextView.setText(gameBean.getServerName());
		}
		
		//设置分割线
		if(position >= gameList.size() - 1){
			holder.lineLayout.setVisibility(View.GONE);
		}else{
			holder.lineLayout.setVisibility(View.VISIBLE);
		}
		
		return convertView;
	}
}
