/*
 * Shows a menu of six labelled account actions and, by clicked position, calls the account helper
 * or converters, printing results to standard error.
 */
package com.soldevik.main;

import com.sdk.account.BPAccount;
import com.sdk.account.BPAccountHelper;
import com.sdk.util.BPAccountConvert;
import com.utils.lib.ss.common.DES;

import java.util.ArrayList;

public class MainActivity extends BaseActivity
{

	@Override
	public String[] items()
	{
		// Labels map to onItemClicked cases by position.
		return new String[] { "Save Account", "Delete Account",
				"Update Account", "Query Account", "私有帐号转换", "公有帐号转换" };
	}

	@Override
	public void onItemClicked(int position)
	{
		switch (position)
		{
		case 0:
			try
			{
				// Both saves share one try block, so an exception from the first skips the second.
				BPAccountHelper.saveAccount(context,
						DES.encryptDES("AAAAA"), "aaaaa");
				BPAccountHelper.saveAccount(context,
						DES.encryptDES("BBBBB"), "bbbbb");
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		case 2:
			try
			{

				// Names the account saved in case 0 by encrypting the same literal again.
				BPAccountHelper.updateUserName(context,
						DES.encryptDES("AAAAA"), "a1111");
			} catch (Exception e)
			{
				e.printStackTrace();
			}
			break;
		case 3:
			try
			{
				// 获取帐号列表
				ArrayList<BPAccount> privateAccallAcc = BPAccountHelper
						.getAccounts(context);
				System.err.println(privateAccallAcc.size());
			} catch (Exception e)
			{
				// Any exception, from the fetch or from size(), prints this fixed message.
				System.err.println("Is Empty !");
			}
			break;
		case 4:
			ArrayList<BPAccount> prifvateAccounts = BPAccountConvert.oldPrivateAcc2NewAccount(context);
			// Prints only whether the converter returned null.
			System.err.println(prifvateAccounts == null);
			break;
		case 5:
			ArrayList<BPAccount> pubAccounts = BPAccountConvert.oldPublicAcc2NewAccount(context);
			System.err.println(pubAccounts == null);
			break;
		}
	}

}
