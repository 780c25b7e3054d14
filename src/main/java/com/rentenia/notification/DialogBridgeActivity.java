/*
 * Shows a dialog chosen by the "systype" value of the HashMap in the "msg" extra. For logout,
 * device-freeze and account-freeze notices it shows a CommonDialog; dismissing that dialog
 * finishes the activity, and the two freeze cases also send a broadcast and open LoginActivity.
 * Appeal buttons post message 0 with a 200 ms delay, and the main-thread handler then opens the
 * appeal page. Task, medal, level, growth and points notices keep their dialog in a field, so each
 * is created at most once per activity instance. onDestroy dismisses any of those dialogs that is
 * still showing.
 */
package com.rentenia.notification;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonDialog;
import com.rentenia.pbl.ExperienceDialog;
import com.rentenia.pbl.GainMedalDailog;
import com.rentenia.pbl.PromotionDialog;
import com.rentenia.pbl.TaskFinishedDialog;
import com.rentenia.start.LoginActivity;
import com.rentenia.user.Medal;
import com.rentenia.user.MedalDbHelper;
import com.rentenia.util.BroadcastUtil;
import com.rentenia.util.IwyLog;
import com.rentenia.util.PageEnter;

import java.util.HashMap;

/**
 * 弹框桥接页：根据推送消息的类型展示对应的弹框
 */
public class DialogBridgeActivity extends BaseActivity {
    /**
     * Each field holds one kind of progress dialog. The null checks in onCreate create each dialog
     * only once. experienceDialog is shared by the growthExperience and getIntegral branches, so
     * only the first of those two is shown.
     */
    private TaskFinishedDialog dialog = null;
    private GainMedalDailog medalDailog = null;
    private PromotionDialog promotionDialog = null;
    private ExperienceDialog experienceDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        @SuppressWarnings("unchecked")
        HashMap<String, String> map = (HashMap<String, String>) getIntent()
                .getSerializableExtra("msg");
        IwyLog.e("------------NotificationActivity---------------::"
                + map.get("systype"));

        String systemType = map.get("systype");
        if ("freezeDevice".equals(systemType)) {// 封机
            freezeDevice(map);
        } else if ("freezeAccount".equals(systemType)) {// 封号
            freezeAccount(map);
        } else if ("loginOut".equals(systemType)) {// 注销登录
            loginOut(map);
        } else if ("completionTask".equals(systemType)) {// 完成任务
            if (dialog == null) {
                dialog = new TaskFinishedDialog(context);
                dialog.show();
                dialog.setTaskContent(map.get("content"));
                // Message 1 fires 3000 ms later and dismisses the task dialog if it is still
                // showing.
                handler.sendEmptyMessageDelayed(1, 3000);
            }
        } else if ("getMedal".equals(systemType)) {// 获得勋章
            if (medalDailog == null) {
                Medal medal = MedalDbHelper.getMedal(map.get("operate_id"));
                // The medal id is looked up in the local medal database. With no matching record
                // the activity finishes without showing anything.
                if (medal == null) {
                    finish();
                } else {
                    medalDailog = new GainMedalDailog(context);
                    medalDailog.showMedal(medal);
                }
            }
        } else if ("updateLevel".equals(systemType)) {// 升级
            if (promotionDialog == null) {
                promotionDialog = new PromotionDialog(context);
                promotionDialog.showPromotion(map);
            }
        } else if ("growthExperience".equals(systemType)) {// 增加成长值
            if (experienceDialog == null) {
                experienceDialog = new ExperienceDialog(context);
                experienceDialog.showExperience(map);
            }
        } else if ("getIntegral".equals(systemType)) {// 获得积分
            if (experienceDialog == null) {
                experienceDialog = new ExperienceDialog(context);
                experienceDialog.showIntegral(map);
            }
        }
    }

    /**
     * Bound to the main looper, so both actions run on the UI thread. what 0 opens the appeal
     * page; what 1 hides the task dialog and clears its field.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:// 进入申述页
                    PageEnter.getInstance().toAccountAppealPage(context);
                    break;

                case 1:// 隐藏任务完成框
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        dialog = null;
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 显示注销登录提示框
     */
    private void loginOut(HashMap<String, String> map) {
        // This local dialog shadows the task-dialog field. Both buttons dismiss it, but only the
        // left button sends the "loginOut" broadcast. The dismiss listener finishes the activity
        // whichever way the dialog closes.
        final CommonDialog dialog = new CommonDialog(context);
        dialog.show();
        dialog.setContent(map.get("content"));
        dialog.setLeftBtnText("退出");
        dialog.setRightBtnText("重新登录");
        dialog.setLeftBtnOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                BroadcastUtil.sendBroadcast("loginOut");
                dialog.dismiss();
            }
        });
        dialog.setRightBtnOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setOnDialogDissMissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                finish();
            }
        });
    }

    /**
     * 显示设备异常弹框
     */
    private void freezeDevice(HashMap<String, String> map) {
        // Any dismissal sends the "freezeDevice" broadcast, starts LoginActivity and finishes. The
        // single button dismisses first and then queues message 0, so the appeal page is started
        // about 200 ms after LoginActivity.
        final CommonDialog dialog = new CommonDialog(context);
        dialog.show();
        dialog.setContent(map.get("content"));
        dialog.setSingleBtnText("申诉");
        dialog.setSingleBtnOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                handler.sendEmptyMessageDelayed(0, 200);
            }
        });
        dialog.setOnDialogDissMissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BroadcastUtil.sendBroadcast("freezeDevice");
                startActivity(new Intent(context, LoginActivity.class));
                finish();
            }
        });
    }

    /**
     * 显示封号弹框
     */
    private void freezeAccount(HashMap<String, String> map) {
        // The left button only dismisses. The right button also queues the appeal page. Either
        // way, the dismiss listener sends the "freezeDevice" broadcast string, starts
        // LoginActivity and finishes.
        final CommonDialog dialog = new CommonDialog(context);
        dialog.show();
        dialog.setContent(map.get("content"));
        dialog.setLeftBtnText("退出");
        dialog.setRightBtnText("申诉");
        dialog.setLeftBtnOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setRightBtnOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                handler.sendEmptyMessageDelayed(0, 200);
            }
        });
        dialog.setOnDialogDissMissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                BroadcastUtil.sendBroadcast("freezeDevice");
                startActivity(new Intent(context, LoginActivity.class));
                finish();
            }
        });
    }

    /**
     * Dialogs that were already hidden keep their field value; only dialogs still showing are
     * dismissed and cleared.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
        if (medalDailog != null && medalDailog.isShowing()) {
            medalDailog.dismiss();
            medalDailog = null;
        }
        if (promotionDialog != null && promotionDialog.isShowing()) {
            promotionDialog.dismiss();
            promotionDialog = null;
        }
        if (experienceDialog != null && experienceDialog.isShowing()) {
            experienceDialog.dismiss();
            experienceDialog = null;
        }
    }

}
