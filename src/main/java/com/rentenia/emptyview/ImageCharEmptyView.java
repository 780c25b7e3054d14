package com.rentenia.emptyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

/**
 * Empty-state layout with an image above a message line.
 */
public class ImageCharEmptyView extends RelativeLayout {

  private ImageView imageView = null;

  private TextView textView = null;

  public ImageCharEmptyView(Context context) {
    super(context);
    this.initViews(context);
  }

  public ImageCharEmptyView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.initViews(context);
  }

  private void initViews(Context context) {
    LayoutInflater.from(context).inflate(R.layout.image_char_empty_view, this);
    this.imageView = (ImageView) findViewById(R.id.empty_imageview);
    this.textView = (TextView) findViewById(R.id.empty_txtview);
  }

  public void setText(String txt) {
    this.textView.setText(txt);
  }

  public void setText(int resid) {
    this.textView.setText(resid);
  }

  public void setImageViewBg(int resid) {
    this.imageView.setImageResource(resid);
  }

}
