/*
 * Binds a list of GiftPackList rows to a sticky-header list: rows are grouped into sections
 * wherever the first digit of the gift type changes, and each row and each header is drawn
 * according to that type. The constructor and setGiftPackList compute sectionIndices first and
 * then sectionsLetters from it; the SectionIndexer methods, getHeaderId and getSectionStart all
 * read those arrays, so they must stay in step with giftBags. getView reuses recycled rows through
 * GiftHolder and resets widget state per type. Touching the game icon dims it through changeLight
 * and, on release, opens the game introduction page for the row stored in the icon's tag.
 */
package com.rentenia.gift;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.stickylistheaders.StickyListHeadersAdapter;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.DateUtil;
import com.rentenia.util.PageEnter;
import com.rentenia.util.SpannableUtil;

import java.util.ArrayList;
import java.util.List;

public class GiftBagAdapter extends BaseAdapter implements StickyListHeadersAdapter,SectionIndexer{
	private Context context=null;
	private List<GiftPackList> giftBags=null;
	/**
	 * Start position of each section in ascending order, beginning with 0 when the list is
	 * non-empty; for example types 55, 55, 66, 77 give {0, 2, 3}.
	 */
	private int[] sectionIndices;  
	/**
	 * One entry per section: the first character of the content of that section's first row,
	 * returned by getSections.
	 */
	private Character[] sectionsLetters;
	private String pageID=null;
	/**
	 * Shared by every getHeaderView call; each call overwrites it with the holder of the header
	 * being bound.
	 */
	GiftHeaderHolder headerHolder=null;
	/**
	 * Reference value that gift type 11 compares expiry values against; it is set once here and
	 * never refreshed.
	 */
	int severTime;
	public GiftBagAdapter(Context con,List<GiftPackList> bags,int time){
		this.context=con;
		this.giftBags=bags;
		this.severTime=time;
		// Order matters: getStartingLetters reads sectionIndices, so the indices must be computed
		// first.
		sectionIndices = getSectionIndices();
		sectionsLetters = getStartingLetters();
	}
	private int[] getSectionIndices() {
		ArrayList<Integer> tempSections = new ArrayList<Integer>();
		// Zero-length result kept for an empty list, which makes every section array empty.
		int[] tempIndince = new int[tempSections.size()];
		if (!giftBags.isEmpty()) {
			String giftType= String.valueOf(giftBags.get(0).getmGiftType());
			char lastFirstChar = giftType.charAt(0);
			tempSections.add(0);
			for (int i = 1; i < giftBags.size(); i++) {
				String bGiftType= String.valueOf(giftBags.get(i).getmGiftType());
				char currentChar = bGiftType.charAt(0);
				// A new section starts only when the first digit changes, so rows of one type must
				// be adjacent or that type is split into several sections; types 55, 55, 66, 77
				// compare '5', '5', '6', '7' and yield {0, 2, 3}.
				if (currentChar != lastFirstChar) {
					lastFirstChar = currentChar;
					tempSections.add(i);
				}
			}
			int[] tempIndi = new int[tempSections.size()];
			for (int i = 0; i < tempSections.size(); i++) {
				tempIndi[i] = tempSections.get(i);
			}
			tempIndince = tempIndi;
		}
		return tempIndince;
	}
	/**
	 * 輸出表頭
	 * 
	 * @return
	 */
	private Character[] getStartingLetters() {
		Character[] letters = new Character[sectionIndices.length];
		for (int i = 0; i < sectionIndices.length; i++) {
			String content=giftBags.get(sectionIndices[i]).getContent();
			// The content of each section's first row must be non-empty, otherwise charAt(0)
			// throws.
			letters[i] = content.charAt(0);
			Log.i("getStartingLetters", letters[i]+"");
		}
		return letters;
	}
	@Override
	public int getCount() {
		return giftBags.size();
	}
	@Override
	public Object getItem(int position) {
		return giftBags.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent){
		GiftHolder giftHolder=null;
		// A recycled row keeps the text, colour, visibility and bold state the previous row left,
		// which is why each type branch below sets these again.
		if (convertView==null) {
			giftHolder=new GiftHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.gb_recommend_gift_list_item, parent, false);
			giftHolder.gameImageView=(ImageView)convertView.findViewById(R.id.gb_game_iamgeview);			
			giftHolder.titleTextView=(TextView)convertView.findViewById(R.id.gb_title_textview);		
			giftHolder.contentTextView=(TextView)convertView.findViewById(R.id.gb_gift_content_textview);
			giftHolder.pricelayout=(RelativeLayout)convertView.findViewById(R.id.gb_right_layout);
			giftHolder.priceLay=(LinearLayout)convertView.findViewById(R.id.price_lay);
			giftHolder.currentPriceTextView=(TextView)convertView.findViewById(R.id.gb_current_price_textview);
			giftHolder.originalPriceTextView=(TextView)convertView.findViewById(R.id.gb_original_price_textview);
			giftHolder.jinshengLay=(LinearLayout)convertView.findViewById(R.id.gb_jinsheng_lay);
			giftHolder.leftGiftNumTextView=(TextView)convertView.findViewById(R.id.gb_left_num_textview);
			giftHolder.giftStatusImageView=(ImageView)convertView.findViewById(R.id.gb_gift_status_imageview);
			giftHolder.bokeTextView=(ImageView)convertView.findViewById(R.id.gb_lrft_boke_textview);
			giftHolder.jinshengTextView=(TextView)convertView.findViewById(R.id.gb_lrft_jinsheng_textview);
			giftHolder.geTextView=(TextView)convertView.findViewById(R.id.gb_lrft_ge_textview);
			giftHolder.scoreTextview=(TextView)convertView.findViewById(R.id.score_textview);
			convertView.setTag(giftHolder);
		}else {
			giftHolder=(GiftHolder)convertView.getTag();
		}
		GiftPackList giftBag=giftBags.get(position);
		String imageUrl=giftBag.getGame_icon();
		String gameName=giftBag.getGame_name();
		String content=giftBag.getContent();
		String currentPrice=giftBag.getCurrent_price();
		String originalPrice=giftBag.getOriginal_price();
		String giftleftNum=giftBag.getUnreceive();
		String source=giftBag.getSouce();
		UniversalImageLoadTool.disPlay(imageUrl, giftHolder.gameImageView,R.drawable.default_icon, 10);	
		giftHolder.titleTextView.setText(giftBag.getTitle());
		
		//描述
		String highName="【"+gameName+"】";
		int headLength=highName.length();
		
		// The bracketed game name is prefixed to the content and passed as the part to colour with
		// c1.
		SpannableStringBuilder span=SpannableUtil.getInstance().getSpannableString(highName+content, highName, context.getResources().getColor(com.prinevo.sdk.util.R.color.c1));
		giftHolder.contentTextView.setText(span);
		giftHolder.currentPriceTextView.setText(currentPrice);
		giftHolder.originalPriceTextView.setText(originalPrice);
		
		// A type other than these five leaves the recycled row's widgets exactly as the previous
		// row set them.
		switch (giftBag.getmGiftType()) {
		case 11:
			giftHolder.jinshengLay.setVisibility(View.VISIBLE);
			giftHolder.scoreTextview.setVisibility(View.GONE);
			// The expiry is parsed as an int, so a non-numeric value throws; 0 means no end date,
			// a value below severTime means expired, and any other value is formatted as a date.
			int exchangeTime=Integer.parseInt(giftBag.getExp_date());
			// INVISIBLE keeps the price block's space in the layout while hiding it.
			giftHolder.priceLay.setVisibility(View.INVISIBLE);
			if(exchangeTime==0){
				giftleftNum="长期有效";
				giftHolder.jinshengTextView.setVisibility(View.VISIBLE);
				giftHolder.geTextView.setVisibility(View.GONE);
				giftHolder.jinshengTextView.setText("截止日期:");
				giftHolder.leftGiftNumTextView.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c1));
				giftHolder.leftGiftNumTextView.setText(giftleftNum);	
			}else if(exchangeTime<severTime){
				giftleftNum="已过期";	
				giftHolder.jinshengTextView.setText("");
				giftHolder.leftGiftNumTextView.setText("");
				giftHolder.geTextView.setVisibility(View.VISIBLE);
				giftHolder.geTextView.setText(giftleftNum);
				// Fake bold is set on the view's paint, so it survives recycling; the count
				// branches of types 77 and 55 turn it off again.
				TextPaint tp=giftHolder.geTextView.getPaint();//获取TextView的画笔对象
				tp.setFakeBoldText(true);
			    giftHolder.geTextView.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c9));
			}else{
				giftleftNum=DateUtil.strToDateshotYear(giftBag.getExp_date());
				giftHolder.jinshengTextView.setVisibility(View.VISIBLE);
				giftHolder.geTextView.setVisibility(View.GONE);
				giftHolder.jinshengTextView.setText("截止日期:");
				giftHolder.leftGiftNumTextView.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c1));
				giftHolder.leftGiftNumTextView.setText(giftleftNum);	
			}
			giftHolder.bokeTextView.setVisibility(View.GONE);;
			giftHolder.giftStatusImageView.setVisibility(View.GONE);
			giftHolder.pricelayout.setVisibility(View.VISIBLE);
			break;
		case 77:
			giftHolder.jinshengLay.setVisibility(View.VISIBLE);
			giftHolder.scoreTextview.setVisibility(View.GONE);
			giftHolder.priceLay.setVisibility(View.VISIBLE);	
			// Bold is set before the branch and cleared in the else, so only the sold-out text
			// ends up bold.
			giftHolder.geTextView.getPaint().setFakeBoldText(true);
			// Only an unclaimed count of exactly "0" shows the sold-out label and the overlay
			// image; any other string is shown between "仅剩" and the unit "个".
			if("0".equals(giftleftNum) && !"".equals(giftleftNum.trim())){
				giftleftNum="抢光了";
				giftHolder.bokeTextView.setVisibility(View.VISIBLE);
				giftHolder.jinshengTextView.setText("");
				giftHolder.leftGiftNumTextView.setText("");
				giftHolder.geTextView.setVisibility(View.VISIBLE);
				giftHolder.geTextView.setText(giftleftNum);
				giftHolder.geTextView.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c1));
			}else{
				giftHolder.jinshengTextView.setText("仅剩");
				giftHolder.geTextView.setText("个");
				giftHolder.geTextView.getPaint().setFakeBoldText(false);
				giftHolder.bokeTextView.setVisibility(View.GONE);
				giftHolder.geTextView.setVisibility(View.VISIBLE);
				giftHolder.geTextView.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.black));
				giftHolder.leftGiftNumTextView.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c1));
				giftHolder.leftGiftNumTextView.setText(giftleftNum);
			}
			break;
		case 66:
			giftHolder.jinshengLay.setVisibility(View.VISIBLE);
			giftHolder.scoreTextview.setVisibility(View.GONE);
			giftHolder.priceLay.setVisibility(View.VISIBLE);			
			giftHolder.bokeTextView.setVisibility(View.GONE);
			giftleftNum="即将开抢";	
			giftHolder.jinshengTextView.setText("");
			giftHolder.leftGiftNumTextView.setText("");
			giftHolder.geTextView.setVisibility(View.VISIBLE);
			giftHolder.geTextView.setText(giftleftNum);
			 // Same bold handling as the expired case, applied to the "coming soon" label.
			 TextPaint tp=giftHolder.geTextView.getPaint();//获取TextView的画笔对象
			 tp.setFakeBoldText(true);
			giftHolder.geTextView.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c1));
			break;
		case 55:
			giftHolder.jinshengLay.setVisibility(View.VISIBLE);
			giftHolder.scoreTextview.setVisibility(View.GONE);
			giftHolder.priceLay.setVisibility(View.VISIBLE);
			if("0".equals(giftleftNum) && !"".equals(giftleftNum.trim())){
				giftleftNum="抢光了";
				giftHolder.bokeTextView.setVisibility(View.VISIBLE);
				giftHolder.jinshengTextView.setText("");
				giftHolder.leftGiftNumTextView.setText("");
				giftHolder.geTextView.setVisibility(View.VISIBLE);
				giftHolder.geTextView.setText(giftleftNum);
				giftHolder.geTextView.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c1));
				
			}else{
				giftleftNum=giftBag.getUnreceive();
				// Removes any background resource from the label before it shows "仅剩".
				giftHolder.jinshengTextView.setBackgroundResource(0);
				giftHolder.jinshengTextView.setText("仅剩");
				giftHolder.geTextView.setText("个");
				TextPaint tp1=giftHolder.geTextView.getPaint();//获取TextView的画笔对象
				tp1.setFakeBoldText(false);
				giftHolder.bokeTextView.setVisibility(View.GONE);
				giftHolder.geTextView.setVisibility(View.VISIBLE);
				giftHolder.geTextView.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.black));
				giftHolder.leftGiftNumTextView.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c1));
				giftHolder.leftGiftNumTextView.setText(giftleftNum);	
			}
			break;
		case 88:
			// Gift type 88 hides the count block entirely and shows only the source line.
			giftHolder.jinshengLay.setVisibility(View.GONE);
			giftHolder.scoreTextview.setVisibility(View.VISIBLE);
			giftHolder.priceLay.setVisibility(View.VISIBLE);			
			giftHolder.bokeTextView.setVisibility(View.GONE);
			giftleftNum="来源:"+source;		
			giftHolder.scoreTextview.setText(giftleftNum);
			break;
		}
		// Runs after every branch, so the status image is hidden for all rows.
		giftHolder.giftStatusImageView.setVisibility(View.GONE);
		
		//礼包跳转，游戏介绍页
		giftHolder.gameImageView.setTag(giftBag);
		giftHolder.gameImageView.setOnTouchListener(onTouchListener);
		return convertView;
	}
	@Override  
	public Object[] getSections() {  	
		Log.i("getSections", "getSections");
		return sectionsLetters;
	} 
	@Override  
	public int getPositionForSection(int section) {
	     // Out-of-range sections are clamped to the last or first section, e.g. section 5 with {0,
	     // 2, 3} returns position 3.
	     if (section >= sectionIndices.length) {  
	          section = sectionIndices.length - 1;  
	      } else if (section < 0) {  
	            section = 0;  
	        }
		 Log.i("getPositionForSection", sectionIndices[section]+"");
	     return sectionIndices[section];  
	} 
	@Override  
	public int getSectionForPosition(int position) {
	       // Finds the first start above the position and returns the section before it: with {0,
	       // 2, 3}, position 2 stops at i = 2 and returns 1; positions at or past the last start
	       // fall through to the last section.
	       for (int i = 0; i < sectionIndices.length; i++) {  
	            if (position < sectionIndices[i]) {  
	               return i - 1;  
	            }  
	        }
			 Log.i("getSectionForPosition", sectionIndices.length-1+"");
	        return sectionIndices.length - 1;  
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {		
		if(convertView==null){
			headerHolder=new GiftHeaderHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gb_recommend_gift_list_head, parent, false);
			headerHolder.headerLayout=(RelativeLayout)convertView.findViewById(R.id.header_layout);
			headerHolder.flagImageView=(ImageView)convertView.findViewById(R.id.gift_icon_iamgeview);
			headerHolder.textView=(TextView)convertView.findViewById(R.id.header_textview);
			
			convertView.setTag(headerHolder);
		}else{
			headerHolder=(GiftHeaderHolder)convertView.getTag();
		}
		GiftPackList giftBag=giftBags.get(position);
		// Each of the five known types picks its own background, icon and label; another type
		// keeps what the recycled header showed.
		switch (giftBag.getmGiftType()) {
		case 11:			
			headerHolder.headerLayout.setBackgroundResource(R.drawable.gb_gift_yilingqu_border_radius);
			headerHolder.flagImageView.setImageResource(R.drawable.icon_yilingqu);
			headerHolder.textView.setText("已领取");
			break;
		case 77:
			headerHolder.headerLayout.setBackgroundResource(R.drawable.gb_gift_stop_border_radius);
			headerHolder.flagImageView.setImageResource(R.drawable.icon_over);
			headerHolder.textView.setText("抢购结束");
			break;
		case 66:
			headerHolder.headerLayout.setBackgroundResource(R.drawable.gb_gift_money_border_radius);
			headerHolder.flagImageView.setImageResource(R.drawable.icon_start);
			headerHolder.textView.setText("即将开抢");
			break;
		case 55:
			headerHolder.headerLayout.setBackgroundResource(R.drawable.gb_gift_smile_border_radius);
			headerHolder.flagImageView.setImageResource(R.drawable.icon_ing);
			headerHolder.textView.setText("抢购中");
			break;
		case 88:
			headerHolder.headerLayout.setBackgroundResource(R.drawable.gb_gift_three_border_radius);
			headerHolder.flagImageView.setImageResource(R.drawable.icon_three);
			headerHolder.textView.setText("全网礼包");
			break;
		}
		// Clicking the header label replaces its text with a fixed string; the next bind of a
		// known type sets the label again.
		headerHolder.textView.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				((TextView)v).setText("全网礼包ssssssssssssssssssss");
			}
		});
		return convertView;	
	} 
	/**
	 * Remember that these have to be static, postion=1 should always return
	 * the same Id that is.
	 */
	@Override
	public long getHeaderId(int position) {
		// The id is the character code of the first digit of the gift type, so types 55 and 56
		// share header '5' (code 53), matching how getSectionIndices splits sections.
		String headerId=String.valueOf(giftBags.get(position).getmGiftType()).substring(0, 1);
		return headerId.charAt(0);
	}
	public int getSectionStart(int itemPosition) {
		// Maps a row to the start of its section: position 2 with {0, 2, 3} gives section 1 and
		// then position 2.
		return getPositionForSection(getSectionForPosition(itemPosition));  
	}
	public View.OnTouchListener onTouchListener=new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Returning true consumes the gesture, which is what lets this listener receive the
			// later MOVE, UP and CANCEL events.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				changeLight((ImageView)v,-80);
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				changeLight((ImageView)v,0);
				// The tag holds the GiftPackList that getView stored on this icon.
				GiftPackList item=(GiftPackList)v.getTag();
				PageEnter.getInstance().toGameIntroducePage(context, item.getGame_id());
				break;
			case MotionEvent.ACTION_CANCEL:
				changeLight((ImageView)v, 0);
				break;
			default:
				break;
			}
			return true;
		}
	};
	
	/**
	 * 改变ImageView的明暗
	 * 
	 * @param imageview
	 * @param brightness
	 */
	private void changeLight(ImageView imageview, int brightness) {
		ColorMatrix matrix = new ColorMatrix();
		// Identity matrix with brightness added as the offset to red, green and blue, leaving
		// alpha alone; -80 darkens each channel by 80 and 0 restores the original image.
		matrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0,brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 });
		imageview.setColorFilter(new ColorMatrixColorFilter(matrix));
	}
	
	/**
	 * Caches the row's view lookups so a recycled row skips findViewById.
	 */
	public static class GiftHolder{
		private ImageView gameImageView=null;					
		public TextView titleTextView=null;		
		public TextView contentTextView=null;
		public TextView currentPriceTextView=null;
		public RelativeLayout pricelayout=null;
		public TextView originalPriceTextView=null;
		public TextView leftGiftNumTextView=null;
		private ImageView giftStatusImageView=null;
		private TextView jinshengTextView=null;
		private TextView geTextView=null;
		private TextView scoreTextview=null;
		private ImageView bokeTextView=null;
		private LinearLayout priceLay=null;
		private LinearLayout jinshengLay;
	}
	public static class GiftHeaderHolder{
		public RelativeLayout headerLayout=null;
		public ImageView flagImageView=null;
		public TextView textView=null;
	}
	/**
	 * 替换列表数据，传入null时忽略
	 * @param bags
	 */
	public void setGiftPackList(List<GiftPackList> bags){
		// The section arrays are rebuilt here for the new list.
		if(bags!=null){
			this.giftBags=bags;
			sectionIndices = getSectionIndices();
			sectionsLetters = getStartingLetters();
		}
	}
	public void setPageID(String ID){
		this.pageID=ID;
	}
}
