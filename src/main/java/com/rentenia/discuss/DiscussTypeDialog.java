/*
 * Shows a full-width dialog that asks which kind of discussion to create. The public entry starts
 * DiscussInfoActivity with type "1". The game entry starts AddDiscussGameActivity, with this
 * dialog's simple class name passed as "from". The title's left button dismisses the dialog, and
 * picking an entry leaves it open.
 */
package com.rentenia.discuss;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.CommonTitleView;

public class DiscussTypeDialog extends Dialog implements View.OnClickListener{
    private Context mContext;
    public DiscussTypeDialog(Context context) {
        super(context, R.style.mydialog);
        setContentView(R.layout.add_discuss_choose_type_layout);
        // Assigned before initParams, which reads the display metrics through it.
        this.mContext = context;
        initParams();
        initView();
    }
    /**
     * Sizes the window to the full screen width and to the screen height minus the top of the
     * visible frame; for example, a 1920px screen whose frame starts at 72px gives a height of
     * 1848px.
     */
    private void initParams() {
        WindowManager.LayoutParams p = getWindow().getAttributes();
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        Rect rect = new Rect();
        View view = getWindow().getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        p.height = dm.heightPixels - rect.top;
        p.width = dm.widthPixels;
        getWindow().setAttributes(p);
    }
    private void initView() {
        CommonTitleView title = (CommonTitleView) findViewById(R.id.title);
        title.setCenterTitleText(R.string.discuss_choose_type);
        title.setLeftBtnText(R.string.cancel);
        title.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onLeftBtnClick() {
                dismiss();
            }
        });
        findViewById(R.id.public_layout).setOnClickListener(this);
        findViewById(R.id.game_layout).setOnClickListener(this);
    }
    @Override
    public void show() {
        super.show();
    }
    @Override
    public void onClick(View v) {
        // A single intent serves both branches; taps on any other view start nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
        case R.id.public_layout:
            intent.setClass(mContext, DiscussInfoActivity.class);
            intent.putExtra("type", "1");
            mContext.startActivity(intent);
            break;
        case R.id.game_layout:
            intent.setClass(mContext, AddDiscussGameActivity.class);
            intent.putExtra("from", DiscussTypeDialog.class.getSimpleName());
            mContext.startActivity(intent);
            break;
        default:
            break;
        }
    }
}
