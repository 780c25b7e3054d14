/*
 * Stand-in for the QQ open SDK's entry class (com.tencent.tauth.Tencent). QQ is not installed
 * here: sign-in, share and API requests answer, on the main thread and through the listener that
 * the app registers, that QQ is not there, so the app's own failure paths run. No sign-in succeeds.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.open.NetworkUnavailableException;

public class Tencent {

	private static final String NOT_INSTALLED = "QQ is not installed";

	private final Handler handler = new Handler(Looper.getMainLooper());

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void login(Activity activity, String scope, IUiListener listener) {
		notInstalled(listener);
	}

	/** No sign-in succeeds here, so there is never a valid session. */
	public boolean isSessionValid() {
		return false;
	}

	/** Not ready: no session. */
	public boolean ready(Context context) {
		return false;
	}

	/** Nothing to sign out of: there is no session. */
	public void logout(Context context) {
	}

	public void reAuth(Activity activity, String scope, IUiListener listener) {
		notInstalled(listener);
	}

	public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
		notInstalled(listener);
	}

	public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
		notInstalled(listener);
	}

	public void requestAsync(String graphPath, Bundle params, String httpMethod,
			final IRequestListener listener, final Object state) {
		if (listener == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onNetworkUnavailableException(new NetworkUnavailableException(NOT_INSTALLED), state);
			}
		});
	}

	private void notInstalled(final IUiListener listener) {
		if (listener == null) {
			return;
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onError(new UiError(NOT_INSTALLED));
			}
		});
	}
}
