/*
 * Sends the current user's profile change to the content URL, with uid and token read through
 * PrefUtil. When an image file is given, it is posted as a multipart image part along with the
 * same parameters. Otherwise a plain request is sent with no handler.
 */
package com.BranoLia.android.quaranex.person;

import android.util.Log;

import com.BranoLia.android.quaranex.start.IWYUserInfo;
import com.rentenia.util.Constant;
import com.BranoLia.android.quaranex.util.FormFile;
import com.BranoLia.android.quaranex.util.HttpUtil;
import com.utils.lib.ss.net.HttpHelper;
import com.rentenia.util.PrefUtil;

import java.io.File;
import java.util.HashMap;

/**
 * Changes the nickname, and uploads a new avatar when a file is given. Any exception from the
 * upload is caught and logged.
 */
public class UserInfoUpdate {
	public static void updateUserInfo(File localImageFile, String nickName, String sex,
			String provice,
			String city){
		IWYUserInfo userInfo=IWYUserInfo.getUserInfo();
		String localName=userInfo.getNickname();
		
		// Goes ahead only when nickName is null or differs from the stored nickname, and the
		// stored image path contains the given segment. For example, a stored "Ann" with "Ann"
		// passed sends nothing.
		if((nickName==null||!localName.equals(nickName))&&userInfo.getImage().contains("upload/images/user/game/")){
			HashMap<String,String> params=new HashMap<String,String>();
			params.put("uid", PrefUtil.getUid());
			params.put("action", "user");
			params.put("operation", "setUserInfo");
			params.put("token", PrefUtil.getToken());
			params.put("nickname", nickName);
			params.put("sex", sex);
			params.put("nicknameType", "3");
			if(localImageFile==null){
				HttpHelper.sendRequest(Constant.PATH_APP_CONTENT_URL, params, null, -1);
			}else{
				try {
					FormFile file=new FormFile(localImageFile.getName(),localImageFile,"image","image/jpg");
					String url=HttpUtil.uploadFile(Constant.PATH_APP_CONTENT_URL,params,file);
					Log.i("Qupdate",url);
				} catch (Exception e) {
					Log.e("Qupdate", "avatar upload failed", e);
				}
			}
		}
	}
}
