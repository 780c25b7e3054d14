/*
 * Checks the server for a newer app version, offers an optional or forced update, downloads the
 * APK on a pool thread and hands the file to the system installer. checkUpdate passes the
 * main-looper handler and message code 0 to HttpHelper.sendRequest, and the handler's case 0 feeds
 * the reply to parseUpdateJson, which opens one of two prompts. Either prompt's upgrade button
 * calls showDownloadDialog, which queues DownloadApkRunnable. The runnable writes the file and
 * posts progress, finish or error codes back to the same handler, which updates the dialog and, on
 * finish, calls installApk. downloadPath and fileName must be set, by parseUpdateJson or the
 * setters, before showDownloadDialog runs.
 */
package com.rentenia.update;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.CommonDialogWithTitle;
import com.rentenia.util.Constant;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PrefUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.FileHelper;
import com.utils.lib.ss.common.MD5Utils;
import com.utils.lib.ss.common.ThreadPool;
import com.utils.lib.ss.common.ToastHelper;
import com.utils.lib.ss.net.HttpHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * One instance carries the state of one check-and-download cycle, and each call overwrites the
 * fields below.
 */
@SuppressLint("InflateParams")
public class AppUpdate {
	/**
	 * Used for dialogs, toasts and startActivity; the forced prompt's exit button casts it to
	 * Activity, so it must be an Activity there.
	 */
	private Context 		context 			= null;
	private ProgressBar 	mProgress 			= null; //下载的进度条
	private DownloadApkRunnable 	mDownloadApkRunnable	= null;
	/**
	 * Percentage from 0 to 100; the download thread writes it and the main-thread handler reads
	 * it.
	 */
	private int 			progress			= 0;	//进度条的值
	/**
	 * Returned by the forced prompt's key listener for the back key: true consumes the press so
	 * the dialog stays. It is set false only after a download finishes or fails.
	 */
	private boolean 		useKeyBack			= true;
	
	/**
	 * Null until showDownloadDialog creates it; the DOWNLOAD case uses it without a null check,
	 * which holds because the dialog is created before the runnable is queued.
	 */
	private Dialog mDownloadDialog = null;	//下载进度的对话框
	
	private String  downloadPath     	= null;		//下载的地址
	private String  fileName 	    	= null;		//下载后文件名
	
	/** 获取的类型**/
	private static final int DOWNLOAD 		= 1;
	/**
	 * Codes 1 to 3 are posted by the download thread; code 0 is reserved for the version-check
	 * reply.
	 */
	private static final int DOWNLOAD_FINISH 	= 2;
	private static final int DOWNLOAD_ERROR 	= 3;
	
	/**
	 * Bound to the main looper, so every dialog and toast change below runs on the UI thread
	 * whichever thread posts the message.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			case 0:
				// String.valueOf turns a null obj into the text "null", which JSONObject rejects;
				// parseUpdateJson then catches the error and shows its toast.
				String json = String.valueOf(msg.obj);
				parseUpdateJson(json);
				break;
			case DOWNLOAD:
				// Reads the shared progress field when handled, not when posted, so the title can
				// show a newer value than the one that triggered the message.
				mDownloadDialog.setTitle("下载进度  "+progress+"%");
				mProgress.setProgress(progress);
				break;
			case DOWNLOAD_FINISH://下载完毕
				if(mDownloadDialog != null && mDownloadDialog.isShowing()){
					//去掉dialog
					mDownloadDialog.dismiss();
				}
				useKeyBack = false;
				//开始安装
				installApk();
				break;
			case DOWNLOAD_ERROR:
				if(mDownloadDialog != null && mDownloadDialog.isShowing()){
					//去掉dialog
					mDownloadDialog.dismiss();
				}
				// A storage, URL or I/O failure in the download ends here with the dialog closed
				// and a toast.
				ToastHelper.makeText(context, "下载异常");
				useKeyBack = false;
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 构造方法
	 * @param context 上下文对象
	 */
	public AppUpdate(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * 检测是否需要更新
	 */
	public void checkUpdate(){
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("action", "games");
		params.put("operation", "checkAppVersion");
		params.put("mac", PrefUtil.getMac());
		params.put("version", PrefUtil.getVersionName());
		params.put("from", "1");	
		params.put("channel_id", PrefUtil.getChannelId());	
		params.put("uid", PrefUtil.getUid());
		params.put("token", PrefUtil.getToken());
		// Seconds since the epoch, not milliseconds.
		params.put("time", (System.currentTimeMillis()/1000) + "");
		// The signature covers only the parameters put before this line, so any new parameter must
		// be added above it to be signed.
		params.put("sign", MD5Utils.getSign(params));
		HttpHelper.sendRequest(context, Constant.PATH_APP_CONTENT_URL, params, handler, 0);
	}
	
	/**
	 * 解析更新的json数据
	 * @param json 传入的json数据
	 */
	private void parseUpdateJson(String json){
		try {
			JSONObject jsonObject = new JSONObject(json);
			// A missing status, a status other than "ok" or a missing result all end in the same
			// error toast.
			if(jsonObject.isNull("status") || !"ok".equals(jsonObject.getString("status")) || jsonObject.isNull("result")){
				ToastHelper.makeText(context, "检查更新异常");
				return;
			}
			
			// 0 means no update, 1 an optional update, 2 a forced one; any other value is ignored
			// without a message.
			int result = jsonObject.getInt("result");
			switch (result) {
			case 0://不更新
				
				break;
			case 1:
			case 2:
				// getString throws if "download" is absent; the catch below then shows the error
				// toast and no prompt appears.
				downloadPath = jsonObject.getString("download");
				if(CheckHelper.isNullOrEmpty(downloadPath))
					downloadPath = "";
				fileName = getFileName(downloadPath);
			
				String updateContent = jsonObject.getString("changeLog");
				
				// Counts how many times an update has been offered, keyed by the current version
				// name, so each installed version keeps its own count.
				int updateCount = PrefUtil.instance().getIntPref(PrefUtil.getVersionName(), 0);
				PrefUtil.instance().setIntPref(PrefUtil.getVersionName(), updateCount+1);
				
				if(1 == result)
					showDialog(updateContent);
				else if (2 == result) {
					showForce(updateContent);
				}
				break;
			default:
				break;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			ToastHelper.makeText(context, "检查更新异常");
		}
	}

	/**
	 * 弹出对话框提示
	 * @param updateContent  更新说明
	 */
	private void showDialog(String updateContent){
		final CommonDialogWithTitle commonDialogWithTitle = new CommonDialogWithTitle(context);
		commonDialogWithTitle.show();
		// Tapping outside closes the optional prompt, the same as "later".
		commonDialogWithTitle.setCanceledOnTouchOutside(true);
		commonDialogWithTitle.setTitleText("版本更新说明");
		commonDialogWithTitle.setContent(updateContent);
		commonDialogWithTitle.setLeftBtnText("下次提醒");
		commonDialogWithTitle.setRightBtnText("立即升级");
		commonDialogWithTitle.setLeftBtnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commonDialogWithTitle.dismiss();
			}
		});
		
		commonDialogWithTitle.setRightBtnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commonDialogWithTitle.dismiss();
				showDownloadDialog();
			}
		});
	}
	
	//强制更新
	private void showForce(String updateContent) {
		
		final CommonDialogWithTitle commonDialogWithTitle = new CommonDialogWithTitle(context);
		commonDialogWithTitle.show();
		commonDialogWithTitle.setTitleText("版本更新说明");
		commonDialogWithTitle.setContent(updateContent);
		commonDialogWithTitle.setLeftBtnText("退出应用");
		commonDialogWithTitle.setRightBtnText("立即升级");
		// The forced prompt cannot be closed by touch outside, and the key listener below also
		// blocks the back key.
		commonDialogWithTitle.setCanceledOnTouchOutside(false);
		commonDialogWithTitle.setLeftBtnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Finishes the activity and then ends the whole process, so declining a forced
				// update leaves the app.
				Activity activity = (Activity) context;
				activity.finish();
				
				android.os.Process.killProcess(android.os.Process.myPid());
		        System.exit(0);
			}
		});
		
		commonDialogWithTitle.setRightBtnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				commonDialogWithTitle.dismiss();
				showDownloadDialog();
			}
		});
		
		commonDialogWithTitle.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// Returning true consumes the back key while useKeyBack is true; other keys
					// are passed on.
					return useKeyBack; 
				} else {
					return false;
				}
			}
		});
	}
	
	/**
	 * set 下载文件的路径
	 * @param downloadPath 下载的路径
	 */
	public void setDownloadPath(String downloadPath) {
		// Lets a caller skip checkUpdate; set this and setFileName before calling
		// showDownloadDialog.
		this.downloadPath = downloadPath;
	}
	
	/**
	 * set下载后文件名
	 * @param fileName 文件名
	 */
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	/**
	 * <pre>
	 * 下载进度,显示下载进度对话框
	 */
	public void showDownloadDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("下载进度");
		
		View v = LayoutInflater.from(context).inflate(R.layout.softupdate_progress, null);//此处设置视图
		
		mProgress = (ProgressBar)v.findViewById(R.id.update_progress);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The bar takes three quarters of the screen width, for example 810 pixels on a
		// 1080-pixel-wide screen.
		params.width = context.getResources().getDisplayMetrics().widthPixels*3/4;
		mProgress.setLayoutParams(params);
		builder.setView(v);// 设置提示框的视图
		mDownloadDialog = builder.create();
		mDownloadDialog.show();
		// Not cancelable, so only the handler's finish or error case closes it.
		mDownloadDialog.setCancelable(false);
		// The download starts only after the dialog exists, which the handler's progress case
		// relies on.
		downloadApk();//下载APK
	}
	
	/**
	 * 下载的方法
	 */
	private void downloadApk(){
		 // A new runnable each call; the ThreadPool runs it off the UI thread.
		 mDownloadApkRunnable = new DownloadApkRunnable(); 
		 ThreadPool.add(mDownloadApkRunnable);//线程池来下载
	}
	
	/**
	 * 下载文件的方法
	 */
	private class DownloadApkRunnable implements Runnable{

		@Override
		public void run() {
			
			try {
				// Cleared at the start and set in the outer finally, so isFinish() turns true
				// whether the download succeeded or failed.
				isFinish = false;
					//判断SD卡是否挂载
		            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
		            	// An empty or malformed path throws MalformedURLException here and is
		            	// reported as DOWNLOAD_ERROR.
		            	URL url = new URL(downloadPath);
		                HttpURLConnection conn = (HttpURLConnection) url.openConnection();//获得连接
		                InputStream is = null;
		                FileOutputStream fos = null;
		                try {
		                conn.connect();
		                // getContentLength returns -1 when the server sends no length; progress
		                // then keeps its last value.
		                int length = conn.getContentLength();
		                is = conn.getInputStream();
		               
		                //生成文件
		                apkFile = new File(FileHelper.getDownApkDirFile(), fileName);
		                //判断是否存在
		               if( !apkFile.exists()){
		            	   // FileOutputStream below truncates an existing file, so an old download
		            	   // with the same name is overwritten.
		            	   apkFile.createNewFile();
		               }
		                //生成输出流
		                fos = new FileOutputStream(apkFile);
		                int count = 0;
		                byte[] buf = new byte[1024];//一次下载1024大小
		                do{
		                	int numread = is.read(buf);
		                	//---------设置进度--------------
		                	count += numread;
		                	// The float cast avoids integer division; with length 2048 the first
		                	// 1024 bytes give 50.
		                	if (length > 0) progress = (int) (((float) count / length) * 100);
		                	handler.sendEmptyMessage(DOWNLOAD);//下载的状态
		                	// read returns -1 at end of stream; this is the only normal exit from
		                	// the loop.
		                	if (numread <= 0) {
		                		//下载完毕
		                		handler.sendEmptyMessage(DOWNLOAD_FINISH);
		                		break;
		                	}
		                	fos.write(buf, 0, numread);//写到文件中
		                }while (true);//一直读取直到读取完文件
		                
		                } finally {
		                	// Closing errors are swallowed so the stream, the other stream and the
		                	// connection are all released.
		                	if (fos != null) { try { fos.close(); } catch (IOException ignored) { } }
		                	if (is != null) { try { is.close(); } catch (IOException ignored) { } }
		                	conn.disconnect();
		                }
		            } else {
		            	// No mounted external storage means no download.
		            	handler.sendEmptyMessage(DOWNLOAD_ERROR);//下载的状态
		            }
		            
		        } catch (MalformedURLException e) {
		            e.printStackTrace();
		            handler.sendEmptyMessage(DOWNLOAD_ERROR);//下载的状态
		            
		        } catch (IOException e) {
		            e.printStackTrace();
		            handler.sendEmptyMessage(DOWNLOAD_ERROR);//下载的状态
		        }finally{
		        	isFinish = true;
		        }
			
		}
	}
	/**
	 * False before any download starts as well as during one, so callers cannot tell those two
	 * states apart.
	 */
	private boolean	isFinish   = false;
	
	public boolean isFinish() {
		return isFinish;
	}
	/**
	 * 根据路径地址  获得 文件名
	 * @param filePath   url路径  文件地址
	 * @return   文件名
	 */
	private String getFileName(String filePath){
		// Takes the text after the last separator, for example "a/b/app.apk" gives "app.apk"; with
		// no separator, index is -1 and the whole string is returned.
		String result = "";
		if(filePath == null || "".equals(filePath))
			return result;
		
		int index = filePath.lastIndexOf(File.separator);
		
		return filePath.substring(index+1);
		
	}
	
	 /**
	  * Set by the download thread as soon as the file is created, so a failed download can leave
	  * it pointing at a partial file.
	  */
	 private File apkFile = null;
	//安装 apk
    private void installApk() {
    	// Does nothing if no download ever created the file.
    	if(apkFile != null){
    		Intent i = new Intent(Intent.ACTION_VIEW);
    		// A file URI with the APK MIME type, so the system package installer handles the
    		// intent.
    		i.setDataAndType(Uri.parse("file://" + apkFile.getAbsolutePath()), "application/vnd.android.package-archive");
    		context.startActivity(i);
    		IwyLog.e("-----------------:: " + apkFile.getAbsolutePath());
    	}
    }
}
