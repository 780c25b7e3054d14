/*
 * Lets the user claim a game role by entering a role name, choosing a server, and optionally
 * adding a screenshot and a VIP flag, then submitting it to the content API. On start, getData
 * asks for the reward text and the server list for the game, and parse fills serverList and the
 * description. The server row opens SelectServerListActivity, whose result either picks an entry
 * of serverList by index or supplies a typed server name. Every network reply comes back through
 * handler on the main thread. The submit button is enabled only while both the role name and the
 * server label are non-empty.
 */
package com.rentenia.game;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.base.PicPreviewDialog;
import com.rentenia.photo.PhotoFolderDialog;
import com.rentenia.start.TextChangedListener;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.Constant;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.rentenia.util.SpannableUtil;
import com.rentenia.view.IwyProgress;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;
import com.utils.lib.ss.net.UpLoadHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 角色认证
 *
 */
public class RoleAuthActivity extends BaseActivity
{
	/**
	 * Servers received from getData. The list is passed to the selection screen and then indexed
	 * by the "position" it returns, so its order must stay the same as the list that was sent.
	 */
	private ArrayList<GameServer> serverList = new ArrayList<GameServer>();
	/**
	 * init replaces this with the launching intent's "gameId" extra, which is sent as "game_id" in
	 * both requests.
	 */
	private String gameId = "10005";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		setContentView(R.layout.role_auth_activity_view);
		super.onCreate(savedInstanceState);
		
		init();
	}
	
	@Override
	protected void initViews()
	{
		Object edit = findViewById(R.id.role_edittext);
        ((EditText)edit).addTextChangedListener(new TextChgListener());
	}
	
	private void init()
	{
		gameId = getIntent().getStringExtra("gameId");
		
		getData();
	}
	
	@Override
	protected void initTitle()
	{
		CommonTitleView title = (CommonTitleView)findViewById(R.id.commom_title_view);
		title.setLeftBtnText("取消");
		title.setLeftBtnBackgroud(null);
		title.setCenterTitleText("认证角色");
		title.setRightBtnVisibility(View.GONE);
		title.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener()
		{
			@Override
			public void onLeftBtnClick()
			{
				finish();
			}
		});
	}

	@Override
	protected void initListener()
	{
		ArrayList<Integer> ids = new ArrayList<Integer>();
		ids.add(R.id.server_layout);
		ids.add(R.id.vip_imageview);
		ids.add(R.id.add_imageview);
		ids.add(R.id.pic_imageview);
		ids.add(R.id.submit_textview);
		
		for(Integer id : ids)
		{
			findViewById(id).setOnClickListener(listener);
		}
	}
	
	private void refreshViews(String reward)
	{
		String text = "上传游戏角色截图有助于提高审核通过率，同时立即获得" + reward + "奖励";
		
        TextView descripTextView = (TextView)findViewById(R.id.descrip_textview);
        descripTextView.setMovementMethod(LinkMovementMethod.getInstance());
        SpannableUtil tool = SpannableUtil.getInstance();
        
        int color = context.getResources().getColor(com.prinevo.sdk.util.R.color.c2);
        // The reward substring inside text is passed to SpannableUtil with color c2, so only that
        // part of the sentence is styled.
        SpannableStringBuilder builer = tool.getSpannableString(text, reward, color);
        descripTextView.setText(builer);
	}
	
	/**
	 * 检验角色名称
	 */
	private boolean checkRoleName(String name)
	{
		return !CheckHelper.isNullOrEmpty(name);
	}
	
	private boolean checkServerName()
	{
		// Reads the displayed server label, so either a chosen list entry or a typed name
		// satisfies the check.
		String name = ((TextView)findViewById(R.id.server_textview)).getText().toString();
		return !CheckHelper.isNullOrEmpty(name);
	}
	
	/**
	 * 设置提交按钮的可用性
	 * @param enabled true 可用; false 不可用
	 */
	private void setSumitBtnEnabled(boolean enabled)
	{
		// The button is both disabled and recolored: enabling restores the c1 selector, and
		// disabling paints the flat color c9.
		findViewById(R.id.submit_textview).setEnabled(enabled);
		if(enabled)
		{
			findViewById(R.id.submit_textview).setBackgroundResource(R.drawable.c1_btn_selector);
		}
		else
		{
			findViewById(R.id.submit_textview).setBackgroundColor(getResources().getColor(com.prinevo.sdk.util.R.color.c9));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		// Dispatches on resultCode, not requestCode. SelectServerListActivity returns 0 with a
		// "position" index after a list tap, or 1 with "serverName" after its back title button.
		// The system back key gives RESULT_CANCELED, which is also 0, but with null data, so the
		// null check skips it.
		switch (resultCode)
		{
		case 0:
			if(data != null)
			{
				int position = data.getIntExtra("position", 0);
				GameServer server = serverList.get(position);
				// Clears every flag first so that exactly one server is marked. The marks travel
				// with serverList the next time the selection screen opens.
				for(GameServer s : serverList)
				{
					s.setSelected(false);
				}
				server.setSelected(true);
				
				((TextView)findViewById(R.id.server_textview)).setText(server.getName());
				
				String rolename = ((EditText)findViewById(R.id.role_edittext)).getText().toString();
				// Re-checked here because the server label just changed, and the text watcher
				// fires only on role name edits.
				setSumitBtnEnabled(checkRoleName(rolename) && checkServerName());
			}
			break;
			
		case 1:
			if(data != null)
			{
				String serverName = data.getStringExtra("serverName");
				
				((TextView)findViewById(R.id.server_textview)).setText(serverName != null ? serverName : "");
				
				String rolename = ((EditText)findViewById(R.id.role_edittext)).getText().toString();
				setSumitBtnEnabled(checkRoleName(rolename) && checkServerName());
			}
			
			break;
			
		default:
			break;
		}
	}

	/**
	 * Holds 0 or 1. vip_imageview toggles it, and it is sent as "is_vip".
	 */
	int isVip = 0;
	
	View.OnClickListener listener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
			case R.id.server_layout:
				
				Intent intne = new Intent(context, SelectServerListActivity.class);
				// The list travels as a parcelable copy, so changes made on the selection screen
				// come back only as the returned index.
				intne.putParcelableArrayListExtra("list", serverList);
				startActivityForResult(intne, 0);
				break;
				
			case R.id.submit_textview:
				
				//记录统计日志
				sumbitRoleAuth();
				// The statistics event is logged once the request has started, whether or not the
				// request succeeds.
				IwyDataStatistics.onEvent(pageId, "1447");
				break;
				
			case R.id.vip_imageview:
				
				if(isVip == 0)
				{
					((ImageView)v).setImageResource(R.drawable.switch_on);
					isVip = 1;
				}
				else
				{
					((ImageView)v).setImageResource(R.drawable.switch_off);
					isVip = 0;
				}
				
				break;
				
			case R.id.add_imageview:
				
				PhotoFolderDialog.PhotoSelectedListener l = new PhotoFolderDialog.PhotoSelectedListener() 
				{
					@Override
					public void onPhotoSelected(ArrayList<String> photoPathList)
					{
						findViewById(R.id.add_imageview).setVisibility(View.GONE);
						
						ImageView imageView = (ImageView)findViewById(R.id.pic_imageview);
						imageView.setVisibility(View.VISIBLE);
						
						String url = "file://" + photoPathList.get(0);
						imageView.setTag(photoPathList.get(0));
						UniversalImageLoadTool.disPlay(url, imageView, R.drawable.add_pic_selector);
					}
				};
				
				PageEnter.getInstance().toSelectPictures(context, 1, l);
				break;
				
			case R.id.pic_imageview:
				
				final ImageView imageView = (ImageView)findViewById(R.id.pic_imageview);
				
				// The tag holds the path set at selection. The preview opens on a one-item list at
				// index 0.
				String path = (String)imageView.getTag();
				ArrayList<String> list = new ArrayList<String>();
				list.add(path);
				
				PicPreviewDialog dialog = PageEnter.getInstance().toPreImge(context, list, 0, true);
				
				dialog.setPicListener(new PicPreviewDialog.PicListener()
				{
					@Override
					public void onImageDelete(int delPostion)
					{
						imageView.setVisibility(View.GONE);
						// Clearing the tag is what makes sumbitRoleAuth send the request without
						// an image.
						imageView.setTag(null);
						findViewById(R.id.add_imageview).setVisibility(View.VISIBLE);
					}
				});
				
				break;
				
			default:
				
				break;
			}
		}
	};
	
	class TextChgListener extends TextChangedListener
	{
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			// Runs on every edit of the role name and combines it with the current server label.
			setSumitBtnEnabled(checkRoleName(s.toString()) && checkServerName());
		}
	}
	
	private void getData()
	{
		// The reply to this request arrives as message 0 and is handled by parse.
		HashMap<String, String> requstParam = new HashMap<String, String>();
		requstParam.put("action", "gameRole");
		requstParam.put("operation", "authenticationRequest");
		requstParam.put("uid", PrefUtil.getUid());
		requstParam.put("token", PrefUtil.getToken());
		requstParam.put("mac", PrefUtil.getMac());
		requstParam.put("channel_id", PrefUtil.getChannelId());
		requstParam.put("game_id", gameId);
		requstParam.put("version", PrefUtil.getVersionName());
		long time = System.currentTimeMillis()/1000;
		requstParam.put("time", time + "");
		// sign is computed over every entry put so far, so it must be added last; any parameter
		// added after it would not be covered.
		requstParam.put("sign", MD5Utils.getSign(requstParam));
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, requstParam, handler, 0);
	}
	
	private void parse(String returnData)
	{
		try
		{
			JSONObject bodyObject = new JSONObject(returnData);
			// A missing status, or any value other than "ok", leaves the description and server
			// list unchanged. A JSON error is caught and printed.
			if(!bodyObject.isNull("status") && "ok".equals(bodyObject.getString("status")))
			{
				String reward = bodyObject.getString("reward");
				
				refreshViews(reward);
				
				JSONArray jsonArr = bodyObject.getJSONArray("servers");
				// Appends, so each successful reply adds its servers after any already held.
				serverList.addAll(GameServer.fromJsonArray(jsonArr));
				
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs on the main thread. 3 shows progress; 0 is the getData reply; 1 and 2 are submit
	 * replies without and with an image; HttpHelper.NET_ERROR only dismisses progress.
	 */
	Handler handler = new Handler(Looper.getMainLooper())
	{
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 3:
				
				IwyProgress.getInstance().showProgress(context, "");
				break;
				
			case 0:
				
				IwyProgress.getInstance().dismissProgress();
				String res0 = String.valueOf(msg.obj);
				parse(res0);
				
				break;
				
			case 1:
				
				IwyProgress.getInstance().dismissProgress();
				String res1 = String.valueOf(msg.obj);
				parseSubmitRoleAuth(res1);
				IwyLog.e(res1);
				break;
				
			case 2:
				
				IwyProgress.getInstance().dismissProgress();
				String res2 = String.valueOf(msg.obj);
				parseSubmitRoleAuth(res2);
				IwyLog.e("I2: " + msg.obj);
				break;
			case HttpHelper.NET_ERROR:
				IwyProgress.getInstance().dismissProgress();
				break;
			default:
				break;
			}
		}
	};
	
	private void sumbitRoleAuth()
	{
		// Posts message 3 so that the progress dialog is shown through handler before the request
		// starts.
		handler.sendEmptyMessage(3);
		
		HashMap<String, String> requstParam = new HashMap<String, String>();
		requstParam.put("action", "gameRole");
		requstParam.put("operation", "uploadRole");
		requstParam.put("uid", PrefUtil.getUid());
		requstParam.put("token", PrefUtil.getToken());
		
		String serverName = ((TextView)findViewById(R.id.server_textview)).getText().toString();
		
		requstParam.put("server_name", serverName);
		
		requstParam.put("from", "0");
		
		String role = ((TextView)findViewById(R.id.role_edittext)).getText().toString();
		requstParam.put("role_name", role);
		requstParam.put("is_vip", isVip + "");
		
		// The tag is the selected screenshot path, or null when none was picked or it was deleted
		// in the preview.
		String image = (String)findViewById(R.id.pic_imageview).getTag();
		
		boolean isNull = CheckHelper.isNullOrEmpty(image);
		if(!isNull)
		{
			requstParam.put("image", image);
		}
		
		requstParam.put("mac", PrefUtil.getMac());
		requstParam.put("channel_id", PrefUtil.getChannelId());
		requstParam.put("game_id", gameId);
		requstParam.put("version", PrefUtil.getVersionName());
		
		long time = System.currentTimeMillis()/1000;
		
		requstParam.put("time", time + "");
		// As in getData, sign is computed after all other fields, including "image" when it is
		// present.
		requstParam.put("sign", MD5Utils.getSign(requstParam));
		
		// Without an image, a plain request is sent and answered as message 1. With one, the file
		// is uploaded with the same parameters and answered as message 2. Both replies go to
		// parseSubmitRoleAuth.
		if(isNull)
		{
			HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, requstParam, handler, 1);
		}
		else
		{
			ArrayList<String> list = new ArrayList<String>();
			list.add(image);
			UpLoadHelper.uploadFiles(context, Constant.PATH_APP_CONTENT_URL, requstParam, list, handler, 2);
		}
	}
	
	private void parseSubmitRoleAuth(String returnData)
	{
		try
		{
			JSONObject bodyObject = new JSONObject(returnData);
			// "ok" shows a confirmation and closes the screen, and any other status shows the
			// server's "msg". If "msg" is absent, getString throws, the exception is caught, and
			// no toast appears. A missing status does nothing.
			if(!bodyObject.isNull("status"))
			{
				String status = bodyObject.getString("status");
				if("ok".equals(status))
				{
					ToastHelper.makeText(context, "信息已提交我们将会在一个工作日内处理");
					finish();
				}
				else
				{
					ToastHelper.makeText(context, "角色认证失败: " + bodyObject.getString("msg"));
				}
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected String getPageId()
	{
		return "153";
	}
}
