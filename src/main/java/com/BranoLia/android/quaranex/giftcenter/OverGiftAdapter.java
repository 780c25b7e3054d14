/*
 * Binds a list of GiftPackList records into rows of the gb_recommend_gift_list_item layout.
 * Recycled rows are reused through a GiftHolder kept in each row's tag. The caller sets flag, and
 * optionally isShowMore, before the list is drawn. getView reads flag to choose between an
 * expiry-label layout and an ended-label layout, and the row and icon handlers read it again when
 * touched. Tapping a row opens the gift detail through GiftCenterHelper. Pressing the game icon
 * darkens it via changeLight, and releasing it opens the game page through HomeInfoHelper.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.homeinfo.HomeInfoHelper;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.util.DateUtil;
import com.BranoLia.android.quaranex.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.List;

public class OverGiftAdapter extends BaseAdapter {

	private Context context = null;
	private List<GiftPackList> giftlist = null;

	protected ImageLoader imageLoader = null;
	private DisplayImageOptions imageOptions = null;
	/**
	 * Copied into every GiftDto built by a row click, so it takes effect for clicks made after
	 * setShowMore is called.
	 */
	private boolean isShowMore = false; 

	/** 标识，0=推荐 ， 1=已结束 */
	private int flag;

	public OverGiftAdapter(Context context, List<GiftPackList> giftlist) {
		this.context = context;
		this.giftlist = giftlist;

		imageLoader = ImageLoader.getInstance();
		// Icons are cached in memory and on disk, and default_icon is shown while loading, on
		// failure and for an empty URI, with corners rounded by 10.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon)
				.showImageOnLoading(R.drawable.default_icon)
				.displayer(new RoundedBitmapDisplayer(10)).build();
	}

	@Override
	public int getCount() {
		// A null or empty list, as judged by Utils.listIsEmpty, reports zero rows, so the host
		// asks getView for nothing.
		return Utils.listIsEmpty(giftlist) ? 0 : giftlist.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are not exposed here; a row's record is reached through giftlist and through the
		// icon's tag instead.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressWarnings("deprecation")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GiftHolder holder = null;
		GiftPackList giftBag = giftlist.get(position);
		// With no recycled row, a new one is inflated using parent for layout params but not
		// attached. Each child is then looked up once and the holder is stored in the tag, so
		// later reuse skips findViewById.
		if (null == convertView) {
			holder = new GiftHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gb_recommend_gift_list_item, parent, false);

			holder.gameImageView = (ImageView) convertView
					.findViewById(R.id.gb_game_iamgeview);
			holder.titleTextView = (TextView) convertView
					.findViewById(R.id.gb_title_textview);
			holder.contentTextView = (TextView) convertView
					.findViewById(R.id.gb_gift_content_textview);
			holder.pricelayout = (RelativeLayout) convertView
					.findViewById(R.id.gb_right_layout);
			holder.currentPriceTextView = (TextView) convertView
					.findViewById(R.id.gb_current_price_textview);
			holder.originalPriceTextView = (TextView) convertView
					.findViewById(R.id.gb_original_price_textview);
			holder.leftGiftNumTextView = (TextView) convertView
					.findViewById(R.id.gb_left_num_textview);
			holder.giftStatusImageView = (ImageView) convertView
					.findViewById(R.id.gb_gift_status_imageview);
			holder.bokeTextView = (ImageView) convertView
					.findViewById(R.id.gb_lrft_boke_textview);
			holder.jinshengTextView = (TextView)convertView.findViewById(R.id.gb_lrft_jinsheng_textview);
			holder.geTextView = (TextView)convertView.findViewById(R.id.gb_lrft_ge_textview);
			holder.price_lay = (LinearLayout)convertView.findViewById(R.id.price_lay);
			convertView.setTag(holder);
		} else{
			holder = (GiftHolder) convertView.getTag();			
		}
		
		String url = giftBag.getGame_icon();
		String gameName = giftBag.getGame_name();
		String content = giftBag.getContent();
		String currentprice = giftBag.getCurrent_price();
		String originalprice = giftBag.getOriginal_price();
		String giftleftNum = "";
		giftBag.getUnreceive();

		// The expiry string must parse as an int, or parseInt throws NumberFormatException and the
		// row fails to bind. A value of 0 selects the fixed long-term text in case 0.
		int validateTime = Integer.parseInt(giftBag.getExp_date());

		holder.titleTextView.setText(giftBag.getTitle());
		// Wraps the game name in full-width brackets and colours exactly that prefix #FF7200. For
		// a name "ABC" the prefix is 5 characters, so characters 0 to 5 of prefix plus content are
		// highlighted.
		gameName = "【" + gameName + "】";
		int end = gameName.length();
		SpannableString s = SpanUtil.highlight(gameName + content, "#FF7200",
				0, end);
		holder.contentTextView.setText(s);
		holder.currentPriceTextView.setText(currentprice);
		holder.originalPriceTextView.setText(originalprice);

		// Only flags 0 and 1 have a case; any other value leaves these labels as the recycled row
		// last showed them.
		switch (flag) {
		// 推荐礼包
		case 0:

			// A zero expiry shows a fixed text; otherwise the raw expiry string is formatted by
			// DateUtil.strToDateshotYear. The price block and geTextView are hidden, and
			// jinshengTextView carries the label.
			if (validateTime == 0) {
				giftleftNum = "长期有效";
			} else {
				giftleftNum = DateUtil.strToDateshotYear(giftBag.getExp_date());
			}
			holder.price_lay.setVisibility(View.GONE);
			holder.jinshengTextView.setVisibility(View.VISIBLE);
			holder.geTextView.setVisibility(View.GONE);
			holder.jinshengTextView.setText("截止日期:");
			holder.leftGiftNumTextView.setTextColor(context.getResources().getColor(R.color.c1));
			holder.leftGiftNumTextView.setText(giftleftNum);
			
			break;

		// 已结束礼包
		case 1:
			// The ended text goes into geTextView, bold and coloured c9, while jinshengTextView
			// and leftGiftNumTextView are blanked and bokeTextView is hidden.
			giftleftNum = "已结束";
			
			holder.jinshengTextView.setText("");
			holder.leftGiftNumTextView.setText("");
			holder.geTextView.setText(giftleftNum);
			holder.geTextView.getPaint().setFakeBoldText(true);
			holder.geTextView.setTextColor(context.getResources().getColor(R.color.c9));
			holder.bokeTextView.setVisibility(View.GONE);
			break;
		}

		imageLoader.displayImage(url, holder.gameImageView, imageOptions);
		// 不显示礼包状态
		holder.giftStatusImageView.setVisibility(View.GONE);
		//监听的id为游戏图标
		holder.gameImageView.setTag(giftBag);
		holder.gameImageView.setOnTouchListener(onTouchListener);

		// A new listener per bind captures this row's giftBag. isShowMore and flag are read when
		// the click happens, not when the row is bound.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				GiftDto giftDto = new GiftDto();
				giftDto.gameId = giftBag.getGame_id();
				giftDto.giftId = giftBag.getGift_id();
				giftDto.isShowMore = isShowMore;
				GiftCenterHelper.gotoGiftDetail(context, giftDto);
				
				// 已结束礼包标识
				if (1 == flag) {
					IWUDataStatistics.onEvent("62", "1168", "63");
				}
			}
		});

		return convertView;
	}

	/**
	 * Child views of one row, found once per inflated row and reused whenever that row is
	 * recycled.
	 */
	public class GiftHolder {
		private ImageView gameImageView = null;// 游戏图标
		public TextView titleTextView = null;// 游戏标题描述
		public TextView contentTextView = null;// 礼包内容
		public TextView currentPriceTextView = null;// 当前积分价格
		public RelativeLayout pricelayout = null;// 价格控件
		public LinearLayout price_lay = null;    //积分总控件
		
		public TextView originalPriceTextView = null;// 原始价格
		public TextView leftGiftNumTextView = null;// 剩余数额
		private ImageView giftStatusImageView = null;// 礼包状态控件
		private TextView jinshengTextView = null;//锦生文字
		private TextView geTextView = null;    //个文字
		private ImageView bokeTextView = null;//伯乐图片
	}

	/**
	 * Returning true consumes every touch on the icon, including ACTION_DOWN. The row's click
	 * listener therefore does not fire for touches that start on the icon; the icon opens the game
	 * page instead.
	 */
	public View.OnTouchListener onTouchListener = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_CANCEL:
				changeLight((ImageView) v, 0);
				break;
			case MotionEvent.ACTION_DOWN: {
				// Pressing shifts each colour channel by -80; release and cancel reset the shift
				// to 0 so no tint stays on the icon.
				changeLight((ImageView) v, -80);
			}
				break;
			case MotionEvent.ACTION_UP: {
				changeLight((ImageView) v, 0);
				String pageID = null;
				GiftPackList mGp = (GiftPackList) v.getTag();
				// pageID is "23" for flag 0 and "62" for flag 1; for any other flag it stays null
				// when passed to gotoGamePage.
				if (flag == 0) {
					pageID = "23";
				} else if (1 == flag) {
					pageID = "62";
				}
				HomeInfoHelper.gotoGamePage(context, mGp.getGame_id(),
						mGp.getGame_name(), pageID, -1);

			}
			}
			return true;
		}

	};

	// 改变亮度
	private void changeLight(ImageView imageview, int brightness) {
		// Builds a 4x5 colour matrix that keeps R, G, B and alpha as they are and adds brightness
		// to R, G and B. With -80, a channel of 200 becomes 120, and one of 50 is clamped at 0.
		ColorMatrix matrix = new ColorMatrix();
		matrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0,
				brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1, 0 });
		imageview.setColorFilter(new ColorMatrixColorFilter(matrix));

	}

	/**
	 * Read by getView at bind time and by the click and touch handlers at event time.
	 */
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	public void setShowMore(boolean isShowMore) {
		this.isShowMore = isShowMore;
	}
}
