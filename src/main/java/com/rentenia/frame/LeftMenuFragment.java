package com.rentenia.frame;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.BranoLia.android.quaranex.Menu;
import com.BranoLia.android.quaranex.MenuAdapter;
import com.BranoLia.android.quaranex.MenuId;
import com.BranoLia.android.quaranex.OnMenuClickListener;
import com.BranoLia.android.quaranex.R;
import com.rentenia.msgcenter.MsgCenterActivity;
import com.rentenia.system.SystemSetActivity;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.user.UserInfo;
import com.rentenia.user.UserInfoActivity;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;

/**
 * 左侧菜单：顶部是用户头像和昵称(进入个人页)、消息和玩家，中间是五个主页面的菜单，底部是系统设置。
 * 点击菜单项时交给 OnMenuClickListener 切换页面；收到 "refreshUserInfo" 广播时刷新顶部的用户信息。
 */
public class LeftMenuFragment extends Fragment {
	private OnMenuClickListener menuClickListener = null;
	private ArrayList<Menu> menuList = new ArrayList<Menu>();
	private MenuAdapter adapter = null;
	private View view = null;
	private BroadcastReceiver receiver = null;

	public void setMenuClickListener(OnMenuClickListener listener) {
		this.menuClickListener = listener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.main_menu_lay, container, false);
		// 话题是首页
		menuList.addAll(Menu.getMenuList(MenuId.DISUSSION_GROUP));
		adapter = new MenuAdapter(getActivity(), menuList);
		ListView listView = (ListView) view.findViewById(R.id.menu_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				int menuId = menuList.get(position).getId();
				menuList.clear();
				menuList.addAll(Menu.getMenuList(menuId));
				adapter.notifyDataSetChanged();
				if (menuClickListener != null) {
					menuClickListener.onMenuClick(menuId);
				}
			}
		});
		View.OnClickListener toUserInfo = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), UserInfoActivity.class));
			}
		};
		view.findViewById(R.id.small_head_imageview).setOnClickListener(toUserInfo);
		view.findViewById(R.id.nickname_textview).setOnClickListener(toUserInfo);
		view.findViewById(R.id.menu_msg_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), MsgCenterActivity.class));
			}
		});
		view.findViewById(R.id.menu_player_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageEnter.getInstance().toPlayerPage(getActivity(), 1);
			}
		});
		view.findViewById(R.id.system_setting_layout).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), SystemSetActivity.class));
			}
		});
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		refreshUserInfo();
		if (receiver == null) {
			receiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					refreshUserInfo();
				}
			};
			getActivity().registerReceiver(receiver, new IntentFilter("refreshUserInfo"));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
			receiver = null;
		}
	}

	/** 顶部的头像、昵称、经验进度和登录方式 */
	private void refreshUserInfo() {
		if (view == null) {
			return;
		}
		UserInfo info = UserInfo.getSimpleUserInfo();
		UniversalImageLoadTool.disPlay(info.getImage(), (ImageView) view.findViewById(R.id.small_head_imageview),
				R.drawable.default_loading_circle_image, 360);
		((TextView) view.findViewById(R.id.nickname_textview)).setText(info.getNickname());
		int percent = 0;
		try {
			percent = (int) Float.parseFloat(info.getExpPercent());
		} catch (NumberFormatException e) {
		}
		((ProgressBar) view.findViewById(R.id.person_level_progressbar)).setProgress(percent);
		ImageView loginType = (ImageView) view.findViewById(R.id.login_type_imageview);
		int type = PrefUtil.getLoginType();
		int icon = type == 2 ? R.drawable.icon_qqzones_sel : type == 3 ? R.drawable.icon_sina_weibo_sel
				: type == 4 ? R.drawable.icon_wechats_sel : 0;
		loginType.setVisibility(icon == 0 ? View.GONE : View.VISIBLE);
		if (icon != 0) {
			loginType.setImageResource(icon);
		}
	}

	/**
	 * 左上角菜单按钮是否显示红点：左侧菜单的我的游戏、问答、发现还有没看过的新内容
	 */
	public static boolean needShowLeftTopRedDot() {
		PrefUtil pref = PrefUtil.instance();
		return pref.getBooleanPref("MYGAME", true) || pref.getBooleanPref("FAQ", true)
				|| pref.getBooleanPref("DISCOVER", true);
	}
}
