/*
 * Uploads a personal dynamic post and reads the id the server returns. pubPersonDyn builds the
 * form fields and an array of image and sound files, then hands them to httpRequest.execute, which
 * reports to mHandler under HandlerResult.PUB_DYN. parsePubResult turns that response body into an
 * id.
 */
package com.BranoLia.android.quaranex.playerinfo;

import android.os.Handler;

import com.rentenia.discuss.PicDto;
import com.BranoLia.android.quaranex.util.ContentType;
import com.rentenia.util.Constant;
import com.rentenia.util.FileUtils;
import com.BranoLia.android.quaranex.util.FormFile;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.rentenia.util.PrefUtil;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonDynPubNet extends HttpRequest{

	private Handler mHandler;
	public PersonDynPubNet(Handler mHandler) {
		super();
		this.mHandler = mHandler;
	}
	
	/**
	 * A null post sends nothing. With 3 pictures and a recording, allSize is 4: the images fill
	 * slots 0 to 2 as "image0" to "image2", and the sound takes slot 3. With neither, an empty
	 * file array is sent.
	 */
	public void pubPersonDyn(PersonDynPubDto p) {
		if (p != null) {
			HashMap<String, String> nvps = new HashMap<String, String>();
			nvps.put("action", "userDynamic");
			nvps.put("operation", "postedDynamic");
			nvps.put("uid", PrefUtil.getUid());

			// 统计一共多少个上传文件（图片和声音）
			int allSize = 0;
			if (p.getPicList() != null && p.getPicList().size() > 0) {
				allSize = p.getPicList().size();
			}
			if (p.getLocalAmrUrl() != null && !"".equals(p.getLocalAmrUrl())) {
				allSize++;
			}
			FormFile[] files = new FormFile[allSize];
			// 加入图片
			if (p.getPicList() != null && p.getPicList().size() > 0) {
				int picNum = p.getPicList().size();
				nvps.put("imagesNum", picNum + "");
				for (int i = 0; i < picNum; i++) {
					PicDto pDto = p.getPicList().get(i);
					File top = FileUtils.upLoadFile(pDto.localfileName);
					FormFile file = new FormFile(top.getName(), top,
							"image" + i, ContentType.IMAGE_JPG);
					files[i] = file;
				}
			}
			// 加入声音
			if (p.getLocalAmrUrl() != null && !"".equals(p.getLocalAmrUrl())) {
				File f = new File(p.getLocalAmrUrl());
				FormFile formfile = new FormFile(f.getName(), f, "sound",
						ContentType.AUDIO_AMR);
				// The sound always goes in the last slot, after the images.
				files[allSize - 1] = formfile;
				nvps.put("soundLength", p.getSoundLength() + "");
				
			}
			// 加入基本内容
			nvps.put("content", p.getContent());
			nvps.put("longitude", p.getLongitude());
			nvps.put("latitude", p.getLatitude());
			nvps.put("location", p.getCity());
			nvps.put("token", PrefUtil.getToken());
			nvps.put("type", "0");
			nvps.put("labelType", p.getType());
			// isBoutique maps to "1" and anything else to "0".
			nvps.put("isPublic", p.isBoutique() ? 1+"" :"0");
			
			httpRequest.execute(Constant.PATH_APP_CONTENT_URL, nvps, files,
					mHandler, HandlerResult.PUB_DYN);
		}
	}

	/**
	 * Returns "0" when the body is not valid JSON, or when "result" is missing or JSON null.
	 * Otherwise it returns the "result" value as a string.
	 */
	public String parsePubResult(String body) {
		String id = "0";
		JSONObject jo;
		try {
			jo = new JSONObject(body);
			if (!jo.isNull("result")) {
				id = jo.getString("result");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return id;
	}

	
}
