/*
 * Turns result codes from account operations into user feedback: short toasts for an unknown pass
 * or a wrong pass/password, and dialogs for a frozen account or a frozen device. The dialogs offer
 * an appeal button that opens AccountAppealActivity. The class holds no state besides the instance
 * getInstance creates on its first call.
 */
package com.rentenia.start;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.rentenia.base.CommonDialog;
import com.utils.lib.ss.common.ToastHelper;

/** 对一些异常返回码进行处理 */

public class AccountExceptHelper {

	private static AccountExceptHelper accountExceptHelper = null;

	public static AccountExceptHelper getInstance() {
		if (accountExceptHelper == null) {
			accountExceptHelper = new AccountExceptHelper();
		}

		return accountExceptHelper;
	}

	/** 根据返回码判断是否异常并提示 */

	public void handleException(final Context context, int resultCode) {

		// Only -35, -12, -30 and 0 produce feedback; any other code, positive or negative, is
		// ignored without a message.
		switch (resultCode) {
		case -35:
			accountFrozen(context);
			break;
		case -12:
			deviceFrozen(context);
			break;
		case -30:
			ToastHelper.makeText(context, "该通行证不存在，请重新输入");
			break;
		case 0:
			ToastHelper.makeText(context, "通行证或密码错误，请重新输入");
			break;
		default:
			break;

		}
	}

	/** 对申诉和确认进行处理 */
	private void accountFrozen(final Context context) {

		final CommonDialog dialog = new CommonDialog(context);
		dialog.show();
		String content = "由于你违反星游社的相关用户协议，你的\n帐号已被冻结。";
		dialog.setContent(content);

		dialog.setLeftBtnText("申诉");
		dialog.setRightBtnText("确认");

		dialog.setLeftBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				// startActivity from a Context that is not an Activity needs
				// FLAG_ACTIVITY_NEW_TASK, so callers should pass an Activity.
				Intent intent = new Intent(context,
						AccountAppealActivity.class);
				context.startActivity(intent);
			}
		});
		
		dialog.setRightBtnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/** 对设备异常进行处理的方法 */

	private void deviceFrozen(final Context context) {

		final CommonDialog dialog = new CommonDialog(context);
		dialog.show();
		String content = "由于你违反星游社的相关用户协议，你的\n设备已被冻结。";
		dialog.setContent(content);

		// A frozen device gets one button, appeal, with no separate confirm choice.
		dialog.setSingleBtnText("申诉");

		dialog.setSingleBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				dialog.dismiss();
				Intent intent = new Intent(context,
						AccountAppealActivity.class);
				context.startActivity(intent);
			}
		});

	}

}
