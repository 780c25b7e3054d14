/*
 * Renders a body that mixes text with HTML img tags as a vertical stack of TextViews and
 * ImageViews. setText removes the old children, replaces each img tag with a placeholder and
 * splits the body around it. It then walks the pieces: text pieces become styled TextViews, and
 * each placeholder takes the next URL from the list returned by IWUHtml.parseHtmlImgSrc and
 * becomes an ImageView loaded through FImageLoader. When no image URL is parsed, the whole body
 * goes into one TextView.
 */
package com.rentenia.gameaq;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.logic.KeyboardManager;
import com.rentenia.pendent.FImageLoader;
import com.rentenia.thirdsdk.ImageOptions;
import com.rentenia.user.Album;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

/**
 * 
 * @ClassName: MutliTextview
 * @Description: 文本与图片混合显示
 * 
 */
public class MutliTextview extends LinearLayout {

	private Context context = null;
	/**
	 * Matches a whole img tag with any attributes and optional spaces, e.g. "< img src='a.png' >".
	 */
	private final String rexg = "<\\s*img\\s+([^>]*)\\s*>";
	private final static String S_CHAR = "\n";
	private KeyboardManager kManager = null;
	private DisplayImageOptions imageOptions =null;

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
		imageOptions = ImageOptions.initImageOptions(R.drawable.default_loading_square_image);
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(context).inflate(R.layout.multi_text_view_layout,
				this);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * 
	 * @Title: setText
	 * @Description: 设置文本
	 * @param text
	 * @return void
	 */
	public void setText(String text) {
		clearAll();
		if (!CheckHelper.isNullOrEmpty(text)) {
			ArrayList<String> imageList = IWUHtml.parseHtmlImgSrc(text);
			if (imageList.isEmpty()) {
				addText(text);
			} else {
				// Each tag becomes "@##@#图片#@##@", so splitting on "@##@" leaves "#图片#" as its own
				// piece: "a<img src=x>b" yields "a", "#图片#" and "b".
				text = text.replaceAll(rexg, "@##@#图片#@##@");
				String[] result = text.split("@##@");
				setResultText(result, imageList);
			}
		}
	}

	/**
	 * @Title: setResultText
	 * @Description: 设置文本
	 * @param result
	 * @param imageList
	 * @return void
	 */
	private void setResultText(String[] result, ArrayList<String> imageList) {
		int index = 0;
		int length = result.length;
		for (int i = 0; i < length; i++) {
			String text = result[i];
			// Empty pieces, such as those between two adjacent tags, are skipped before trimming.
			if (!CheckHelper.isNullOrEmpty(text)) {
				text = trimSChar(text);
				if (text.equals("#图片#")) {
					// index counts the placeholders met so far, so the n-th placeholder shows the
					// n-th URL of imageList.
					String imageUrl = imageList.get(index);
					addImage(index, imageUrl, imageList);
					index++;
				} else {
					addText(text);
				}
			}
		}
	}

	/**
	 * Removes at most one leading and one trailing newline, so "\nabc\n" becomes "abc" and a lone
	 * "\n" becomes "".
	 */
	private String trimSChar(String text) {
		if (text.equals(S_CHAR)) {
			return "";
		}
		if (text.startsWith(S_CHAR)) {
			int firstIndex = text.indexOf(S_CHAR);
			text = text.substring(firstIndex + 1);
		}
		if (text.endsWith(S_CHAR)) {
			text = text.substring(0, text.lastIndexOf(S_CHAR));
		}
		return text;
	}

	private void addText(String text) {
		TextView textView = new TextView(context);
		textView.setTextColor(getResources().getColor(
				com.prinevo.sdk.util.R.color.c7));
		int textSize = 18;
		textView.setTextSize(textSize);
		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.LEFT;
		// Text blocks get 15dp side margins and a 4dp gap above and below.
		int maginSpace = DeviceInfo.dip2px(context, 15);
		int topSpace = DeviceInfo.dip2px(context, 4);
		params.leftMargin = maginSpace;
		params.rightMargin = maginSpace;
		params.topMargin = topSpace;
		params.bottomMargin = topSpace;
		addView(textView, params);
		textView.setText(kManager.showFace(text, 64));
	}

	private void addImage(final int index, String imageUrl,
			final ArrayList<String> imageList) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// Images are capped at 140dp high, with a 15dp side margin and 2dp top margin.
		imageView.setMaxHeight(DeviceInfo.dip2px(context, 140));
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.LEFT;
		int maginSpace = DeviceInfo.dip2px(context, 15);
		int topSpace = DeviceInfo.dip2px(context, 2);
		params.leftMargin = maginSpace;
		params.rightMargin = maginSpace;
		params.topMargin = topSpace;
		addView(imageView, params);
		FImageLoader.displayImage(imageUrl, imageView, imageOptions);
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The click passes the image's position together with the full URL list.
				preView(index, imageList);
			}
		});
	}

	private void preView(int index, ArrayList<String> imageList) {
		int size = imageList.size();
		// With no URLs there is nothing to preview.
		if (size == 0) {
			return;
		}
		ArrayList<Album> albums = new ArrayList<Album>();
		for (int i = 0; i < size; i++) {
			String imageUrl = imageList.get(i);
			Album album = new Album(0, imageUrl, i + "");
			albums.add(album);
		}
		albums.add(new Album());
	}

	/**
	 * 
	 * @Title: clearAll
	 * @Description: 清除所有view
	 * @return void
	 */
	public void clearAll() {
		removeAllViews();
	}

}
