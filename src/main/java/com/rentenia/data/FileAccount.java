/*
 * Keeps accounts in step between the account SDK store and the app's own account database, writing
 * or deleting in both. The copy from SDK to database and the deletion run on the thread pool,
 * while saveAccount writes both stores synchronously on the caller's thread. Access goes through a
 * lazily created shared instance.
 */
package com.rentenia.data;

import com.rentenia.application.IwyApplication;
import com.rentenia.start.AccountDbHelper;
import com.sdk.account.BPAccount;
import com.sdk.account.BPAccountHelper;
import com.utils.lib.ss.common.ThreadPool;

import java.util.ArrayList;

/**
 * 处理账号数据
 */
public class FileAccount {
	private static FileAccount fileAccount = null;

	/**
	 * 将BP sdk 中保存的账号写入数据库
	 */
	public void initAccount() {
		// Runs in the background, so the database may not yet hold the SDK accounts when this
		// method returns.
		ThreadPool.add(new Runnable() {

			@Override
			public void run() {
				ArrayList<BPAccount> oldAccounts = BPAccountHelper
						.getAccounts(IwyApplication.getInstance());
				AccountDbHelper.saveAccounts(oldAccounts);
			}
		});
	}

	/**
	 * 保存账号到本地bp和iwy db
	 * 
	 * @param userName
	 * @param passwd
	 */
	public void saveAccount(String userName, String passwd) {
		BPAccountHelper.saveAccount(IwyApplication.getInstance(), userName, passwd);
		AccountDbHelper.saveAccount(userName, passwd);
	}
	
	/**
	 * 获取单例对象
	 * 
	 * @return
	 */
	public static FileAccount getInstance() {
		if (fileAccount == null) {
			fileAccount = new FileAccount();
		}
		return fileAccount;
	}

	/**
	 * 从本地bp和iwy db中删除账号
	 * 
	 * @param account
	 */
	public void deleteAccount(final BPAccount account) {
		ThreadPool.add(new Runnable() {

			@Override
			public void run() {
				BPAccountHelper.delAccount(IwyApplication.getInstance(),
						account);
				AccountDbHelper.deleteAccount(account);
			}
		});
	}
}
