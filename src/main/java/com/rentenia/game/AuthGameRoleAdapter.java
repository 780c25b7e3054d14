package com.rentenia.game;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

import java.util.ArrayList;

/**
 * 一个游戏下已认证的角色列表：角色名、服务器、VIP 标记和审核状态。
 */
public class AuthGameRoleAdapter extends BaseAdapter {
	private Context context = null;
	private ArrayList<GameRole> list = null;

	public AuthGameRoleAdapter(Context context, ArrayList<GameRole> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.auth_game_role_adapter_view, null);
		}
		GameRole role = list.get(position);
		((TextView) convertView.findViewById(R.id.role_name_textview)).setText(role.getRoleName());
		((TextView) convertView.findViewById(R.id.server_name_textview)).setText(role.getServerName());
		convertView.findViewById(R.id.vip_textview).setVisibility("1".equals(role.getIsVip()) ? View.VISIBLE : View.GONE);
		TextView statusTextView = (TextView) convertView.findViewById(R.id.status_textview);
		if ("1".equals(role.getStatus())) {
			statusTextView.setText(R.string.role_auth_passed);
		} else if ("2".equals(role.getStatus())) {
			statusTextView.setText(R.string.role_auth_failed);
		} else {
			statusTextView.setText(R.string.role_auth_checking);
		}
		return convertView;
	}
}
