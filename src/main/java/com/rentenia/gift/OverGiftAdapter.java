/*
 * Binds a list of GiftPackList records to gift rows, reusing inflated rows through a GiftHolder
 * kept in each row's tag. The adapter-wide flag, set with setFlag, picks one status layout for
 * every row: 0 shows the expiry date, 1 marks the gift ended, and 2 shows remaining stock or a
 * source line and highlights searchText in the title. Each bind rewires a row click that opens
 * gift detail with the current isShowMore value and logs an event under pageId. It also stores the
 * bound gift in the icon's tag, so the shared touch listener can dim the icon and open that game's
 * page.
 */
package com.rentenia.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.DateUtil;
import com.rentenia.util.PageEnter;
import com.rentenia.util.SpannableUtil;
import com.utils.lib.ss.common.CheckHelper;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OverGiftAdapter extends BaseAdapter {

	private Context context;
	private List<GiftPackList> giftlist;	
	/**
	 * Selects the status layout getView uses for all rows, 0 by default. Values other than 0, 1 or
	 * 2 skip status setup entirely.
	 */
	private int flag = 0;
	private boolean isShowMore =false;
	/**
	 * Page id passed to the row-click statistic. It stays null until setPageId is called.
	 */
	private String pageId =null;

	public OverGiftAdapter(Context context, List<GiftPackList> giftlist) {
		this.context = context;
		this.giftlist = giftlist;
	}

	@Override
	public int getCount() {
		// Zero rows when CheckHelper reports the list empty, otherwise one row per gift.
		return CheckHelper.listIsEmpty(giftlist)?0:giftlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item, and getItemId returns id 0 for every position. getView reads row data
		// straight from giftlist by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftHolder giftHolder = null;
		if (null == convertView) {
			// First use of a row: inflate it and cache every child lookup in a holder stored as
			// the tag, so recycled rows skip findViewById.
			giftHolder = new GiftHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gb_recommend_gift_list_item, parent, false);
			giftHolder.gameImageView = (ImageView) convertView
					.findViewById(R.id.gb_game_iamgeview);
			giftHolder.titleTextView = (TextView) convertView
					.findViewById(R.id.gb_title_textview);
			giftHolder.contentTextView = (TextView) convertView
					.findViewById(R.id.gb_gift_content_textview);
			giftHolder.pricelayout = (RelativeLayout) convertView
					.findViewById(R.id.gb_right_layout);
			giftHolder.currentPriceTextView = (TextView) convertView
					.findViewById(R.id.gb_current_price_textview);
			giftHolder.originalPriceTextView = (TextView) convertView
					.findViewById(R.id.gb_original_price_textview);
			giftHolder.leftGiftNumTextView = (TextView) convertView
					.findViewById(R.id.gb_left_num_textview);
			giftHolder.giftStatusImageView = (ImageView) convertView
					.findViewById(R.id.gb_gift_status_imageview);
			giftHolder.bokeTextView = (ImageView) convertView
					.findViewById(R.id.gb_lrft_boke_textview);
			giftHolder.jinshengTextView = (TextView) convertView
					.findViewById(R.id.gb_lrft_jinsheng_textview);
			giftHolder.geTextView = (TextView) convertView
					.findViewById(R.id.gb_lrft_ge_textview);
			giftHolder.price_lay = (LinearLayout) convertView
					.findViewById(R.id.price_lay);
			giftHolder.jinshengLay = (LinearLayout) convertView
					.findViewById(R.id.gb_jinsheng_lay);

			giftHolder.scoreTextview = (TextView) convertView
					.findViewById(R.id.score_textview);
			// Keeps the ge text view's colours as inflated, so flag 2 can restore them after ended
			// styling recoloured this reused row.
			giftHolder.geTextColors = giftHolder.geTextView.getTextColors();
			convertView.setTag(giftHolder);
		} else {
			giftHolder = (GiftHolder) convertView.getTag();
		}

		// Final so the row click listener built below opens the gift bound in this call, not
		// whatever gift the recycled row shows later.
		final GiftPackList giftBag = giftlist.get(position);
		// 游戏图标地址
		String imageUrl = giftBag.getGame_icon();
		// 游戏名称
		String gameName = giftBag.getGame_name();
		// 礼包内容
		String content = giftBag.getContent();
		// 礼包现价
		String currentPrice = giftBag.getCurrent_price();
		// 礼包原价
		String originalPrice = giftBag.getOriginal_price();
		// 礼包剩余个数
		String giftleftNum = giftBag.getUnreceive();
		// 礼包到期时间
		int exchangeTime = Integer.parseInt(giftBag.getExp_date());

		// Brackets the game name, e.g. game "Foo" with content "x" gives "【Foo】x".
		String gameNameStr = "【" + gameName + "】";
		// 设置礼包标题
		giftHolder.titleTextView.setText(giftBag.getTitle());
		// 设置礼包内容，游戏名高亮
		String VString = gameNameStr + content;
		// Asks SpannableUtil to colour gameNameStr, with colour c1, inside the combined string.
		SpannableStringBuilder spannable = SpannableUtil.getInstance()
				.getSpannableString(VString, gameNameStr,
						context.getResources().getColor(com.prinevo.sdk.util.R.color.c1));
		giftHolder.contentTextView.setText(spannable);

		// 设置礼包定价
		giftHolder.currentPriceTextView.setText(currentPrice);
		// 设置礼包原价
		giftHolder.originalPriceTextView.setText(originalPrice);
		// 设置礼包剩余个数以及状态
		switch (flag) {
		// Expiry mode: an exp_date of 0 shows the long-term-valid label, and any other value is
		// formatted by DateUtil. exp_date was parsed with Integer.parseInt above for every flag,
		// which throws NumberFormatException on non-numeric text.
		case 0:
			// 显示截止日期
			if (exchangeTime == 0) {
				giftleftNum = "长期有效";
			} else {
				giftleftNum = DateUtil.strToDateshotYear(giftBag.getExp_date());
			}

			// Hides the price row and the ge text, so only the jinsheng label and the date show.
			giftHolder.price_lay.setVisibility(View.GONE);
			giftHolder.jinshengTextView.setVisibility(View.VISIBLE);
			giftHolder.geTextView.setVisibility(View.GONE);
			giftHolder.jinshengTextView.setText("截止日期:");
			
			giftHolder.leftGiftNumTextView.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c1));
			giftHolder.leftGiftNumTextView.setText(giftleftNum);
			break;
		// 已结束
		case 1:
			// Ended mode: clears the jinsheng label and count, shows the ended text in ge in bold
			// with colour c9, and hides boke.
			giftleftNum = "已结束";
			giftHolder.jinshengTextView.setText("");
			giftHolder.leftGiftNumTextView.setText("");
			giftHolder.geTextView.setText(giftleftNum);
			giftHolder.geTextView.getPaint().setFakeBoldText(true);
			giftHolder.geTextView.setTextColor(context.getResources().getColor(
					com.prinevo.sdk.util.R.color.c9));
			giftHolder.bokeTextView.setVisibility(View.GONE);
			giftHolder.geTextView.setVisibility(View.VISIBLE);
			break;
		case 2:
			// Type 4 gifts replace the jinsheng row with a source line built from getSouce. Other
			// types show remaining stock.
			if(4 == giftBag.getType()){
				giftHolder.jinshengLay.setVisibility(View.GONE);
				giftHolder.scoreTextview.setVisibility(View.VISIBLE);
				giftHolder.bokeTextView.setVisibility(View.GONE);
				giftleftNum = "来源:"+giftBag.getSouce();
				giftHolder.scoreTextview.setText(giftleftNum);
				
			}else{
				giftHolder.jinshengLay.setVisibility(View.VISIBLE);
				giftHolder.scoreTextview.setVisibility(View.GONE);
				
    			// A remaining count of exactly "0" gets the same ended styling as flag 1. Any
    			// other string, e.g. "12", is shown as the count, and ge goes back to normal
    			// weight with its saved colours, undoing ended styling left on this reused row.
    			if("0".equals(giftleftNum)){
    				giftleftNum = "已结束";
    				giftHolder.jinshengTextView.setText("");
    				giftHolder.leftGiftNumTextView.setText("");
    				giftHolder.geTextView.setText(giftleftNum);
    				giftHolder.geTextView.getPaint().setFakeBoldText(true);
    				giftHolder.geTextView.setTextColor(context.getResources().getColor(
    						com.prinevo.sdk.util.R.color.c9));
    				giftHolder.bokeTextView.setVisibility(View.GONE);
    			}else{
    				giftHolder.jinshengTextView.setText("仅剩");
    				giftHolder.leftGiftNumTextView.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c1));
    				giftHolder.leftGiftNumTextView.setText(giftleftNum);
    				giftHolder.geTextView.setText("个");
    				giftHolder.geTextView.getPaint().setFakeBoldText(false);
    				giftHolder.geTextView.setTextColor(giftHolder.geTextColors);
    			}
			}
			// Re-sets the title with each searchText match coloured. This happens only under flag
			// 2, and does nothing when searchText is null, leaving the plain title set above.
			setTextView(giftHolder.titleTextView, giftBag.getTitle());
			
			break;
		default:
			break;
		}
		UniversalImageLoadTool.disPlay(imageUrl, giftHolder.gameImageView,
				R.drawable.default_icon,10);

		giftHolder.giftStatusImageView.setVisibility(View.GONE);
		// The icon's tag carries the bound gift so the shared onTouchListener, which has no
		// position, can find the game id.
		giftHolder.gameImageView.setTag(giftBag);
		giftHolder.gameImageView.setOnTouchListener(onTouchListener);
		// 点击礼包，进入礼包详情界面
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Builds the detail request from the captured gift and the adapter's isShowMore as
				// it is at click time, not at bind time.
				GiftDto giftDto = new GiftDto();
				giftDto.gameId = giftBag.getGame_id();
				giftDto.giftId = giftBag.getGift_id();
				giftDto.isShowMore = isShowMore;
				PageEnter.getInstance().gotoGiftDetail(
						context, giftDto);
				// 统计：礼包详情，列表序号63
				IwyDataStatistics.onEvent(pageId, "1168", "63");
			}
		});
		// 点击游戏图标，进入游戏详情界面
		giftHolder.gameImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GiftPackList gaGiftPackList = (GiftPackList) v.getTag();
				PageEnter.getInstance().toGameIntroducePage(context,
						gaGiftPackList.getGame_id());
				// 统计：游戏详情页1148，列表序号为51
				IwyDataStatistics.onEvent("23", "1148", "51");
			}
		});

		return convertView;
	}

	// 创建视图holder
	public class GiftHolder {
		private ImageView gameImageView = null;
		public TextView titleTextView = null;
		public TextView contentTextView = null;
		public TextView currentPriceTextView = null;
		public TextView scoreTextview = null;
		public RelativeLayout pricelayout = null;
		public LinearLayout price_lay = null;
		public LinearLayout jinshengLay = null;
		public TextView originalPriceTextView = null;
		public TextView leftGiftNumTextView = null;
		private ImageView giftStatusImageView = null;
		private TextView jinshengTextView = null;
		private TextView geTextView = null;
		private ImageView bokeTextView = null;
		private ColorStateList geTextColors = null;
	}

	// 按下时图标变暗，抬起时进入游戏详情
	@SuppressLint("ClickableViewAccessibility")
	public View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			// Returns true for every action, so the icon receives the whole gesture. Down darkens
			// it by 80 per channel; up restores it, opens the game page and logs an event; cancel
			// only restores it.
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				changeLight((ImageView) view, -80);
				break;
			case MotionEvent.ACTION_MOVE:
				break;

			case MotionEvent.ACTION_UP:
				changeLight((ImageView) view, 0);
				GiftPackList gaGiftPackList = (GiftPackList) view.getTag();
				PageEnter.getInstance().toGameIntroducePage(context,
						gaGiftPackList.getGame_id());
				// 统计：游戏详情页1148，列表序号为51
				IwyDataStatistics.onEvent("23", "1148", "51");
				break;
			case MotionEvent.ACTION_CANCEL:
				changeLight((ImageView) view, 0);
				break;

			default:
				break;
			}
			return true;
		}
	};

	private void changeLight(ImageView imageview, int brightness) {
		// A 4x5 colour matrix that keeps each channel and adds brightness to red, green and blue,
		// leaving alpha unchanged. E.g. -80 turns a pixel of (200,150,30) into (120,70,0) after
		// clamping, and 0 gives the identity, which removes the dim.
		ColorMatrix cMatrix = new ColorMatrix();
		cMatrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0,
				brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 });
		imageview.setColorFilter(new ColorMatrixColorFilter(cMatrix));
	}

	/**
	 * Takes effect on the next bind only, so visible rows change only after the list is refreshed.
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	public void setShowMore(boolean flag){
		isShowMore = flag;
	}
	
	/**
	 * Term highlighted in titles by setTextView; null disables highlighting.
	 */
	private String searchText = null;
	
	public void setSearchText(String searchTxt){
		searchText = searchTxt;
	}
	
	public void setPageId(String pageId){
		this.pageId = pageId;
	}
	
	// 高亮标题中的搜索词
	private void setTextView(TextView tView,String content){
		if(null != searchText){
			String text = searchText;
			SpannableStringBuilder style=new SpannableStringBuilder(content);  
			// Pattern.quote makes the term match literally, so characters such as '.' or '+' are
			// not regex operators. Every non-overlapping match gets its own colour span.
			Pattern p=Pattern.compile(Pattern.quote(text));  
			Matcher m=p.matcher(style);  
			while(m.find()){
				style.setSpan(new ForegroundColorSpan(context.getResources().getColor(com.prinevo.sdk.util.R.color.c1)),
						m.start(),m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE); 
			}
			tView.setText(style); 
		}else{
			return;
		}
	}

}
