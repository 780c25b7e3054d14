/*
 * Binds a list of event records to list rows, reusing each inflated row through a holder kept in
 * its tag. Each row gets a title, with the game name highlighted in front when gameHidden is 0, a
 * status label worked out from three integer times, an optional rebate amount, a description and a
 * type tag. The icon comes from Universal Image Loader. A tap on the icon opens the game page only
 * if the game id is in the local game table, which is loaded once in the constructor.
 */
package com.BranoLia.android.quaranex.find;

import android.content.Context;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.gamecenter.DownloadButtonLay;
import com.BranoLia.android.quaranex.gamecenter.DownloadGameDto;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.BranoLia.android.quaranex.giftcenter.SpanUtil;
import com.BranoLia.android.quaranex.homeinfo.HomeInfoHelper;
import com.rentenia.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.HashMap;
import java.util.List;
import com.rentenia.news.EventHallDto;

public class EventHallAdapter extends BaseAdapter {
	/**
	 * Child views found once per inflated row and reused whenever the row is recycled.
	 */
	class Holder{
		TextView title_tv;				//标题 
		TextView description_tv;		//活动介绍
		TextView time_type;				//活动类型   火热进行中  即将开始    已结束
		TextView game_type ;			//游戏类型 		
		ImageView pic_img;				//活动图片
		TextView time_tv;				//活动时间
		TextView money_tv;				//返利
		RelativeLayout diverLayout;		//分割线
		DownloadButtonLay download_llay;//下载按钮
		LinearLayout layout;		//金额显示布局
	}
	protected int gameHidden;			//是否显示下载按钮：0 显示，其他 不显示 
	private Context context;
	private List<EventHallDto> glDtos = null;
	private String type;		// 活动分类，"0" 时显示活动类型标签
	private DisplayImageOptions imageOptions = null;
	protected ImageLoader imageLoader = null;
	/**
	 * Local game table keyed by game id; it decides whether an icon tap opens a game page.
	 */
	private HashMap<String, MatchTableBean> allGameInfo;
	public EventHallAdapter(Context c, List<EventHallDto> glDtos,String type,int gameHidden){
		this.context = c;
		// The list reference is stored as passed, so getCount and getView read whatever the
		// caller's list holds at that moment.
		this.glDtos = glDtos;
		this.type = type;
		this.gameHidden = gameHidden;
		
		imageLoader = ImageLoader.getInstance();
		// Icons are cached in memory and on disk, show default_icon while loading, on failure or
		// for an empty URI, and are drawn with rounded corners of radius 10.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.default_icon)
				.showImageOnFail(R.drawable.default_icon)
				.showImageOnLoading(R.drawable.default_icon)
				.displayer(new RoundedBitmapDisplayer(10))
				.build();
		allGameInfo = MatchTableBean.loadFromLocal();
	}
	@Override
	public int getCount() {
		return glDtos.size();
	}
	@Override
	public Object getItem(int position) {
		return glDtos.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder;
		if(convertView == null){
			holder = new Holder();
			convertView = View.inflate(context, R.layout.event_hall_lay_item, null);
			holder.title_tv = (TextView)convertView.findViewById(R.id.title_tv);
			holder.description_tv = (TextView)convertView.findViewById(R.id.game_introduce_tv);
			holder.time_type = (TextView)convertView.findViewById(R.id.event_time_type);
			holder.game_type = (TextView)convertView.findViewById(R.id.type);
			holder.pic_img = (ImageView)convertView.findViewById(R.id.game_icon_img);
			holder.time_tv = (TextView)convertView.findViewById(R.id.event_time);
			holder.money_tv = (TextView)convertView.findViewById(R.id.money);
			holder.download_llay = (DownloadButtonLay) convertView.findViewById(R.id.download);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.meny_lay);
			holder.diverLayout = (RelativeLayout) convertView.findViewById(R.id.diver_layout);
			// The divider is made visible once, when the row is inflated.
			holder.diverLayout.setVisibility(View.VISIBLE);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		final EventHallDto dto = glDtos.get(position);
		
		String highName = null;
		SpannableString span = null;
		// Applies only when gameHidden is 0 and a game name exists. The bracketed name is coloured:
		// "ABC" gives "【ABC】", so end is 5 and characters 0 to 5 are highlighted.
		if (dto.getGameName() != null && 0 == gameHidden) {//礼包显示修改(游戏名)
			highName = "【" + dto.getGameName() +"】";
			int end = highName.length();
			span = SpanUtil.highlight(highName + dto.getTitle(), "#FF7200", 0, end);
			holder.title_tv.setText(span);
			DownloadGameDto item = dto.getDownloadGameDto();
			holder.download_llay.setTag(item);
			
			holder.download_llay.initStatus(item);
			holder.download_llay.setFrom(6);
			holder.download_llay.setVisibility(View.VISIBLE);
		}else{
			holder.title_tv.setText(dto.getTitle());
			holder.download_llay.setVisibility(View.GONE);
		}
		// Whichever branch ran above, the download button ends up hidden; the branch still sets
		// its tag and status.
		holder.download_llay.setVisibility(View.GONE);//隐藏游戏下载
		
		// The three times must parse as integers, or parseInt throws. Now strictly between start
		// and end gives the running label with the end date; now at or before start gives the
		// upcoming label; anything else is ended. With start 100 and end 200, now 150 is running
		// and now 100 is upcoming, so every row gets a label.
		int stime = Integer.parseInt(dto.getStime());
		int etime = Integer.parseInt(dto.getEtime());
		int nowtime = Integer.parseInt(dto.getTime());
		if (nowtime > stime && nowtime < etime) {
			holder.time_type.setText("火热进行中");
			holder.time_tv.setText("(截止:"+ DateUtil.strToDateshotMonth(dto.getEtime()) + ")");
			holder.time_tv.setVisibility(View.VISIBLE);
		}else if(nowtime <= stime){
			holder.time_type.setText("即将开始");
			holder.time_tv.setText("(开始:"+ DateUtil.strToDateshotMonth(dto.getStime()) + ")");
			holder.time_tv.setVisibility(View.VISIBLE);
		}else if(nowtime >= etime){
			holder.time_type.setText("已结束");
			holder.time_tv.setVisibility(View.GONE);
		}
		// A rebate is shown only when it is present and is neither "0" nor empty.
		if (dto.getRebate() != null && !"0".equals(dto.getRebate()) && !"".equals(dto.getRebate())) {
			holder.money_tv.setText(dto.getRebate());
			holder.layout.setVisibility(View.VISIBLE);
		}else {
			holder.layout.setVisibility(View.GONE);
		}
		if (dto.getDescription() != null) {
			holder.description_tv.setText(dto.getDescription());
			holder.description_tv.setVisibility(View.VISIBLE);
		}else {
			holder.description_tv.setVisibility(View.GONE);
		}
		
		// The type tag appears only for type "0"; the platform-activity name gets the long
		// background and any other name the short one.
		if (!"0".equals(type)) {
			holder.game_type.setVisibility(View.GONE);
		}else {
			if ("平台活动".equals(dto.getTypeName())) {
				holder.game_type.setBackgroundResource(R.drawable.event_hall_type_chang);
			}else{
				holder.game_type.setBackgroundResource(R.drawable.event_hall_type_duan);
			}
			holder.game_type.setText(dto.getTypeName());
		}
		
		// Loading runs through the shared loader, so a recycled row gets a new request for its own
		// image.
		imageLoader.displayImage(dto.getImage(), holder.pic_img,imageOptions);
		holder.pic_img.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Game ids "0" and "10000" never open a page, nor does any id missing from the
				// local table; "98" is the page id the activity also reports.
				if (!"0".equals(dto.getGameId()) && !"10000".equals(dto.getGameId())) {
					MatchTableBean localGameInfo = allGameInfo.get(dto.getGameId());
					if (null != localGameInfo) {
						TalkingData.onEvent(context, "2_活动中心点击操作", "点击游戏", "点击游戏icon");
						HomeInfoHelper.gotoGamePage(context, dto.getGameId(), dto.getGameName(), "98", -1);
					}
				}
			}
		});
		// Only the icon of a game in the local table takes the tap; any other leaves it to the row.
		holder.pic_img.setClickable(!"0".equals(dto.getGameId()) && !"10000".equals(dto.getGameId()) && null != allGameInfo.get(dto.getGameId()));
		return convertView;
	}

}
