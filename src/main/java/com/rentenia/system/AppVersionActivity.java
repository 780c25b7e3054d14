/*
 * Shows the installed version and asks the server on creation whether a newer build exists, using
 * a signed request whose reply comes back on the main-thread handler and is parsed there. When the
 * reply offers an update, parse reveals the new-version section and stores the download URL and
 * file name in the fields, which update later hands to AppUpdate to show a download dialog.
 * Tapping update before a successful check only shows an error toast. The title bar's right button
 * opens a chat page for suggestions, and a second link opens the user protocol page.
 */
package com.rentenia.system;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.update.AppUpdate;
import com.rentenia.util.CommonUtil;
import com.rentenia.util.Constant;
import com.rentenia.util.PageEnter;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 软件版本页
 */
public class AppVersionActivity extends BaseActivity
{
    /**
     * Stays null until parse reads an offered update; update checks it before starting a download.
     */
    private String downloadPath = null;
    /**
     * Last path segment of downloadPath, derived in parse through getFileName.
     */
    private String fileName = null;
    /**
     * installApk does nothing while this is null.
     */
    private File   apkFile   = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout is set before super.onCreate, so any view lookups made during the base
        // class's creation can find these views.
        this.setContentView(R.layout.app_version_activity_view);
        super.onCreate(savedInstanceState);
        // Sent once per creation; the UI changes only when the reply reaches the handler.
        checkUpdate();
    }

    @Override
    protected void initViews()
    {
        ((TextView) this.findViewById(R.id.current_version_textview)).setText("当前版本 " + PrefUtil.getVersionName());
    }
    
    @Override
    protected void initTitle()
    {
        CommonTitleView commonTitleView = (CommonTitleView) this.findViewById(R.id.commom_title_view);
        commonTitleView.setLeftBtnText("返回");
        commonTitleView.setRightBtnText("提交建议");
        commonTitleView.setCenterTitleText("关于");
        commonTitleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener()
        {
            
            @Override
            public void onRightBtnClick()
            {
                PageEnter.getInstance().toPersonalChatPage(
                		context,
                		"10000",
                		"提交建议",
                		"");
            }
            
            @Override
            public void onLeftBtnClick()
            {
                AppVersionActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void initListener()
    {
        ArrayList<Integer> idList = new ArrayList<Integer>();
        idList.add(R.id.update_textview);
        idList.add(R.id.user_protocol_textview);
        
        for (Integer viewId : idList)
        {
            this.findViewById(viewId).setOnClickListener(listener);
        }
        
    }
    
    /**
     * Shared by both clickable rows; routes each click by view id.
     */
    View.OnClickListener listener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.update_textview:
                    update();
                    break;
                case R.id.user_protocol_textview:
                    AppVersionActivity.this.startActivity(new Intent(AppVersionActivity.this.context,
                            UserProtocolActivity.class));
                    break;
                default:
                    break;
            }
            
        }
    };
    
    /**
     * 检查是否需要更新
     */
    private void checkUpdate()
    {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("action", "games");
        params.put("operation", "checkAppVersion");
        params.put("mac", PrefUtil.getMac());
        params.put("version", PrefUtil.getVersionName());
        params.put("from", "1");
        params.put("channel_id", PrefUtil.getChannelId());
        params.put("uid", PrefUtil.getUid());
        params.put("token", PrefUtil.getToken());
        // Seconds since the epoch as text, e.g. 1700000000123 ms becomes "1700000000".
        params.put("time", System.currentTimeMillis() / 1000 + "");
        // The signature is computed from the map as filled so far, so it must remain the last
        // entry put.
        params.put("sign", MD5Utils.getSign(params));
        
        // What code 0 marks a successful reply, which the handler passes to parse.
        HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, 0);
    }
    
    private void parse(String json)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(json);
            // A reply counts only when status is exactly "ok" and result is present; anything else
            // shows the error toast.
            if (!jsonObject.isNull("status") && "ok".equals(jsonObject.getString("status"))
                    && !jsonObject.isNull("result"))
            {
                int result = jsonObject.getInt("result");
                switch (result)
                {
                    // Results 1 and 2 are handled the same way.
                    case 1:
                    case 2:
                        this.findViewById(R.id.new_version_layout).setVisibility(View.VISIBLE);
                        this.findViewById(R.id.add_layout).setVisibility(View.GONE);

                        // getString throws if version, changeLog or download is absent; the catch
                        // below then leaves downloadPath unset, so update keeps refusing.
                        String newVersion = jsonObject.getString("version");
                        String changeLog = jsonObject.getString("changeLog");

                        ((TextView) AppVersionActivity.this.findViewById(R.id.new_version_textview)).setText(newVersion);
                        ((TextView) AppVersionActivity.this.findViewById(R.id.new_version_introduce_textview))
                                .setText(changeLog);

                        downloadPath = jsonObject.getString("download");
                        fileName = getFileName(downloadPath);
                        break;
                    // Hides the new-version section; a result not listed here changes nothing.
                    case 0: //不需要升级
                        this.findViewById(R.id.new_version_layout).setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
            else
            {
                ToastHelper.makeText(context, "检查更新异常");
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }
    
    /**
     * Bound to the main looper so parse and the toasts touch views on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper())
    {
        
        public void handleMessage(android.os.Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 0:
                    String json = String.valueOf(msg.obj);
                    parse(json);
                    break;
                case 1:
                    ToastHelper.makeText(AppVersionActivity.this.context, "升级，请稍候再试");
                    break;
                case 2:
                    // Launches the installer for apkFile, if one is set.
                    installApk();
                    break;
                default:
                    break;
            }
            
        };
    };
    
    private String getFileName(String filePath)
    {
        return filePath != null && !"".equals(filePath) ? filePath.substring(filePath.lastIndexOf(File.separator) + 1) : "";
    }
    
    private void update()
    {
        if (CheckHelper.isNullOrEmpty(downloadPath))
        {
            ToastHelper.makeText(context, "下载数据有误");
        }
        else
        {
            AppUpdate appUpdate = new AppUpdate(context);
            // The stored URL first passes through comfirmHttpUrl before the dialog uses it.
            appUpdate.setDownloadPath(CommonUtil.comfirmHttpUrl(downloadPath));
            appUpdate.setFileName(fileName);
            appUpdate.showDownloadDialog();
        }
    }
    
    /**
     * 安装apk
     */
    private void installApk()
    {
        if (apkFile != null)
        {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // Points a view intent at the file with the package-archive MIME type, so the system
            // package installer handles it.
            i.setDataAndType(Uri.parse("file://" + apkFile.getAbsolutePath()), "application/vnd.android.package-archive");
            context.startActivity(i);
        }
    }
    
    
}
