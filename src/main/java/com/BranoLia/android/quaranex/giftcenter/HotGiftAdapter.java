/*
 * Binds a list of gift packs to recycled list rows. Each row shows the game icon loaded by
 * ImageLoader, the title, the content prefixed by the game name in highlighted brackets, the
 * current and original prices, and a status area. The status is chosen by comparing the pack's
 * start and end times with the server time given to the constructor. Child views are looked up
 * once and cached in a GiftHolder stored as the row's tag. Pressing the icon darkens it; releasing
 * restores it and opens the game page for the pack stored on the icon.
 */
package com.BranoLia.android.quaranex.giftcenter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.homeinfo.HomeInfoHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;
import com.rentenia.gift.GiftPackList;

public class HotGiftAdapter extends BaseAdapter {

	private Context context = null;
	private List<GiftPackList> giftBags = null;
	protected ImageLoader imageLoader = null;
	private DisplayImageOptions imageOptions = null;
	/**
	 * Server time as an int; every pack's start and end strings are parsed and compared against
	 * it, so they must use the same units.
	 */
	private int severTime;

	public HotGiftAdapter(Context context, List<GiftPackList> giftBags, int severTime) {
		this.context = context;
		this.giftBags = giftBags;
		this.severTime = severTime;
		imageLoader = ImageLoader.getInstance();
		// Caches in memory and on disk, shows the default icon while loading, on failure and for
		// an empty URL, and rounds corners with radius 10.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon)
				.showImageOnLoading(R.drawable.default_icon)
				.displayer(new RoundedBitmapDisplayer(10)).build();
	}

	@Override
	public int getCount() {
		// The caller's list is kept rather than copied, so its current size is read on each call.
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

	public class GiftHolder {

		private ImageView gameImageView = null;
		public TextView titleTextView = null;
		
		
		public TextView contentTextView = null;
		public TextView currentPriceTextView = null;
		
		public RelativeLayout pricelayout = null;
		public TextView originalPriceTextView = null;
		public TextView leftGiftNumTextView = null;
		private ImageView giftStatusImageView = null;
		
		
		private TextView jinshengTextView = null ;
		private TextView geTextView = null ;
		private ImageView bokeTextView = null ;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftHolder giftHolder = null;

		if (convertView == null) {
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
			giftHolder.bokeTextView=(ImageView) convertView
			        .findViewById(R.id.gb_lrft_boke_textview);
			giftHolder.jinshengTextView=(TextView) convertView
			        .findViewById(R.id.gb_lrft_jinsheng_textview);
			giftHolder.geTextView=(TextView) convertView
			        .findViewById(R.id.gb_lrft_ge_textview);
			convertView.setTag(giftHolder);

		} else {
			giftHolder = (GiftHolder) convertView.getTag();
		}
		
		GiftPackList giftBag = giftBags.get(position);
		String imageUrl = giftBag.getGame_icon();
		String gameName = giftBag.getGame_name();
		String content = giftBag.getContent();
		String currentPrice = giftBag.getCurrent_price();
		String originalPrice = giftBag.getOriginal_price();
		String giftleftNum = giftBag.getUnreceive();
		String exChange = giftBag.getExChange();
		
		giftHolder.titleTextView.setText(giftBag.getTitle());
		
		// Example: game name "ABC" gives 【ABC】 of length 5, so the range 0 to 5 passed to
		// highlight covers exactly the bracketed name; a null name becomes the text "null" inside
		// the brackets.
		String gName = "【" + gameName + "】";// 改颜色
		int gNameLength = gName.length();
		
		SpannableString spannableString = SpanUtil.highlight(gName+content, "#FF7200", 0, gNameLength);
		giftHolder.contentTextView.setText(spannableString);
		giftHolder.currentPriceTextView.setText(currentPrice);
		giftHolder.originalPriceTextView.setText(originalPrice);
		
		// Both parses throw NumberFormatException if a time is null or not a decimal integer, so
		// every pack needs numeric start and end strings.
		int startTime = Integer.parseInt(giftBag.getmAtimeStart());
		int endTime = Integer.parseInt(giftBag.getAtime_end());
		
		// 复用的视图可能隐藏过该控件
		giftHolder.geTextView.setVisibility(View.VISIBLE);
		// Branch order matters. Not started is checked first, then running (end 0 counts as open
		// unless start is also 0), then ended, then long-term.
		if (startTime > severTime && startTime != 0) {// 即将开抢
			giftleftNum = "即将开抢";
			giftHolder.jinshengTextView.setText("");
			giftHolder.leftGiftNumTextView.setText("");
			giftHolder.geTextView.setText(giftleftNum);
			giftHolder.geTextView.getPaint().setFakeBoldText(true);
			giftHolder.geTextView.setTextColor(context.getResources().getColor(R.color.c1));
			giftHolder.bokeTextView.setVisibility(View.GONE);
			
		} else if (startTime <= severTime
				&& (endTime >= severTime || endTime == 0)
				&& !(startTime == 0 && endTime == 0)) {
			// Only the exact text "0" counts as sold out; null or any other count goes to the
			// remaining-count branch, because the equals check fails before trim is reached.
			if ("0".equals(giftleftNum) && !"".equals(giftleftNum.trim())) {// 出现个位数0
				giftleftNum = "抢光了";
				giftHolder.bokeTextView.setVisibility(View.VISIBLE);
				giftHolder.jinshengTextView.setText("");
				giftHolder.leftGiftNumTextView.setText("");
				giftHolder.geTextView.setText(giftleftNum);
				giftHolder.geTextView.getPaint().setFakeBoldText(true);
				giftHolder.geTextView.setTextColor(context.getResources().getColor(R.color.c1));
			}else{
				// Clears any background a reused row may carry, then sets the label, count and
				// unit texts and unbolds the unit.
				giftHolder.jinshengTextView.setBackgroundResource(0);
				giftHolder.jinshengTextView.setText("仅剩");
				giftHolder.geTextView.setText("个");
				giftHolder.leftGiftNumTextView.setTextColor(context.getResources().getColor(R.color.c1));
				giftHolder.leftGiftNumTextView.setText(giftleftNum);
				giftHolder.geTextView.getPaint().setFakeBoldText(false);
				giftHolder.bokeTextView.setVisibility(View.GONE);
				giftHolder.geTextView.setTextColor(context.getResources().getColor(R.color.black));
				giftHolder.bokeTextView.setVisibility(View.GONE);
				
			}
		} else if (endTime < severTime && endTime != 0) {// 已结束
			giftleftNum = "已结束";
			giftHolder.jinshengTextView.setText("");
			giftHolder.leftGiftNumTextView.setText("");
			giftHolder.geTextView.setText(giftleftNum);
			giftHolder.geTextView.getPaint().setFakeBoldText(true);
			giftHolder.geTextView.setTextColor(context.getResources().getColor(R.color.c9));
			giftHolder.bokeTextView.setVisibility(View.GONE);
		} else if (endTime == 0 && startTime==0) {// 长期有效
			
			giftleftNum = "长期有效";
			// The only branch that hides geTextView; it puts the label in jinshengTextView and the
			// long-term text in the count view.
			giftHolder.jinshengTextView.setVisibility(View.VISIBLE);
			giftHolder.geTextView.setVisibility(View.GONE);
			giftHolder.jinshengTextView.setText("截止日期:");
			giftHolder.leftGiftNumTextView.setTextColor(context.getResources().getColor(R.color.c1));
			giftHolder.leftGiftNumTextView.setText(giftleftNum);
			giftHolder.bokeTextView.setVisibility(View.GONE);
			
		}
		
		// The marker image and price layout are shown only when the exchange string equals the
		// text of the IMAGE code; no branch here hides pricelayout.
		if (exChange != null) {
			if (String.valueOf(GiftPackList.IMAGE).equals(exChange)) {
				giftHolder.giftStatusImageView.setVisibility(View.VISIBLE);
				giftHolder.pricelayout.setVisibility(View.VISIBLE);
			} else {
				giftHolder.giftStatusImageView.setVisibility(View.GONE);
			}
		} else {
			giftHolder.giftStatusImageView.setVisibility(View.GONE);
		}

		imageLoader.displayImage(imageUrl, giftHolder.gameImageView, imageOptions);
		// The pack rides on the icon's tag because every row shares one touch listener, which
		// reads the pack back on release.
		giftHolder.gameImageView.setTag(giftBag);
		giftHolder.gameImageView.setOnTouchListener(onTouchListener);
		return convertView;
	}

	public View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// Pressing shifts each color channel by -80; release and cancel reset it to 0.
				changeLight((ImageView) v, -80);
				break;
			}
			case MotionEvent.ACTION_UP: {
				changeLight((ImageView) v, 0);
				//利用此处传递的数据
				GiftPackList gameInfo = (GiftPackList) v.getTag();
				HomeInfoHelper.gotoGamePage(context, gameInfo.getGame_id(),
						gameInfo.getGame_name(),
						"58", -1);
				break;
			}
			case MotionEvent.ACTION_CANCEL:
				changeLight((ImageView) v, 0);
				break;
			}
			// Returning true for every action consumes the press, which keeps the up and cancel
			// events coming to this listener.
			return true;
		}
	};

	/**
	 * Identity 4x5 color matrix whose fifth column adds brightness to red, green and blue and
	 * leaves alpha unchanged. With -80, a red value of 200 becomes 120 and 50 clamps to 0, while 0
	 * restores the original colors.
	 */
	private void changeLight(ImageView imageview, int brightness) {
		ColorMatrix matrix = new ColorMatrix();
		matrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0,
				brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 });
		imageview.setColorFilter(new ColorMatrixColorFilter(matrix));
	}

}
