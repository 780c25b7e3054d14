/*
 * Shows HTML text in a TextView in two passes. setText first shows a plain version, with each img
 * tag replaced by the [图片] marker and "<br>" removed. It then starts a thread that parses the full
 * HTML, fetching images over the network, and posts the resulting Spanned to a handler on the main
 * looper. A generation counter lets only the most recent setText call's result reach the view.
 * setNoImageText is the static one-pass form, which shows only the plain version.
 */
package com.rentenia.gameaq;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.rentenia.util.BmpUtil;
import com.utils.lib.ss.common.CheckHelper;

import org.xml.sax.XMLReader;

/**
 * 用于展示Html和XML的类。
 */
public class IWUTextView {
	
	/**
	 * 匹配img标签的正则。
	 */
	private static final String rexg = "<\\s*img\\s+([^>]*)\\s*>";
	
	private TextView textView         = null;
	/**
	 * Bumped by each setText call. Each HtmlThread copies the current value when it is
	 * constructed, and the handler compares against it on the main thread.
	 */
	private int generation = 0;
	
	
	/**
	 * 构造方法。
	 * @param textView
	 */
	public IWUTextView(TextView textView){
		this.textView = textView;
	}
	
	/**
	 * 内部对象handler。
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
			case 0:
				// Drops results from earlier calls. For example, after two setText calls
				// generation is 2, so the first thread's message, which carries token 1, is
				// ignored even if it arrives last.
				if (msg.arg1 == generation) {
					textView.setText( (CharSequence)msg.obj );
				}
				
				break;
			}
		};
	};
	
	/**
	 * 设置text。
	 * @param text
	 */
	public  void setText(String text){

		// text must be non-null, because unlike setNoImageText this method does not replace null
		// with an empty string.
		String showText = text;
		// Only the exact lowercase "<br>" is removed, and upper-case or self-closing forms stay in
		// the text.
		showText = showText.replaceAll(rexg, "[图片]").
				        replaceAll("<br>", "");
		textView.setText( showText );
		textView.setMovementMethod(ScrollingMovementMethod.getInstance());   
		// This second call replaces the first, so LinkMovementMethod is the one in effect.
		textView.setMovementMethod(LinkMovementMethod.getInstance());   
		
		// Incremented before the thread is built, so the thread's token field captures the new
		// value. If the increment came after, the result would carry a stale token and be dropped.
		generation++;
		HtmlThread htmlThread = new HtmlThread(text);
		htmlThread.start();
		
	}//end setText();
	
	
	
	/**
	 * 设置不带图片的文本，主要用于显示首页帖子的列表。
	 * @param textView
	 * @param text
	 */
	public static void setNoImageText(TextView textView ,String text){
		String showText = text;
		// Null or empty input shows an empty string.
		if(CheckHelper.isNullOrEmpty(showText)){
			showText = "";
		}
		showText = showText.replaceAll(rexg, "[图片]").
				        replace("<br>", "");
		textView.setText( showText );
		
	}//end setNoImageText();
	
	
	/**
	 * 线程。
	 */
	class HtmlThread extends Thread{
		
		
		private String source = null;
		/**
		 * The field initializer runs during construction, so the token equals generation at the
		 * moment setText creates the thread.
		 */
		private final int token = generation;
		public HtmlThread(String source){
			this.source = source;
		}
		
		@Override
		public void run() {
			Html.ImageGetter imgGetter = new Html.ImageGetter() {  
			    @Override  
			    public Drawable getDrawable(String source) { 
			        Drawable drawable = null; 
			    	try{
			        // Called on the background thread once for each img source, and an exception
			        // is printed and yields a null drawable.
			        drawable = BmpUtil.getNetDrawable(source);
			        if(drawable != null){
			           	// Sets bounds to the drawable's intrinsic size so it draws at its natural
			           	// size rather than with zero bounds.
			           	drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			            return drawable;
			        }
			    	}catch(Exception e){
			    		e.printStackTrace();
			    	}
			        return drawable;  
			    }//end getDrawable()
			};//end imageGetter();
		
			Spanned spanned = Html.fromHtml(source,  imgGetter,    new MyTagHandler());  
			// what = 0 selects the handler's only case, and arg1 carries the token for the
			// generation check.
			handler.obtainMessage(0, token, 0, spanned).sendToTarget();
			
		}//end run();
	}
	
	class MyClickSpan extends ClickableSpan {

		@Override
		public void onClick(View v) {
			Log.e("MyClickSpan", "=================");
		}
		
	}
	
	/**
	 * Logs when it receives an img tag and leaves the output unchanged.
	 */
	class MyTagHandler implements Html.TagHandler {

		@Override
		public void handleTag(boolean opening, String tag, Editable output,
				XMLReader xmlReader) {
			if(tag.equals("img")){ 
				Log.e("handleTag", "========eeee=========");
			} 

		}
		
	}
}
