/*
 * Shows HTML question text in a TextView in two stages. setText first shows a quick version, with
 * img tags replaced by "[图片]" and "<br>" removed. An HtmlThread then parses the full HTML off the
 * main thread, loading images through IWUBmpHelper, and posts the result to a main-looper handler.
 * Each setText increments a generation counter, and each thread captures that counter, so the
 * handler drops results from older setText calls. setNoImageText is a static, placeholder-only
 * version that does no background work.
 */
package com.BranoLia.android.quaranex.gameaq;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.BranoLia.android.quaranex.util.IWUBmpHelper;
import com.BranoLia.android.quaranex.util.IWUCheck;

import org.xml.sax.XMLReader;

public class IWUTextView
{
    private TextView textView = null;
    /**
     * Counts setText calls. The handler applies a parsed result only when the result carries the
     * current value.
     */
    private int generation = 0;
    
	public IWUTextView(TextView textView)
	{
		this.textView = textView;
	}
	
	public void setText(String content)
	{
	    String htmlStr = content;
	    String imgRegex = "<\\s*img\\s+([^>]*)\\s*>";
        String imgText = "[图片]";
        // For example, "a<img src=x.png>b" becomes "a[图片]b" in this immediate text.
        htmlStr = htmlStr.replaceAll(imgRegex, imgText);
        String brRegex = "<br>";
        String brText = "";
        htmlStr = htmlStr.replaceAll(brRegex, brText);
        
        textView.setText(htmlStr);
        
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
        // This second call replaces the scrolling method, so LinkMovementMethod is the one in
        // effect.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        
        
        // The counter is incremented before the thread is built, so the thread's token equals the
        // new value.
        generation++;
        HtmlThread thread = new HtmlThread(content);
		thread.start();
	}
	
	private static final String rexg = "<\\s*img\\s+([^>]*)\\s*>";
	
	class MyClickSpan extends ClickableSpan
	{
        
        @Override
        public void onClick(View widget)
        {
           Log.e("MyClickSpan", "=================");
        }
        
	}
	
    public static void setNoImageText(TextView textview, String content)
    {
    	if ( IWUCheck.isNullOrEmpty(content) ) {	// 简单容错操作，随便给个空字符串
    		content = "";
    	}
    	
        String htmlStr = content;
        String imgRegex = "<\\s*img\\s+([^>]*)\\s*>";
        String imgText = "[图片]";
        htmlStr = htmlStr.replaceAll(imgRegex, imgText);
        String brRegex = "<br>";
        String brText = "";
        // The literal replace gives the same result as replaceAll here, because "<br>" contains no
        // regex metacharacters.
        htmlStr = htmlStr.replace(brRegex, brText);
        
        textview.setText(htmlStr);
    }
	
	class MyTagHandler implements Html.TagHandler
	{
        
        public void handleTag(boolean opening, String tag, Editable output,
                XMLReader xmlReader)
        {
              if (tag.equals("img")) 
              {
                  Log.e("handleTag", "========eeee=========");
              }
        }
    }
	
	Handler handler = new Handler(Looper.getMainLooper())
	{

		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			switch (msg.what)
			{
			case 0:
				// arg1 holds the token of the thread that did the parsing. A result from an
				// earlier setText is ignored, so it cannot overwrite newer text.
				if (msg.arg1 == generation)
				{
					textView.setText((CharSequence)msg.obj);
				}
				break;

			default:
				break;
			}
		}
	};
	
	class HtmlThread extends Thread
	{
		private String source = null;
		/**
		 * The token is captured on the thread that constructs this object, which is the one
		 * calling setText, before run starts.
		 */
		private final int token = generation;
		
		public HtmlThread(String source)
		{
			this.source = source;
		}
		
		@Override
		public void run()
		{
			Html.ImageGetter imgGetter = new Html.ImageGetter()
			{

				@Override
				public Drawable getDrawable(String source)
				{
					Drawable drawable = null;
					try
					{
						// This runs on the background thread, so network image loading blocks only
						// this thread. A null drawable or an exception leaves the image empty.
						// Bounds are set to the intrinsic size so the image draws at its natural
						// size.
						drawable = IWUBmpHelper.getNetDrawable(source);
						if(drawable != null)
						{
							drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
									drawable.getIntrinsicHeight());
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
					
					return drawable;
				}
			};
			
			CharSequence charSequence = Html.fromHtml(source, imgGetter, new MyTagHandler());
			handler.obtainMessage(0, token, 0, charSequence).sendToTarget();
		}
	}
}
