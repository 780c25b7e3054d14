/*
 * Sends user-relation requests for the blacklist (adding a user, removing one, fetching the list)
 * and turns the fetched JSON into user objects. Each request goes through the inherited
 * httpRequest with a fixed message code. The add call reports to this class's own handler, which
 * closes the progress dialog and shows a toast with the outcome. The remove and fetch calls hand
 * their replies to a handler the caller supplies.
 */
package com.BranoLia.android.quaranex.system;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.start.IWYUserInfo;
import com.BranoLia.android.quaranex.util.HttpRequest;
import com.utils.lib.ss.common.ToastHelper;
import com.rentenia.util.Constant;
import com.rentenia.util.PrefUtil;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelationLogic extends HttpRequest{

	private Context mContext;
	private IWUProgressDialog dialog;
	public RelationLogic(Context context){
		mContext = context;
		// One dialog is built here and reused for every add request; the handler below dismisses
		// it when a reply arrives.
		dialog = new IWUProgressDialog(mContext).setMessage(R.string.wait_tip);
	}
	/**
	 * 拉黑
	 */
	public void pullBalck(String rid){
		dialog.show();
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userRelation");
		params.put("operation", "addUserToBlacklist");
		params.put("uid", PrefUtil.getUid());
		params.put("rid", rid);
		// Code 28 routes the reply to mHandler, the only place that closes the dialog opened
		// above.
		httpRequest.execute(Constant.PATH_APP_CONTENT_URL, params, mHandler, 28);
	}
	
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {

			if(dialog != null){
				dialog.dismiss();
			}
			switch (msg.what) {
			case 28:
				String ret = (String)msg.obj;
				// The reply is compared as a string: "1" means added, "3" means the user was
				// already on the list, and anything else, including null, counts as a failure.
				if("1".equals(ret)){
					ToastHelper.makeText(mContext.getApplicationContext(), "拉黑成功");
				}else if("3".equals(ret)){
					ToastHelper.makeText(mContext.getApplicationContext(), "已经拉黑");
				}else{
					ToastHelper.makeText(mContext.getApplicationContext(), "拉黑失败");
				}
				break;

			default:
				break;
			}
		};
	};
	
    /**
     * 取消拉黑
     * @param rid
     */
	public void cancleBlack(String rid, Handler handler){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userRelation");
		params.put("operation", "delUserFromBlacklist");
		params.put("uid", PrefUtil.getUid());
		params.put("rid", rid);
		// Code 30 goes to the caller's handler, so no dialog is shown or closed for this request.
		httpRequest.execute(Constant.PATH_APP_CONTENT_URL, params, handler, 30);
		
	}
	/**
	 * 举报
	 */
	public void complain(){
		dialog.show();
		
		
	}
	
	public void getRelation(Handler handler){
		
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "userRelation");
		params.put("operation", "getUserRelationList");
		params.put("uid", PrefUtil.getUid());
		params.put("type", "4");
		params.put("uptime", "0");
		params.put("start", "0");
		// Asks for the first page only, starting at 0 with at most 100 rows; code 31 reaches the
		// caller's handler.
		params.put("rows", "100");
		
		httpRequest.execute(Constant.PATH_APP_CONTENT_URL, params, handler, 31);
	}

	/**
	 * Builds the list from a top-level JSON array of rows. A missing field or malformed row throws
	 * JSONException, which stops the loop and returns the rows parsed so far, so a string that is
	 * not an array yields an empty list.
	 */
	public List<IWYUserInfo> praseJson(String json){
		
		
		List<IWYUserInfo> blackList = new ArrayList<IWYUserInfo>();
		// 每行是一次拉黑：rid 为被拉黑的用户
		try {
			JSONArray rows = new JSONArray(json);
			for (int i = 0; i < rows.length(); i++) {
				JSONObject row = rows.getJSONObject(i);
				IWYUserInfo userInfo = new IWYUserInfo();
				userInfo.setUid(row.getString("rid"));
				userInfo.setNickname(row.getString("nickname"));
				userInfo.setImage(row.getString("image"));
				blackList.add(userInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return blackList;
	}
}
