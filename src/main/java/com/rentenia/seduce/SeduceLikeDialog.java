/*
 * Dialog in the CyDialog style showing a photo, a message and two text buttons. The constructor
 * inflates seduce_like_dialog, finds its views and routes each button's click to the left or right
 * method of the BtnOnClickListener set through setBtnOnClickListener.
 */
package com.rentenia.seduce;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class SeduceLikeDialog extends Dialog {
	private ImageView imgView;
	private TextView mMsgTv; //提示
	private TextView mLeftTv;
	private TextView mRightTv;
	
    public SeduceLikeDialog(Context context) {  
        super(context, R.style.CyDialog);  
        View contentView = View.inflate(context, R.layout.seduce_like_dialog, null) ;   
        imgView = (ImageView)contentView.findViewById(R.id.photo_img); 
        mMsgTv = (TextView) contentView.findViewById(R.id.msg_tv2);
        mLeftTv = (TextView)contentView.findViewById(R.id.dialog_left_btn) ;
        mRightTv = (TextView)contentView.findViewById(R.id.dialog_right_btn) ;
        
        // The listener is read at click time, so setBtnOnClickListener must be called before a
        // button can be clicked; with no listener set, the click throws.
        mLeftTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mOnClickListener.onLeftListener();
				
			}
		});
        
        mRightTv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				mOnClickListener.onRightListener();
				
			}
		});
        setContentView(contentView) ;
    }  
    
    /**
     * 提示语
     */
    public void setMsgTv(String msg){
    	this.mMsgTv.setText(msg);
    }
    
    public void setPhotoImgByUrl(String url){
    	ImageLoader imageLoader = ImageLoader.getInstance();
    	// Loads the url into the photo view through the shared ImageLoader, with options built
    	// from the square loading drawable.
    	DisplayImageOptions options = ImageOptions.initImageOptions( R.drawable.default_loading_square_image, 90);
    	imageLoader.displayImage(url, imgView, options);
    }
    
    public void setBtnOnClickListener(BtnOnClickListener onClickListener){
    	this.mOnClickListener = onClickListener;
    }
    
    private BtnOnClickListener mOnClickListener;
    
    public interface BtnOnClickListener{
    	public void onLeftListener();
    	public void onRightListener();
    }
}
