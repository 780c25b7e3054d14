/*
 * Lists blocked users and lets the user unblock them. onCreate asks RelationLogic for the list,
 * and the reply comes to mHandler as message 31, which parses it into the adapter. A long press
 * remembers the row position in delLocation and offers 解除黑名单; choosing it sends a cancel request,
 * and reply 30 removes that row only when the result is "1". Both requests share one progress
 * dialog, and either reply dismisses it.
 */
package com.BranoLia.android.quaranex.system;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.CommonTitleView;
import com.BranoLia.android.quaranex.start.IWYUserInfo;
import com.BranoLia.android.quaranex.view.IWUProgressDialog;

import java.util.List;

/**
 * Description: 屏蔽列表 <br/>
 */
public class BlackPanelActvity extends Activity {

    private ListView mBlackPanelLv;
    private RelationLogic mRelationLogic;
    private BlackListAdapter mBlackListAdapter;
    private IWUProgressDialog mDialog;
    private View mEmptyView;
    private TextView player_share_empty_tip_tv;
    private RelativeLayout mEmptytipllay;
    private TextView mCreateTv;
    private TextView add_tip_tv;
    /**
     * Position of the last long-pressed row. Reply 30 removes this index, so it must still point
     * at the same user when the reply arrives.
     */
    private int delLocation;
    private CommonTitleView commonTitleView = null;
    /**
     * Created without a Looper, so it binds to the thread that builds the activity.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            // 返回的屏蔽结果
            case 31://获取到的黑名单
                // The empty-list tip is made visible only once the reply has arrived.
                mEmptytipllay.setVisibility(View.VISIBLE);
                mDialog.dismiss();
                // The list parsed from the reply replaces the adapter's list outright.
                List<IWYUserInfo> blackList = mRelationLogic.praseJson((String)msg.obj);
                mBlackListAdapter.setBlackList(blackList);
                mBlackListAdapter.notifyDataSetChanged();
                break;

            case 30://解除黑名单
                mDialog.dismiss();
                String ret = (String)msg.obj;
                // Any reply other than the exact string "1" counts as failure and leaves the list
                // unchanged.
                if("1".equals(ret)){
                    Toast.makeText(getApplicationContext(), "解除成功", Toast.LENGTH_SHORT).show();
                    mBlackListAdapter.getBlackList().remove(delLocation);
                    mBlackListAdapter.notifyDataSetChanged();
                }else{
                    Toast.makeText(getApplicationContext(), "解除失败", Toast.LENGTH_SHORT).show();
                }
                
                break;
            default:
                break;
            }
        };
    };
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.black_panel);
        initData();
        initView();
    }
    
    /**
     * Description: 初始化数据<br/> 
     */
    private void initData() {
        // The request goes out here, before initView creates mDialog and the list view that both
        // replies use.
        mRelationLogic = new RelationLogic(this);
        mRelationLogic.getRelation(mHandler);
        mBlackListAdapter = new BlackListAdapter(this);
    }

    /**
     * Description: 初始化视图 <br/> 
     */
    private void initView() {
        changeTitle();
        mBlackPanelLv = (ListView)findViewById(R.id.black_panel_lv);
        //注册列表事件监听器
        BlackPanelActvity.DialogOnItemLongClickListener dialogOnItemLongClickListener = new BlackPanelActvity.DialogOnItemLongClickListener();
        mBlackPanelLv.setOnItemLongClickListener(dialogOnItemLongClickListener);
        mDialog = new IWUProgressDialog(this).setMessage(R.string.wait_tip);
        // Shown at once to cover the initial fetch; message 31 dismisses it.
        mDialog.show();
        mEmptyView = View.inflate(this, R.layout.player_share_empty, null);
        mEmptytipllay = (RelativeLayout) mEmptyView.findViewById(R.id.empty_tip_llay);
        mCreateTv = (TextView) mEmptyView.findViewById(R.id.create_textview);
        add_tip_tv = (TextView) mEmptyView.findViewById(R.id.add_tip_tv);
        player_share_empty_tip_tv = (TextView)mEmptyView.findViewById(R.id.player_share_empty_tip_tv);
        player_share_empty_tip_tv.setText(R.string.common_empty_tip);
        mCreateTv.setVisibility(View.GONE);
        add_tip_tv.setVisibility(View.GONE);
        
        // The ListView shows this inflated tip view whenever the adapter reports zero rows.
        mBlackPanelLv.setEmptyView(mEmptyView);
        mBlackPanelLv.setAdapter(mBlackListAdapter);
    }
    /**
     * change the title of the activity
     */
    private void changeTitle(){
        commonTitleView = (CommonTitleView)findViewById(R.id.common_title_view);
        commonTitleView.setCenterTitle("黑名单");
        commonTitleView.setRightBtnText("");
        commonTitleView.setLeftBtnBackgroundResource(R.drawable.back_sel);
        commonTitleView.setLeftBtnText(R.string.left_title);
        commonTitleView.setLeftBtnOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * 弹出底部对话框
     */
    private void showCancleDialog(final String rid){
        AlertDialog.Builder builder = new AlertDialog
                .Builder(this);
        builder.setItems(new String[] { "解除黑名单", "取消"},
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if(which==0){
                            mRelationLogic.cancleBlack(rid, mHandler);
                            mDialog.setMessage("正在解除");
                            mDialog.show();
                        }
                    }
                });
        builder.create().show();
    }
    /**
     * 长按列表事件监听器
     */
    class DialogOnItemLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int location,
                long arg3) {
            // Stored before the dialog opens so that reply 30 knows which row to remove.
            delLocation = location;
            // The unblock request identifies the user by the row's uid.
            String rid = mBlackListAdapter.getBlackList().get(location).getUid();
            showCancleDialog(rid);
            // Returning false leaves the long press unconsumed.
            return false;
        }
    }
    /**
     * 按钮监听器
     */
    class BtnListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.commom_left_textview:
                finish();
                break;

            default:
                break;
            }
        }
    }
}
