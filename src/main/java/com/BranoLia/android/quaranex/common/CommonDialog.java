/*
 * A message dialog with a left and a right button separated by a divider, using the CyDialog style
 * by default. The TextViews are looked up in onCreate, so every setter here needs the dialog to
 * have been created first, for example by show(). Called earlier, the fields are still null.
 * setSingleBtnOnClickListener turns it into a one-button dialog by hiding the left button and the
 * divider, and wiring the right button.
 */
package com.BranoLia.android.quaranex.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

public class CommonDialog extends Dialog {

    private TextView contentTextView = null;

    private TextView leftTextView = null;

    private TextView rightTextView = null;

    private TextView vLineTextView = null;

    public CommonDialog(Context context) {
        // The one-argument constructor applies the CyDialog style; the second constructor lets
        // callers pick another theme.
        super(context, R.style.CyDialog);
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.n_common_dialog);

        // A tap outside the dialog window cancels it, which also fires any listener set through
        // setOnDialogDissMissListener.
        setCanceledOnTouchOutside(true);

        initViews();

    }

    private void initViews() {
        contentTextView = (TextView) findViewById(R.id.content_textview);
        leftTextView = (TextView) findViewById(R.id.left_textview);
        rightTextView = (TextView) findViewById(R.id.right_textview);
        vLineTextView = (TextView) findViewById(R.id.v_line_textview);
    }

    /***
     * 设置内容
     * 
     * @param text
     */
    public void setContent(String text) {
        contentTextView.setText(text);
    }

    /***
     * 设置左击按钮
     * 
     * @param text
     */
    public void setLeftBtnText(String text) {
        leftTextView.setText(text);
    }

    /***
     * 设置右击按钮
     * 
     * @param text
     */
    public void setRightBtnText(String text) {
        rightTextView.setText(text);
    }

    /***
     * 设置左击按钮时间
     * 
     * @param listener
     */
    public void setLeftBtnOnClickListener(View.OnClickListener listener) {
        leftTextView.setOnClickListener(listener);
    }

    /***
     * 设置右击按钮时间
     * 
     * @param listener
     */
    public void setRightBtnOnClickListener(View.OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }

    /***
     * 设置对话框小时的监听
     * 
     * @param listener
     */
    public void setOnDialogDissMissListener(DialogInterface.OnDismissListener listener) {
        this.setOnDismissListener(listener);
    }

    /***
     * 设置单击按钮
     */
    public void setSingleClickBtn(){
        // The right TextView stays as the only button; the divider is hidden too, so no separator
        // hangs beside it.
        leftTextView.setVisibility(View.GONE);
        vLineTextView.setVisibility(View.GONE);
    }
    
    /***
     * 全局对话框的单个按钮文本
     */
    public void setSingleBtnText(String buttonText){
        // The single button is the right TextView, so this does the same as setRightBtnText.
        rightTextView.setText(buttonText);
    }
    
    /***
     * 全局对话框的单个按钮点击事件
     */
    public void setSingleBtnOnClickListener(View.OnClickListener listener) {
        
        // Hiding the left button here means callers need only this call to get a one-button
        // dialog.
        setSingleClickBtn();
        
        rightTextView.setOnClickListener(listener);
    }
    
}
