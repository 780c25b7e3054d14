package com.rentenia.emptyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

/**
 * Empty-state layout with a message line only.
 */
public class OnlyCharEmptyView extends RelativeLayout {

  private TextView textView = null;

  public OnlyCharEmptyView(Context context) {
    super(context);
    this.initViews(context);
  }

  public OnlyCharEmptyView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.initViews(context);
  }

  private void initViews(Context context) {
    LayoutInflater.from(context).inflate(R.layout.only_char_empty_view, this);
    this.textView = (TextView) findViewById(R.id.empty_txtview);
  }

  public void setText(String txt) {
    this.textView.setText(txt);
  }

  public void setText(int resid) {
    this.textView.setText(resid);
  }

}
