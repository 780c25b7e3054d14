package com.sdk.account;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 帐号SDK：在本机保存登录过的帐号（应用私有目录下的 bpaccount 文件，JSON 数组），
 * 最近保存的在前。用户名和密码按调用者给的形式保存。
 */
public class BPAccountHelper {

	private static final String FILE_NAME = "bpaccount";

	private static final Object lock = new Object();

	/** 最近一次读取时文件存在但无法完整解析：下次写入前把它改名为 bpaccount.bak 留下，不覆盖 */
	private static boolean readFailed;

	/** 全部帐号，最近保存的在前；没有时为空列表 */
	public static ArrayList<BPAccount> getAccounts(Context context) {
		synchronized (lock) {
			readFailed = false;
			ArrayList<BPAccount> list = new ArrayList<BPAccount>();
			File file = new File(context.getFilesDir(), FILE_NAME);
			if (!file.exists()) {
				return list;
			}
			try {
				FileInputStream in = new FileInputStream(file);
				byte[] data = new byte[(int) file.length()];
				int read = 0;
				while (read < data.length) {
					int n = in.read(data, read, data.length - read);
					if (n < 0) {
						break;
					}
					read += n;
				}
				in.close();
				JSONArray array = new JSONArray(new String(data, 0, read, "UTF-8"));
				for (int i = 0; i < array.length(); i++) {
					JSONObject object = array.getJSONObject(i);
					BPAccount account = new BPAccount();
					account.setUserName(object.getString("username"));
					account.setPasswd(object.getString("passwd"));
					list.add(account);
				}
			} catch (Exception e) {
				readFailed = true;
				e.printStackTrace();
			}
			return list;
		}
	}

	/** 保存帐号：同名帐号换成新密码，并移到最前 */
	public static void saveAccount(Context context, String userName, String passwd) {
		synchronized (lock) {
			ArrayList<BPAccount> list = getAccounts(context);
			remove(list, userName);
			BPAccount account = new BPAccount();
			account.setUserName(userName);
			account.setPasswd(passwd);
			list.add(0, account);
			write(context, list);
		}
	}

	public static void delAccount(Context context, BPAccount account) {
		synchronized (lock) {
			ArrayList<BPAccount> list = getAccounts(context);
			if (remove(list, account.getUserName())) {
				write(context, list);
			}
		}
	}

	public static void updateUserName(Context context, String oldUserName, String newUserName) {
		synchronized (lock) {
			ArrayList<BPAccount> list = getAccounts(context);
			for (BPAccount account : list) {
				if (account.getUserName().equals(oldUserName)) {
					account.setUserName(newUserName);
				}
			}
			write(context, list);
		}
	}

	public static void updatePasswd(Context context, String userName, String newPasswd) {
		synchronized (lock) {
			ArrayList<BPAccount> list = getAccounts(context);
			for (BPAccount account : list) {
				if (account.getUserName().equals(userName)) {
					account.setPasswd(newPasswd);
				}
			}
			write(context, list);
		}
	}

	private static boolean remove(ArrayList<BPAccount> list, String userName) {
		boolean removed = false;
		for (int i = list.size() - 1; i >= 0; i--) {
			if (list.get(i).getUserName().equals(userName)) {
				list.remove(i);
				removed = true;
			}
		}
		return removed;
	}

	private static void write(Context context, ArrayList<BPAccount> list) {
		try {
			JSONArray array = new JSONArray();
			for (BPAccount account : list) {
				JSONObject object = new JSONObject();
				object.put("username", account.getUserName());
				object.put("passwd", account.getPasswd());
				array.put(object);
			}
			File file = new File(context.getFilesDir(), FILE_NAME);
			if (readFailed) {
				file.renameTo(new File(context.getFilesDir(), FILE_NAME + ".bak"));
			}
			FileOutputStream out = new FileOutputStream(file);
			out.write(array.toString().getBytes("UTF-8"));
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
