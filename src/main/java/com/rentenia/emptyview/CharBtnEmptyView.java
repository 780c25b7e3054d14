/*
 * An empty-state panel that inflates char_btn_empty_view into itself. It exposes setters for the
 * message text and for a text view that acts as a button. Every constructor inflates, so the
 * setters can be called right after construction.
 */
package com.rentenia.emptyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

public class CharBtnEmptyView extends RelativeLayout {

  private Context context = null;

  private TextView textView = null;

  private TextView btnTextView = null;

  public CharBtnEmptyView(Context context) {
    super(context);
    this.context = context;
    this.init();
  }

  public CharBtnEmptyView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
    this.init();
  }

  public CharBtnEmptyView(Context context, AttributeSet attrs,
      int defStyle) {
    super(context, attrs, defStyle);
    this.context = context;
    this.init();
  }

  private void init() {
    this.initViews();
  }

  private void initViews() {
    View view = LayoutInflater.from(this.context).inflate(
        R.layout.char_btn_empty_view, this);
    // Because the layout is inflated with this as the attached root, inflate returns this view. As
    // a result, setClickable(false) applies to the panel itself, not to the inflated children.
    view.setClickable(false);
    this.textView = (TextView) findViewById(R.id.empty_txtview);
    this.btnTextView = (TextView) findViewById(R.id.empty_click_textview);
  }

  public void setText(String txt) {
    this.textView.setText(txt);
  }
  
  public void setText(int resid) {
    this.textView.setText(resid);
  }
  
  public void setBtnText(String txt) {
    this.btnTextView.setText(txt);
  }
  
  public void setBtnText(int resid) {
    this.btnTextView.setText(resid);
  }
  
  /**
   * Only the button text view gets the listener. The message text and the panel stay inert.
   */
  public void setBtnClickListener(OnClickListener onClickListener) {
    this.btnTextView.setOnClickListener(onClickListener);
  }

}
