package com.sdk.util;

import android.content.Context;
import android.os.Environment;

import com.sdk.account.BPAccount;
import com.sdk.account.BPAccountHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * 旧版帐号文件转为帐号SDK的帐号（BPAccountHelper）。旧版文件每行一个帐号："用户名\t密码"。
 */
public class BPAccountConvert {

	/**
	 * 旧版私有帐号（应用私有目录下的 account 文件），转换后删除旧文件
	 * 
	 * @return 转换的帐号；没有旧文件时为 null
	 */
	public static ArrayList<BPAccount> oldPrivateAcc2NewAccount(Context context) {
		File file = new File(context.getFilesDir(), "account");
		ArrayList<BPAccount> accounts = convert(context, file);
		if (accounts != null) {
			file.delete();
		}
		return accounts;
	}

	/**
	 * 旧版公有帐号（外部存储 bp/account 文件，各应用共用，转换后保留）
	 * 
	 * @return 转换的帐号；没有旧文件时为 null
	 */
	public static ArrayList<BPAccount> oldPublicAcc2NewAccount(Context context) {
		return convert(context, new File(Environment.getExternalStorageDirectory(), "bp/account"));
	}

	private static ArrayList<BPAccount> convert(Context context, File file) {
		if (!file.isFile()) {
			return null;
		}
		ArrayList<BPAccount> accounts = new ArrayList<BPAccount>();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				String[] parts = line.split("\t");
				if (parts.length == 2) {
					BPAccount account = new BPAccount();
					account.setUserName(parts[0]);
					account.setPasswd(parts[1]);
					accounts.add(account);
				}
			}
			reader.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		// 旧文件中最前的帐号最后保存，转换后仍在最前
		for (int i = accounts.size() - 1; i >= 0; i--) {
			BPAccountHelper.saveAccount(context, accounts.get(i).getUserName(), accounts.get(i).getPasswd());
		}
		return accounts;
	}
}
