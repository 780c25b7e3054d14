/*
 * Builds the system settings screen as a view group: the constructor inflates the layout, and
 * initView attaches one shared BtnListener to the title's back button and to every settings row.
 * Most rows log a statistics event and start a settings activity; the study row also clears a
 * per-user red-dot flag, and the rating row opens a store dialog through comment. The logout row
 * opens a confirmation dialog whose confirm button calls exitSystem, which sends the logout
 * request. The reply arrives in handler, which resets the stored uid and leaves the screen on
 * success or network failure. The context given to the constructor must be an Activity, since back
 * navigation and logout cast it to one.
 */
package com.BranoLia.android.quaranex.system;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.rentenia.base.CommonDialog;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.MainActivity;
import com.BranoLia.android.quaranex.push.PUserInfo;
import com.rentenia.start.StartAppActivity;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.util.Constant;
import com.utils.lib.ss.net.HttpHelper;
import com.BranoLia.android.quaranex.util.IWYProgress;
import com.rentenia.util.PrefUtil;
import com.rentenia.system.PwdSecuritySettingActivity;

import java.util.HashMap;

/**
 * 系统设置界面
 */
public class SystemMainView extends RelativeLayout {

	/**
	 * Kept from the constructor and shared by the listener, the dialogs and handler; every finish
	 * call casts it to Activity.
	 */
	private Context mContext;
	
	private CommonTitleView commonTitleView = null;
	private  CommonDialog mCommonDialog; 
	/**
	 * Recreated on each logout tap and read later by handler, which dismisses it after a
	 * successful logout.
	 */
	private CommonDialog mLogoutDialog;

	public SystemMainView(Context context) {
		super(context);
		this.mContext = context;
		initView();
	}

	private void initView() {
		LayoutInflater.from(mContext).inflate(R.layout.system_setting, this);
		commonTitleView = (CommonTitleView) findViewById(R.id.common_title_view);
		// visibility: VISIBLE 0, INVISIBLE 4, GONE 8
		commonTitleView.setRightBtnVisibility(4);
		commonTitleView.setCenterTitle("系统设置");
		commonTitleView.setLeftBtnText("返回");
 
		BtnListener listener = new BtnListener(); 
		
				commonTitleView.setLeftBtnOnClickListener(listener);

				//账号管理
				LinearLayout account_binding_llay = (LinearLayout) (findViewById(R.id.account_binding_llay));
				account_binding_llay.setOnClickListener(listener);
				//密保设置
				LinearLayout pwd_set_llay = (LinearLayout) (findViewById(R.id.pwd_set_llay));
				pwd_set_llay.setOnClickListener(listener);
				// 账号绑定
				LinearLayout update_pwd_llay = (LinearLayout) (findViewById(R.id.update_pwd_llay));
				update_pwd_llay.setOnClickListener(listener);
				
				//安全与隐私
				LinearLayout set_security_llay = (LinearLayout) (findViewById(R.id.set_security_llay));
				set_security_llay.setOnClickListener(listener);
				//声音设置
				LinearLayout sound_set_llay = (LinearLayout) (findViewById(R.id.sound_set_llay));
				sound_set_llay.setOnClickListener(listener);
				// 辅助功能
				LinearLayout helper_llay = (LinearLayout) (findViewById(R.id.helper_llay));
				helper_llay.setOnClickListener(listener);
				// 手游神器
				RelativeLayout gameHelper_llay = (RelativeLayout) findViewById(R.id.gamehelper_set_llay);
				gameHelper_llay.setOnClickListener(listener);
				// 学玩游
				RelativeLayout studyIWULayout = (RelativeLayout)findViewById(R.id.study_iwu_layout);
				studyIWULayout.setOnClickListener(listener);
				ImageView studyRedotImageView = (ImageView)findViewById(R.id.study_red_dot_imageview);
				// The flag is stored per user: the key is the uid followed by "studyiwu", so uid
				// 42 gives "42studyiwu"; a missing or "0" value means the study page is unseen and
				// the red dot shows.
				final String key = PrefUtil.getUid()+"studyiwu";
				String study  = PrefUtil.instance().getPref(key,"0");
				if("0".equals(study)){
					studyRedotImageView.setVisibility(View.VISIBLE);
				}else{
					studyRedotImageView.setVisibility(View.GONE);
				}
				

				//评价
				LinearLayout set_comment_llay = (LinearLayout) (findViewById(R.id.set_comment_llay));
				set_comment_llay.setOnClickListener(listener);
				//关于
				LinearLayout about_llay = (LinearLayout) (findViewById(R.id.about_llay));
				about_llay.setOnClickListener(listener);
				
				//退出登录
				LinearLayout exit_system_llay = (LinearLayout) (findViewById(R.id.exit_system_llay));
				exit_system_llay.setOnClickListener(listener);
			}
			
			class BtnListener implements OnClickListener {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {

					// The title's left button reaches this listener under the commom_left_textview id.
					case R.id.commom_left_textview:
						((Activity) mContext).finish();
						((Activity) mContext).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
						break;

					case R.id.account_binding_llay:
						IWUDataStatistics.onEvent("102", "1275", "103");
						TalkingData.onEvent(mContext, "3_设置页面操作", "点击账号管理","");
						// Each navigation case builds an explicit Intent on mContext; the extra
						// IWUDataStatistics call is absent for some rows, such as safety, game
						// helper and about.
						Intent intent = new Intent();
						intent.setClass(mContext, AccountManagerActivity.class);
						mContext.startActivity(intent);
						break;
					case R.id.pwd_set_llay:
						IWUDataStatistics.onEvent("102","1284","106");
						TalkingData.onEvent(mContext, "3_设置页面操作", "点击密保","");
						Intent intent00 = new Intent();
						intent00.setClass(mContext, PwdSecuritySettingActivity.class);
						mContext.startActivity(intent00);
						break;
					case R.id.update_pwd_llay:
						IWUDataStatistics.onEvent("102", "1290", "110");
						TalkingData.onEvent(mContext, "3_设置页面操作", "点击账号绑定","");
						Intent intent6 = new Intent();
						intent6.setClass(mContext, BindAccountActivity.class);
						mContext.startActivity(intent6);
						break;
						
					case R.id.set_security_llay:
						TalkingData.onEvent(mContext, "3_设置页面操作", "点击安全与隐私","");
						Intent intent1 = new Intent();
						intent1.setClass(mContext, SafeSetActivity.class);
						mContext.startActivity(intent1);
						break;

					case R.id.sound_set_llay:
						IWUDataStatistics.onEvent("102", "1296", "112");
						TalkingData.onEvent(mContext, "3_设置页面操作", "点击声音设置","");
						Intent intent2 = new Intent();
						intent2.setClass(mContext, SoundsActivity.class);
						mContext.startActivity(intent2);
						break;
					case R.id.helper_llay:
						IWUDataStatistics.onEvent("102", "1303", "113");
						TalkingData.onEvent(mContext, "3_设置页面操作", "点击辅助功能","");
						Intent intent3 = new Intent();
						intent3.setClass(mContext, HelperActivity.class);
						mContext.startActivity(intent3);
						break;
					case R.id.gamehelper_set_llay:
						TalkingData.onEvent(mContext, "3_设置页面操作", "点击手游神器","");
						Intent intent7 = new Intent();
						intent7.setClass(mContext, GameHelperSetActivity.class);
						mContext.startActivity(intent7);
						break;
					case R.id.study_iwu_layout:
						IWUDataStatistics.onEvent("102", "1308", "114");
						// Marks the study page as seen for this uid and hides the dot at once, so
						// the dot also stays hidden the next time initView reads the flag.
						final String key = PrefUtil.getUid() + "studyiwu";
						String study = PrefUtil.instance().getPref(key, "0");
						if ("0".equals(study)) {
							PrefUtil.instance().setPref(key, "1");
						}
						findViewById(R.id.study_red_dot_imageview).setVisibility(View.GONE);
						Intent intent8 = new Intent(mContext, QuestionActivity.class);
						mContext.startActivity(intent8);
						break;
					case R.id.set_comment_llay:
						IWUDataStatistics.onEvent("102", "1274"); 
						TalkingData.onEvent(mContext, "3_设置页面操作", "点击评价","");
						comment();
						break;

					case R.id.about_llay:
						TalkingData.onEvent(mContext, "3_设置页面操作", "点击关于","");
						Intent intent4 = new Intent();
						intent4.setClass(mContext, AboutActivity.class);
						mContext.startActivity(intent4);
						break;

					case R.id.exit_system_llay:
						IWUDataStatistics.onEvent("102","1272"); 
						TalkingData.onEvent(mContext, "3_设置页面操作", "注销","玩家在系统设置进行注销的点击率");
						// The confirm (left) button starts exitSystem while the dialog stays open;
						// only handler on success or the cancel button dismisses it.
						mLogoutDialog = new CommonDialog(mContext, R.style.selector_dialog);
						mLogoutDialog.show();
						mLogoutDialog.setContent("注销后,您将接收不到消息,\n是否注销?");
						mLogoutDialog.setLeftBtnText("确定");
						mLogoutDialog.setRightBtnText("取消");
						mLogoutDialog.setLeftBtnOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								exitSystem();
							}
						});
						mLogoutDialog.setRightBtnOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								mLogoutDialog.dismiss();
							}
						});
						break;

					default:
						break;
					}
				}
			}

			private void exitSystem() { 
				// Shows a progress indicator that handler dismisses first thing on any reply.
				IWYProgress.getInstance().showProgress(mContext, "正在注销"); 

				// 清除sdk用户信息
				PrefUtil.instance().setPref("username_sdk", "");
				PrefUtil.instance().setPref("password_sdk", "");
				PrefUtil.instance().setPref("logintype_sdk", "");

				HashMap<String, String> params = new HashMap<String, String>();
				params.clear();
				params.put("action", "user");
				params.put("operation", "userLogout");
				params.put("uid", PrefUtil.getUid());
				// The last argument 0 is the code handled by case 0 in handler; the reply is
				// delivered through handler rather than returned here.
				HttpHelper.sendRequest(Constant.PATH_LOGIN_URL, params, handler, 0);
			}

			/**
			 * Bound to the main looper so handleMessage runs on the main thread, where it can
			 * touch dialogs, toasts and the activity.
			 */
			Handler handler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					IWYProgress.getInstance().dismissProgress();
					switch (msg.what) {

					// On a network failure the local session is still ended: uid is reset to "0",
					// user info is reinitialized and the app start screen is opened.
					case HttpHelper.NETWORK_EXCEPTION:
						PrefUtil.instance().setPref("uid", "0");
						PUserInfo.init();
						Intent intent = new Intent(mContext, StartAppActivity.class);
						mContext.startActivity(intent);
						((Activity) mContext).finish();
						break;
					case 0:
						// String.valueOf turns a null reply into "null", so anything other than
						// exactly "1", including null, takes the failure branch with a toast.
						String result = String.valueOf(msg.obj);
						if ("1".equals(result)) {
							PrefUtil.instance().setPref("uid", "0");
							PUserInfo.init();
							Intent intent0 = new Intent(mContext, MainActivity.class);
							// FLAG_ACTIVITY_CLEAR_TOP lets an existing MainActivity in the task be
							// brought forward with the activities above it cleared, and this
							// activity is finished as well.
							intent0.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							mContext.startActivity(intent0);
							((Activity) mContext).finish();
							// Checked because the dialog was left open while the request ran.
							if(mLogoutDialog.isShowing()){
							mLogoutDialog.dismiss();
							}
							IWUDataStatistics.onEvent("102","1081","2"); 
						} else {
							Toast.makeText(mContext.getApplicationContext(),"注销失败",Toast.LENGTH_SHORT).show();
						}
						break;

					default:
						break;
					}
				}
			};
			
			/**
			 * Opens a two-button dialog: the left button opens the store page for this app through
			 * a market URI and the right one just closes it.
			 */
			private void comment() {
				 
						mCommonDialog = new CommonDialog(mContext,R.style.selector_dialog);
						mCommonDialog.show();
						mCommonDialog.setLeftBtnText("现在就去");
						mCommonDialog.setRightBtnText("以后再说");
						mCommonDialog.setContent("如果您喜欢我们的"+mContext.getString(R.string.app_name)+"客户端，耽误您几分钟去应用商店\n赏个五星评价吧。谢谢");
						mCommonDialog.setLeftBtnOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View view) {
								Intent intent = new Intent(Intent.ACTION_VIEW);
								// The URI is built from the running package name, so the store
								// page follows whatever package the app is installed under.
								intent.setData(Uri.parse("market://details?id="+mContext.getPackageName()));
								try {
									mContext.startActivity(intent);
								} catch (ActivityNotFoundException e) {
									// Reached when no installed app handles market URIs; the
									// dialog is still dismissed below in both cases.
									Toast.makeText(mContext.getApplicationContext(), "未找到应用商店", Toast.LENGTH_SHORT).show();
								}
								mCommonDialog.dismiss();
							}
						});
						mCommonDialog.setRightBtnOnClickListener(new OnClickListener() {
							
							@Override
							public void onClick(View view) {
								 mCommonDialog.dismiss();
								
							}
						});
			}

		}
