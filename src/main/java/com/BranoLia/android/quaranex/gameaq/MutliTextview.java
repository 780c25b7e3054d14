/*
 * Renders a body that mixes plain text and HTML img tags as a vertical stack of child views.
 * setText clears the stack and turns each img tag into a placeholder segment. It then walks the
 * segments in order, adding a TextView for each text piece and an ImageView for each placeholder.
 * Image URLs come from IWUHtml.parseHtmlImgSrc and are matched to placeholders by position, so the
 * n-th placeholder shows the n-th URL. Tapping an image opens PicPreviewActivity on the whole URL
 * list at that image's index.
 */
package com.BranoLia.android.quaranex.gameaq;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.chat.IWYChatHelper;
import com.BranoLia.android.quaranex.chat.IWYImageOptions;
import com.BranoLia.android.quaranex.logic.KeyboardManager;
import com.BranoLia.android.quaranex.pendant.FImageLoader;
import com.BranoLia.android.quaranex.person.Album;
import com.BranoLia.android.quaranex.person.PicPreviewActivity;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import com.rentenia.gameaq.IWUHtml;

public class MutliTextview extends LinearLayout{
	private Context context = null;
	private static final String S_CHAR = "\n";
	/**
	 * Matches a whole img tag: "<", optional spaces, "img", at least one space, then everything up
	 * to the first ">", e.g. the full text of <img src="a.jpg" />.
	 */
	private final String rexg = "<\\s*img\\s+([^>]*)\\s*>";
	private KeyboardManager kManager = null;
	private DisplayImageOptions imageOptions = null;
	public MutliTextview(Context context) {
		super(context);
		
		this.context = context;
		kManager = new KeyboardManager(context);
		
		init();
	}
	public MutliTextview(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
		kManager = new KeyboardManager(context);
		
		init();
	}
	private void init() {
		imageOptions = IWYImageOptions.initImageOptions(R.drawable.default_dyn_loading);
		
		initViews();
	}
	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.multi_text_view_layout, this);
		setOrientation(LinearLayout.VERTICAL);
	}
	/**
	 * Every call starts from an empty layout, so a null or empty string leaves the view blank
	 * rather than keeping the old content.
	 */
	public void setText(String contentData){
		clearAll();
		if(IWUCheck.isNullOrEmpty(contentData)){
			return;
		}
		ArrayList<String> photoList = IWUHtml.parseHtmlImgSrc(contentData);
		if(photoList.isEmpty()){
			addText(contentData);
		}else{
			// Each <img> tag becomes a "#图片#" placeholder segment between "@##@" separators
			contentData = contentData.replaceAll(rexg, "@##@#图片#@##@");
			
			// For "hi<img src=\"a\"/>bye" the split gives "hi", "#图片#", "bye"; a tag at the very
			// start yields a leading empty segment instead.
			String[] result = contentData.split("@##@");
			setResultText(result, photoList);
		}
	}
	private void setResultText(String[] result,ArrayList<String> photoList) {
		// Counts placeholders seen so far, which is both the index into photoList and the preview
		// position passed to addImage.
		int i = 0;
		for(String item:result){
			// Empty segments come from tags at either end or from two adjacent tags, and are
			// skipped so they add no blank TextView.
			if(!IWUCheck.isNullOrEmpty(item)){
				item = trimSChar(item);
				if(item.equals("#图片#")){
					String path = photoList.get(i);
					addImage(i,path,photoList);
					i++;
				}else{
					addText(item);
				}
			}
		}
	}
	/**
	 * Strips at most one newline from each end. "\nabc\n" gives "abc", "abc\n" gives "abc", "\n"
	 * gives "" and "\n\nabc" gives "\nabc".
	 */
	private String trimSChar(String item) {
		String result = "";
		if(item.equals(S_CHAR)){
			result = "";
		}else if(item.startsWith(S_CHAR)){
			int start = item.indexOf(S_CHAR);
			result = item.substring(start +1);
			if(result.endsWith(S_CHAR)){
				int end = result.lastIndexOf(S_CHAR);
				result = result.substring(0,end);
			}
		}else if(item.endsWith(S_CHAR)){
			int end = item.lastIndexOf(S_CHAR);
			result = item.substring(0,end);
		}else{
			result = item;
		}
		return result;
	}
	private void addText(String item) {
		TextView text = new TextView(context);
		text.setTextColor(getResources().getColor(R.color.c7));
		int textSize = 18;
		text.setTextSize(textSize);
		
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.LEFT;
		// Text rows get 15dp side margins and 4dp above and below, converted to pixels for the
		// current screen density.
		int maginSpace = IWYChatHelper.dip2px(context, 15f);
		int topSpace = IWYChatHelper.dip2px(context, 4f);
		params.leftMargin = maginSpace;
		params.rightMargin = maginSpace;
		params.topMargin = topSpace;
		params.bottomMargin = topSpace;
		addView(text,params);
		
		// The text is set after the view is added, and passes through KeyboardManager.showFace, so
		// it is displayed in that method's rendered form rather than as raw text.
		text.setText(kManager.showFace(item, 64));
	}
	private void addImage(int curnt,String url,final ArrayList<String> photoList) {
		// Copied into a final local so the click listener below can capture it.
		final int index = curnt;
		ImageView imgView = new ImageView(context);
		imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imgView.setMaxHeight(IWYChatHelper.dip2px(context, 140f));
		
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.LEFT;
		int maginSpace = IWYChatHelper.dip2px(context, 15f);
		// Images get the same 15dp side margins as text but only a 2dp top margin and no bottom
		// margin.
		int topSpace = IWYChatHelper.dip2px(context, 2f);
		params.leftMargin = maginSpace;
		params.rightMargin = maginSpace;
		params.topMargin = topSpace;
		addView(imgView,params);
		
		FImageLoader.displayImage(url, imgView, imageOptions);
		
		imgView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				preView(index,photoList);
			}
		});
	}
	private void preView(int position,ArrayList<String> photoList) {
		// With no photos there is nothing to preview, so no activity is started.
		int count = photoList.size();
		if(count == 0){
			return;
		}
		ArrayList<Album> ablems = new ArrayList<Album>();
		for(int i=0;i<count;i++){
			String url = photoList.get(i);
			// Each Album carries its URL and its list index as a string, e.g. the third photo gets
			// "2".
			Album photo = new Album(0, url, i + "");
			ablems.add(photo);
		}
		// After the loop the list holds one extra default-constructed Album, so three photos give
		// four entries.
		ablems.add(new Album());
		Intent intent = new Intent(context,PicPreviewActivity.class);
		intent.putParcelableArrayListExtra("pic", ablems);
		intent.putExtra("uid", "100");
		// position is the tapped image's index among the photos, matching the order of ablems.
		intent.putExtra("position", position);
		context.startActivity(intent);
	}
	/**
	 * Removes every child, including the views inflated from multi_text_view_layout in initViews.
	 */
	public void clearAll(){
		removeAllViews();
	}
}
