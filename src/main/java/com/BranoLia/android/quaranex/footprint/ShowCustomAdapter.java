/*
 * Shows a list of DynCustomDto items as grid cells, picking one of several layouts from each
 * item's numeric data type. getItemViewType and getView parse the same data type, so a recycled
 * cell always comes from a cell of matching layout. getView inflates a layout only when no cell is
 * recycled and keeps its child views in a CustomHolder tag; setCustomItemByDatatype then fills the
 * cell and attaches a click listener on every bind. CustomOnClick checks login, records an
 * analytics event and opens a screen chosen by data type; image cells open a picture viewer over
 * all item images.
 */
package com.BranoLia.android.quaranex.footprint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.BranoLia.android.quaranex.giftcenter.GiftCenterHelper;
import com.rentenia.gift.GiftDto;
import com.BranoLia.android.quaranex.homeinfo.HomeInfoHelper;
import com.BranoLia.android.quaranex.homeinfo.TopGameActivity;
import com.BranoLia.android.quaranex.homeinfo.TopPlayerActivity;
import com.rentenia.news.WebDetailActivity;
import com.BranoLia.android.quaranex.playerinfo.DynBaseDto;
import com.BranoLia.android.quaranex.playerinfo.DynUIHelper;
import com.rentenia.util.CommonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ShowCustomAdapter extends BaseAdapter
{
	private Context mContext;
	/**
	 * Can be null, and getCount then reports 0; getView, getItemViewType and the click handler
	 * index it directly, so they rely on positions within its size.
	 */
	private List<DynCustomDto> customDtos;
	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	/**
	 * Passed to the picture viewer when an image cell is tapped, so setPageId must be called
	 * before taps for the viewer to get it.
	 */
	private String mPageId = "";

	public ShowCustomAdapter(Context mContext, List<DynCustomDto> customDtos)
	{
		this.mContext = mContext;
		this.customDtos = customDtos;
		this.imageLoader = ImageLoader.getInstance();
		// One placeholder covers empty URIs, failed loads and loading in progress. Images are
		// cached in memory and on disk, and RGB_565 decodes at 2 bytes per pixel instead of 4.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_dyn_loading)
				.showImageOnFail(R.drawable.default_dyn_loading)
				.showImageOnLoading(R.drawable.default_dyn_loading)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	public void setPageId(String pageId)
	{
		mPageId = pageId;
	}

	@Override
	public int getCount()
	{
		return customDtos == null ? 0 : customDtos.size();
	}

	@Override
	public Object getItem(int position)
	{
		// A position at or past the end yields null instead of throwing.
		return customDtos != null && position < customDtos.size() ? customDtos
				.get(position) : null;
	}

	@Override
	public long getItemId(int position)
	{
		// The id is the position, so it changes whenever the list is reordered or items are
		// inserted.
		return position;
	}

	// 0普通模式,1新闻模式,2签名模式,5发现游戏,6礼包模式,7热门排行,8问答模式
	private final static int TYPE_DEFAULT = 0;
	private final static int TYPE_NEWS = 1;
	private final static int TYPE_SIGNATURE = 2;
	/**
	 * TYPE_PHOTO and TYPE_HEAD are never returned: getItemViewType folds data types 3 and 4 into
	 * TYPE_DEFAULT because all three share the image layout.
	 */
	private final static int TYPE_PHOTO = 3;
	private final static int TYPE_HEAD = 4;
	private final static int TYPE_GAME = 5;
	private final static int TYPE_GIFT = 6;
	private final static int TYPE_RANKING = 7;
	private final static int TYPE_QUESTION = 8;

	private final static int TYPE_TOTAL = 7;

	@Override
	public int getItemViewType(int position)
	{
		int type = TYPE_DEFAULT;
		// The type follows the data type at every position, position 0 included.
		{
			// The data type must be a numeric string, or parseInt throws. This mapping must match
			// the layout choice in getView, or a recycled cell's holder would lack the views its
			// new item needs.
			switch (Integer.parseInt(customDtos.get(position).getDataType()))
			{
			case 0: // 普通图片模式
			case 3: // 相册模式
			case 4: // 头像模式
				type = TYPE_DEFAULT;
				break;
			case 1:
				type = TYPE_NEWS;
				break;
			case 2:
				type = TYPE_SIGNATURE;
				break;
			case 5:
				type = TYPE_GAME;
				break;
			case 6:
				type = TYPE_GIFT;
				break;
			case 7:
				type = TYPE_RANKING;
				break;
			case 8:
				type = TYPE_QUESTION;
				break;
			default:
				type = TYPE_DEFAULT;
				break;
			}
		}
		return type;
	}

	@Override
	public int getViewTypeCount()
	{
		// 类型值直接作为回收下标使用,数量须大于最大的类型值
		return TYPE_QUESTION + 1;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent)
	{
		CustomHolder customHolder = null;
		// A non-null convertView was built for the same view type, so its holder already has the
		// right child views and no inflation is needed.
		if (convertView == null)
		{
			customHolder = new CustomHolder();

			// 有可能是普通模式,新闻模式,签名模式,相册,头像,游戏模式,礼包模式,排行模式,问答模式
			switch (Integer.parseInt(customDtos.get(position).getDataType()))
			{
			// Unknown data types fall through to the image layout, which matches the TYPE_DEFAULT
			// that getItemViewType returns for them.
			default:
			case 0: // 普通图片模式
			case 3: // 相册模式
			case 4: // 头像模式
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.show_custom_default, null);
				customHolder.default_img = (ImageView) convertView
						.findViewById(R.id.default_img);
				break;
			case 1: // 新闻模式
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.show_custom_news, null);
				customHolder.custom_news_layer = (LinearLayout) convertView
						.findViewById(R.id.custom_news_layer);
				customHolder.custom_news_img = (ImageView) convertView
						.findViewById(R.id.custom_news_img);
				customHolder.custom_news_title = (TextView) convertView
						.findViewById(R.id.custom_news_title);
				customHolder.custom_news_content = (TextView) convertView
						.findViewById(R.id.custom_news_content);
				break;
			case 2: // 签名模式
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.show_custom_signature, null);
				customHolder.custom_signature_layer = (LinearLayout) convertView
						.findViewById(R.id.custom_signature_layer);
				customHolder.custom_signature_tv = (TextView) convertView
						.findViewById(R.id.custom_signature_tv);
				break;
			case 5: // 游戏模式
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.show_custom_game, null);
				customHolder.custom_game_layer = (LinearLayout) convertView
						.findViewById(R.id.custom_game_layer);
				customHolder.custom_game_icon = (ImageView) convertView
						.findViewById(R.id.custom_game_icon);
				customHolder.custom_game_title = (TextView) convertView
						.findViewById(R.id.custom_game_title);
				customHolder.custom_game_content = (TextView) convertView
						.findViewById(R.id.custom_game_content);
				break;
			case 6: // 礼包模式
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.show_custom_gift, null);
				customHolder.custom_gift_layer = (RelativeLayout) convertView
						.findViewById(R.id.custom_gift_layer);
				customHolder.custom_gift_img = (ImageView) convertView
						.findViewById(R.id.custom_gift_img);
				customHolder.custom_gift_title = (TextView) convertView
						.findViewById(R.id.custom_gift_title);
				customHolder.custom_gift_nowprice_tv = (TextView) convertView
						.findViewById(R.id.custom_gift_nowprice_tv);
				customHolder.custom_gift_castprice_tv = (TextView) convertView
						.findViewById(R.id.custom_gift_castprice_tv);
				break;
			case 7:

				// 热门排行模式
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.show_custom_ranking, null);

				customHolder.custom_ranking_layer = (LinearLayout) convertView
						.findViewById(R.id.custom_ranking_layer);
				customHolder.custom_ranking_title = (TextView) convertView
						.findViewById(R.id.custom_ranking_tv);
				customHolder.custom_ranking_reason = (TextView) convertView.findViewById(R.id.rank_reason_tv);
				customHolder.custom_ranking_nums = (TextView) convertView
						.findViewById(R.id.rank_nums_tv);

				break;
			case 8:

				// 问答模式
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.show_custom_question, null);

				// Questions use their own layout but keep its views in the game fields, so
				// show_custom_question must contain the same ids as the game layout. The two types
				// never share recycled cells, because their view types differ (8 and 5).
				customHolder.custom_game_layer = (LinearLayout) convertView
						.findViewById(R.id.custom_game_layer);
				customHolder.custom_game_icon = (ImageView) convertView
						.findViewById(R.id.custom_game_icon);
				customHolder.custom_game_title = (TextView) convertView
						.findViewById(R.id.custom_game_title);
				customHolder.custom_game_content = (TextView) convertView
						.findViewById(R.id.custom_game_content);
				break;
			}

			// The holder rides on the cell so later binds skip the findViewById lookups.
			convertView.setTag(customHolder);
		}
		else
		{
			customHolder = (CustomHolder) convertView.getTag();
		}
		// Content and listeners are rebound on every call, new or recycled, so a reused cell never
		// shows or acts on a previous item.
		setCustomItemByDatatype(customDtos.get(position), position,
				customHolder, parent);
		return convertView;
	}

	/**
	 * Builds the list handed to the picture viewer. It keeps every item with a non-empty image, of
	 * any data type, in list order, and removes every occurrence of "small_" from each path.
	 */
	private List<String> getImaegsList(List<DynCustomDto> customs)
	{
		List<String> list = new ArrayList<String>();
		for (DynCustomDto cus : customs)
		{
			if (!TextUtils.isEmpty(cus.getImage()))
			{
				String pic = cus.getImage();
				String str = pic.replace("small_", "");
				list.add(str);
			}
		}
		return list;
	}

	/**
	 * Counts items before position that have a non-empty image, giving this item's index in the
	 * list from getImaegsList. Example: images "small_a.jpg", empty, "small_b.jpg" at positions 0
	 * to 2 give the list ["a.jpg", "b.jpg"], and position 2 gets index 1, which is "b.jpg".
	 */
	private int getImageIndex(int position)
	{
		int index = 0;
		for (int i = 0; i < position && i < customDtos.size(); i++)
		{
			if (!TextUtils.isEmpty(customDtos.get(i).getImage()))
				index++;
		}
		return index;
	}

	/**
	 * 按数据类型填充条目内容并设置点击事件
	 * 
	 * @param dto
	 * @param position
	 */
	private void setCustomItemByDatatype(DynCustomDto dto, int position, CustomHolder customHolder, ViewGroup view)
	{
		// A null data type or holder leaves the cell unbound instead of reaching parseInt.
		if (dto.getDataType() == null || customHolder == null)
			return;

		switch (Integer.parseInt(dto.getDataType()))
		{
		case 1: // 新闻模式
			// Visibility is set in both branches so a recycled news cell does not keep the
			// previous item's hidden or shown picture.
			if (!TextUtils.isEmpty(dto.getImage()))
			{
				customHolder.custom_news_img.setVisibility(View.VISIBLE);
				imageLoader.displayImage(dto.getImage(),
						customHolder.custom_news_img, options);
			}
			else
			{
				customHolder.custom_news_img.setVisibility(View.GONE);
			}

			customHolder.custom_news_title.setText(dto.getTitle());
			customHolder.custom_news_content.setText(dto.getDescription());

			// Replacing the listener on each bind ties the click to this item, not to whatever the
			// cell showed before.
			customHolder.custom_news_layer.setOnClickListener(new CustomOnClick(
					dto));

			break;
		case 2: // 签名模式

			customHolder.custom_signature_tv.setText(dto.getSignature());
			customHolder.custom_signature_layer
					.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							if (CommonUtil.checkLogin(mContext, 2))
							{
								TalkingData
										.onEvent(
												mContext,
												"2_点击百态外链",
												"个人资料",
												"玩家在百态中查看个人资料的点击率");
								// Reads the tag of the parent list view, not of the cell, so
								// calling code must have set it to a DynBaseDto; its uid picks
								// whose profile opens.
								DynBaseDto tag = (DynBaseDto) view.getTag();
								String id = tag.getUid();
								IWYEntrance.enterPersonalInfo(mContext, id);
							}
						}
					});

			break;
		case 5: // 游戏模式

			// Game cells take their icon and name from the item itself.
			imageLoader.displayImage(dto.getGameIcon(),
					customHolder.custom_game_icon, options);
			customHolder.custom_game_title.setText(dto.getGameName());
			customHolder.custom_game_content.setText(dto.getDescription());

			customHolder.custom_game_layer.setOnClickListener(new CustomOnClick(
					dto));

			break;
		case 6: // 礼包模式

			imageLoader.displayImage(dto.getGameIcon(),
					customHolder.custom_gift_img, options);
			customHolder.custom_gift_title.setText(dto.getGameName());
			customHolder.custom_gift_nowprice_tv
					.setText(dto.getCurrentPrice());
			customHolder.custom_gift_castprice_tv.setText(dto
					.getOriginalPrice());

			customHolder.custom_gift_layer.setOnClickListener(new CustomOnClick(
					dto));
			break;

		// 热门排行
		case 7:
			customHolder.custom_ranking_title.setText(dto.getTitle());
			customHolder.custom_ranking_nums.setText(dto.getRanking());
			customHolder.custom_ranking_reason.setText(dto.getReason());

			customHolder.custom_ranking_layer
					.setOnClickListener(new CustomOnClick(dto));
			break;
		case 8:// 问答模式
			// Question items carry no icon of their own, so the icon is looked up by game id in
			// MatchTableBean.
			String gameIcon = MatchTableBean.getGameIcon(dto.getGameId());
			imageLoader.displayImage(gameIcon, customHolder.custom_game_icon, options);
			customHolder.custom_game_title.setText(dto.getTitle());
			customHolder.custom_game_content.setText(dto.getDescription());

			customHolder.custom_game_layer
					.setOnClickListener(new CustomOnClick(dto));
			break;
		case 0: // 普通图片模式
		case 3: // 相册模式
		case 4: // 头像模式
			// 按 gridview 宽度的三分之一设置图片高度
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) customHolder.default_img
					.getLayoutParams();
			// The image is sized from the parent, which must be a GridView, and its layout params
			// must be LinearLayout params. For example, a grid 720 pixels wide gives 720 / 3 - 5 =
			// 235 pixels.
			params.height = (((GridView) view).getWidth()) / 3 - 5;
			customHolder.default_img.setLayoutParams(params);

			imageLoader.displayImage(dto.getImage(),
					customHolder.default_img, options);
			// Only image cells pass their position, which the viewer needs to open at the tapped
			// picture.
			customHolder.default_img.setOnClickListener(new CustomOnClick(
					dto, position));
			break;
		default:
			break;
		}
	}
	
	/**
	 * Only the fields for the inflated layout are filled; the rest stay null. The game fields
	 * serve both game and question cells.
	 */
	class CustomHolder
	{
		ImageView default_img;
		LinearLayout custom_news_layer;
		ImageView custom_news_img;
		TextView custom_news_title;
		TextView custom_news_content;

		LinearLayout custom_signature_layer;
		TextView custom_signature_tv;

		LinearLayout custom_game_layer;
		ImageView custom_game_icon;
		TextView custom_game_title;
		TextView custom_game_content;

		RelativeLayout custom_gift_layer;
		ImageView custom_gift_img;
		TextView custom_gift_title;
		TextView custom_gift_nowprice_tv;
		TextView custom_gift_castprice_tv;

		LinearLayout custom_ranking_layer;
		TextView custom_ranking_title;
		TextView custom_ranking_nums;
		TextView custom_ranking_reason;
	}

	class CustomOnClick implements View.OnClickListener
	{
		DynCustomDto dto;
		/**
		 * Left at 0 by the one-argument constructor; it is read only for image data types, which
		 * always use the two-argument one.
		 */
		int position;

		public CustomOnClick(DynCustomDto dto)
		{
			this.dto = dto;
		}

		public CustomOnClick(DynCustomDto dto, int position)
		{
			this.dto = dto;
			this.position = position;
		}

		@Override
		public void onClick(View v)
		{
			// Every click action, analytics event included, runs only when checkLogin succeeds.
			if (CommonUtil.checkLogin(mContext, 2))
			{
				switch (Integer.parseInt(dto.getDataType()))
				{
				case 1: // 新闻模式

					// The item's type string picks only the analytics label. A type with no
					// matching branch logs no event, but the detail page still opens.
					if ("9".equals(dto.getType()))
					{
						TalkingData.onEvent(mContext, "2_点击百态外链",
								"新游速递", "玩家在百态中查看新游速递的点击率");
					}
					else if ("4".equals(dto.getType()))
					{// 新服开启
						TalkingData.onEvent(mContext, "2_点击百态外链",
								"新服开启", "玩家在百态中查看新服开启的点击率");
					}
					else if ("5".equals(dto.getType()))
					{
						TalkingData.onEvent(mContext, "2_点击百态外链",
								"游戏攻略", "玩家在百态中查看游戏攻略的点击率");
					}
					else if ("8".equals(dto.getType()))
					{
						TalkingData.onEvent(mContext, "2_点击百态外链",
								"重磅推荐", "玩家在百态中查看重磅推荐的点击率");
					}
					else if ("7".equals(dto.getType()))
					{
						TalkingData.onEvent(mContext, "2_点击百态外链",
								"平台新闻", "玩家在百态中查看平台新闻的点击率");
					}
					else if ("3".equals(dto.getType()))
					{
						TalkingData.onEvent(mContext, "2_点击百态外链",
								"游戏公告", "玩家在百态中查看游戏公告的点击率");
					}
					else if ("1".equals(dto.getType()))
					{
						TalkingData.onEvent(mContext, "2_点击百态外链",
								"游戏新闻", "玩家在百态中查看游戏新闻的点击率");
					}
					else if ("0".equals(dto.getType()))
					{
						TalkingData.onEvent(mContext, "2_点击百态外链",
								"游戏活动", "玩家在百态中查看游戏活动的点击率");
					}
					else if ("6".equals(dto.getType()))
					{
						TalkingData.onEvent(mContext, "2_点击百态外链",
								"猜你喜欢", "玩家在百态中查看猜你喜欢的点击率");
					}

					// The detail page gets the item id, game id and name, link URL, subtitle as
					// its title, and type, plus the main title for sharing.
					Intent intent = new Intent();
					intent.setClass(mContext, WebDetailActivity.class);
					intent.putExtra("ID", dto.getId());// 百态内链的id
					intent.putExtra("GAMEID", dto.getGameId());// 百态游戏的id
					intent.putExtra("GAMENAME", dto.getGameName());// 百态游戏的name
					intent.putExtra("URL", dto.getUrl()); // 外链地址
					intent.putExtra("TITLE", dto.getSubtitle());// 外链标题
					intent.putExtra("TYPE", dto.getType()); 
					Log.e("foot", "foot-"+ dto.getId() + "-"+ dto.getUrl()+"-" + dto.getSubtitle()+"-" + dto.getType());
					intent.putExtra("SHARE_TITLE", dto.getTitle());
					mContext.startActivity(intent);
					break;
				case 5: // 游戏
				{
					TalkingData.onEvent(mContext, "2_点击百态外链", "游戏主页",
							"玩家在百态中查看游戏主页的点击率");
					HomeInfoHelper.gotoGamePage(mContext,
							dto.getGameId(), dto.getGameName(), null, -1);
					break;
				}
				case 6: // 礼包
				{
					TalkingData.onEvent(mContext, "2_点击百态外链", "礼包详情",
							"玩家在百态中查看礼包详情的点击率");
					GiftDto giftDto = new GiftDto();
					giftDto.gameId = dto.getGameId();
					giftDto.giftId = dto.getId();
					giftDto.isShowMore = true;
					GiftCenterHelper.gotoGiftDetail(mContext, giftDto);
					break;
				}
				case 7: // 热门排行

					// 游戏榜
					if ("10".equals(dto.getType()))
					{
						TalkingData.onEvent(mContext, "2_点击百态外链",
								"游戏榜", "玩家在百态中查看游戏榜的点击率");
						HomeInfoHelper.gotoTopRank(
								mContext, dto.getId(), dto.getTitle(),
								TopGameActivity.class);
					}
					// 类型12不跳转
					else if ("12".equals(dto.getType()))
					{

					}
					// 用户榜
					else if ("11".equals(dto.getType()))
					{
						TalkingData.onEvent(mContext, "2_点击百态外链",
								"用户榜", "玩家在百态中查看用户榜的点击率");
						HomeInfoHelper.gotoTopRank(
								mContext, dto.getId(), dto.getTitle(),
								TopPlayerActivity.class);
					}
					break;
				case 8:// 问答
				{
					TalkingData.onEvent(mContext, "2_点击百态外链", "问答详情",
							"玩家在百态中查看问答详情的点击率");
					IWYEntrance.enterAnswerDetailActivity(mContext,
							dto.getId());
					break;
				}
				case 0: // 普通图片模式
				case 3: // 相册模式
				case 4: // 头像模式
					// The context must be an Activity. The index and image list are computed at
					// tap time, so they reflect the list as it is then, not when the cell was
					// bound.
					DynUIHelper.gotoPicShow((Activity) mContext, getImageIndex(position),
							getImaegsList(customDtos), mPageId);
					break;
				}
			}
		}
	}
}
