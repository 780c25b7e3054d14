package com.rentenia.util;

import android.app.Activity;
import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 按组记录界面，一起关闭一组（如登录、注册流程的各页）
 */
public class ActivtiStack {
	private static ActivtiStack instance = null;
	private SparseArray<List<Activity>> groups = new SparseArray<List<Activity>>();

	private ActivtiStack() {
	}

	public static synchronized ActivtiStack getInstance() {
		if (instance == null) {
			instance = new ActivtiStack();
		}
		return instance;
	}

	/**
	 * 把界面加入第 group 组
	 */
	public synchronized void add(int group, Activity activity) {
		List<Activity> list = groups.get(group);
		if (list == null) {
			list = new ArrayList<Activity>();
			groups.put(group, list);
		}
		if (!list.contains(activity)) {
			list.add(activity);
		}
	}

	/**
	 * 关闭第 group 组的所有界面并清空该组
	 */
	public synchronized void clear(int group) {
		List<Activity> list = groups.get(group);
		if (list == null) {
			return;
		}
		groups.remove(group);
		for (Activity activity : list) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}

	/**
	 * 退出程序：关闭各组的所有界面，结束进程
	 */
	public synchronized void AppExit(Context context) {
		while (groups.size() > 0) {
			clear(groups.keyAt(0));
		}
		android.os.Process.killProcess(android.os.Process.myPid());
	}
}
