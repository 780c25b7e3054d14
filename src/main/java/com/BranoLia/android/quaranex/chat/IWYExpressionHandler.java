/*
 * Turns four-character bracketed tags such as "[哈哈]" into emoji pictures shown inline in a
 * TextView. expressionChar and expressionImages are parallel arrays of 49 entries, so a tag's
 * index in one names its picture in the other. The constructor fills expressionsMap from tag to
 * index. parseExpressions walks a string and passes each known tag's index to handleBiaoQing,
 * which appends an image span. The two page arrays split the same pictures for a picker.
 */
package com.BranoLia.android.quaranex.chat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.Log;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

import java.util.HashMap;

/**
 * 表情处理类
 */
public class IWYExpressionHandler {

	//表情图片数据
	private final int[] expressionImages = new int[] {

		R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3, R.drawable.emoji_4, R.drawable.emoji_5, R.drawable.emoji_6, R.drawable.emoji_7, R.drawable.emoji_8, R.drawable.emoji_9, R.drawable.emoji_10, R.drawable.emoji_11,
		R.drawable.emoji_12, R.drawable.emoji_13, R.drawable.emoji_14, R.drawable.emoji_15, R.drawable.emoji_16, R.drawable.emoji_17, R.drawable.emoji_18, R.drawable.emoji_19, R.drawable.emoji_20, R.drawable.emoji_21, R.drawable.emoji_22,
		R.drawable.emoji_23, R.drawable.emoji_24, R.drawable.emoji_25, R.drawable.emoji_26, R.drawable.emoji_27, R.drawable.delete_bg_selector, 
		R.drawable.emoji_29, R.drawable.emoji_30, R.drawable.emoji_31, R.drawable.emoji_32, R.drawable.emoji_33, R.drawable.emoji_34, R.drawable.emoji_35, R.drawable.emoji_36, R.drawable.emoji_37, R.drawable.emoji_38,
		R.drawable.emoji_39, R.drawable.emoji_40, R.drawable.emoji_41, R.drawable.emoji_42, R.drawable.emoji_43, R.drawable.emoji_44, R.drawable.emoji_45, R.drawable.emoji_46, R.drawable.emoji_47, R.drawable.golf, R.drawable.delete_bg_selector,

	}; 

	//表情数据
	public final int[] fristExpressions = new int[] {

		R.drawable.emoji_1, R.drawable.emoji_2, R.drawable.emoji_3, R.drawable.emoji_4, R.drawable.emoji_5, R.drawable.emoji_6, R.drawable.emoji_7, R.drawable.emoji_8, R.drawable.emoji_9, R.drawable.emoji_10, R.drawable.emoji_11,
		R.drawable.emoji_12, R.drawable.emoji_13, R.drawable.emoji_14, R.drawable.emoji_15, R.drawable.emoji_16, R.drawable.emoji_17, R.drawable.emoji_18, R.drawable.emoji_19, R.drawable.emoji_20, R.drawable.emoji_21, R.drawable.emoji_22,
		R.drawable.emoji_23, R.drawable.emoji_24, R.drawable.emoji_25, R.drawable.emoji_26, R.drawable.emoji_27, R.drawable.delete_bg_selector
	}; 

	//表情数据
	public final int[] secondExpressions = new int[] {

		R.drawable.emoji_29, R.drawable.emoji_30, R.drawable.emoji_31, R.drawable.emoji_32, R.drawable.emoji_33, R.drawable.emoji_34, R.drawable.emoji_35, R.drawable.emoji_36, R.drawable.emoji_37, R.drawable.emoji_38,
		R.drawable.emoji_39, R.drawable.emoji_40, R.drawable.emoji_41, R.drawable.emoji_42, R.drawable.emoji_43, R.drawable.emoji_44, R.drawable.emoji_45, R.drawable.emoji_46, R.drawable.emoji_47, R.drawable.golf, R.drawable.delete_bg_selector
	}; 
	
	//表情文字
	private String[] expressionChar = new String[] {
		"[哈哈]", "[微笑]", "[憨笑]", "[可爱]", "[媚眼]", "[色色]", "[飞吻]", "[亲亲]", "[发呆]", "[无奈]", "[嘻嘻]",
		"[挤眼]", "[吐舌]", "[鄙视]", "[奸笑]", "[冷汗]", "[失望]", "[悲伤]", "[抓狂]", "[流汗]", "[尴尬]", "[吓到]",
		"[难受]", "[流泪]", "[大哭]", "[大笑]" ,"[折磨]", "[空白]", "[惊悚]", "[生气]", "[愤怒]" ,"[睡着]", "[感冒]",
		"[赞美]", "[差劲]", "[好的]", "[拳头]" ,"[石头]", "[剪刀]", "[布手]", "[击掌]", "[鼓掌]", "[肌肉]",
		"[不行]", "[合什]", "[踢恤]", "[皮鞋]", "[高球]", "[空白]",
	};
	
	private Context context = null;

	//表情数据源
	private HashMap<String, Integer> expressionsMap = new HashMap<String, Integer>();

	/**
	 * @param context
	 * @Decription: 构造方法
	 */
	public IWYExpressionHandler(Context context) {

		this.context = context;
		initExpressionMap();
	}

	/**
	 * @Decription: 初始化表情数据源
	 */
	private void initExpressionMap() {

		if(expressionsMap.isEmpty()) {

			int length = expressionChar.length;
			for(int i=0; i < length; i++) {

				// Because "[空白]" is put twice, the later put wins, so parsing that tag always
				// gives index 48.
				expressionsMap.put(expressionChar[i], i);
			}
		}
	}
	
	/**
	 * @param tv
	 * @param position
	 * @Decription: 设置选择的表情
	 */
	public void handleBiaoQing(TextView tv , int position) {

		// 48 is the last index of both 49-entry arrays, so a larger position is only logged and
		// nothing is appended.
		if(position > 48) {

			Log.e("position", "------------current click position-----------"+position);
		} else {

			// The span covers the whole tag, so the TextView's plain text still reads "[哈哈]" while
			// the picture is drawn over it.
			SpannableString ss = new SpannableString(expressionChar[position]);

			Drawable drawSmiley = context.getResources().getDrawable(expressionImages[position]);
			// The picture is a square whose side is the layout height plus 48 px; with
			// wrap_content (-2) the side is 46 px.
			drawSmiley.setBounds(0, 0,tv.getLayoutParams().height+48, tv.getLayoutParams().height+48);
			ImageSpan span = new ImageSpan(drawSmiley,ImageSpan.ALIGN_BOTTOM);

			ss.setSpan(span, 0, expressionChar[position].length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

			tv.append(ss);
			if (drawSmiley != null)
				drawSmiley.setCallback(null);
		}
	}
	
	/**
	 * @param textView
	 * @param content
	 * @Decription: 将语句中的表情标志符替换成表情TextView
	 */
	public void parseExpressions(TextView textView, String content) {

		// Example "ab[哈哈]c": "ab" is appended and cut, "[哈哈]" maps to 0 and becomes an image, and
		// the leftover "c" is appended after the loop.
		String pasrse = content;
		while(pasrse.contains("[") && pasrse.contains("]")) {

			int index = pasrse.indexOf("[");
			// Text before the first bracket is appended as plain text and dropped, so the next
			// pass starts exactly at the bracket.
			if(index > 0) {

				String preText = pasrse.substring(0, index);
				textView.append(preText);

				pasrse = pasrse.substring(index);
			} else {

				// 剩余文字不足一个表情标志符的长度，直接按普通文字显示
				if(pasrse.length() < 4)
					break;

				String expressions = pasrse.substring(index, index+4);
				if(expressionsMap.containsKey(expressions)) {
					
					int ePosition = expressionsMap.get(expressions);
					handleBiaoQing(textView, ePosition);
					
					pasrse = pasrse.substring(index+4);
					
				} else {

					// An unknown four-char chunk is shown as text and skipped whole, so a bracket
					// inside it is never tried as a tag start.
					textView.append(expressions);
					pasrse = pasrse.substring(index+4);
				}
			}
		}
		textView.append(pasrse);
	}
	
	/**
	 * @param currentTabIndex
	 * @return
	 * @Decription: 对应的ViewPager中有不同的表情数据源
	 */
	public int[] getExpressionData(int currentTabIndex) {
		
		int[] data = null;
		
		// Tabs count from 1; any other index returns null.
		if(currentTabIndex == 1)
			data = this.fristExpressions;
		else if(currentTabIndex == 2)
			data = this.secondExpressions;
		
		return data;
	}

	/**
	 * @param textString
	 * @return
	 * @Decription: 判断是否含有表情数据
	 */
	public boolean containsExpression(String textString) {
		
		boolean isContain = false;
		
		int length = expressionChar.length;
		for(int i=0; i<length; i++) {
         
			String express = expressionChar[i];
			// A null text never matches, so the method returns false.
			if(textString == null || express == null)
				continue;
			
			if ( textString.contains(express) ) {
				
				isContain = true;
				break;
			}    
		}
		
		return isContain;
	}
}
