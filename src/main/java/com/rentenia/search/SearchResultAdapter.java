/*
 * Fills a list with search results of one kind, chosen by the SearchItem given at construction:
 * discussion groups, games, RaiderBean entries or players. getView inflates that kind's layout
 * only when no recycled row is offered, then passes the row to a binder that casts the element at
 * that position of the list from setData to the matching bean. Every binder highlights the
 * SearchItem's search text through setTextView and installs a click listener that opens a page and
 * records an IwyDataStatistics event. The group, player and game binders also pick a full-width or
 * indented divider depending on whether the row is last. Elements given to setData must match the
 * SearchItem's type, because the binders cast without checking.
 */
package com.rentenia.search;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.discuss.DiscussGroupEntity;
import com.rentenia.discuss.ViewHolder;
import com.rentenia.game.Dynamic;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.player.Player;
import com.rentenia.search.SearchItem.SearchType;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.CommonUtil;
import com.rentenia.util.DateUtil;
import com.rentenia.util.PageEnter;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.StringUtils;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rows are inflated with a null parent, which this annotation keeps lint from flagging.
 */
@SuppressLint("InflateParams")
public class SearchResultAdapter extends BaseAdapter {
	
	private Context context = null;
	private List<Object> list = null;
	/**
	 * Both sex icons are loaded once here and shared by every player row.
	 */
	private Drawable maleDrawable = null;
	private Drawable femaleDrawable = null;
	/**
	 * Supplies the result kind that picks the row layout and the search text used for
	 * highlighting, both read at bind time.
	 */
	private SearchItem searchItem;
	
	public SearchResultAdapter(Context context,SearchItem searchItem){
		this.context = context;
		this.searchItem=searchItem;

		// Bounds must be set because setCompoundDrawables draws a drawable at its current bounds,
		// so without them the icons would have zero size.
		maleDrawable = context.getResources().getDrawable(R.drawable.sex_male);
		maleDrawable.setBounds(0, 0, maleDrawable.getMinimumWidth(), maleDrawable.getMinimumHeight());
		femaleDrawable = context.getResources().getDrawable(R.drawable.female);
		femaleDrawable.setBounds(0, 0, femaleDrawable.getMinimumWidth(), femaleDrawable.getMinimumHeight());
	}

	@Override
	public int getCount() {
		// Returns 0 when CheckHelper.listIsEmpty reports the list as empty, so no binder runs for
		// such a list.
		return CheckHelper.listIsEmpty(list) ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Hands back the index rather than the bean; the beans are read only inside the binders.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout depends only on searchItem's type, not on the row, so a recycled row is
		// reused as is.
		switch (searchItem.getType()) {
		case SearchType.DISCUSSION_GROUP:
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.search_discuss_group_item,null);
			}
			setDiscussGroupView(convertView, position);
			break;
		case SearchType.GAME:
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.recommend_game_adapter_view,null);
			}
			setGameView(convertView,position);
			break;
		case SearchType.RAIDERS:
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.seach_raider_item,null);
			}
			setRaiderView(convertView,position);
			break;
		case SearchType.PLAYER:
			if(convertView==null){
				convertView=LayoutInflater.from(context).inflate(R.layout.visitor_adapter_view,null);
			}
			setPlayView(convertView,position);
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * Only swaps the reference; the ListView redraws with it after notifyDataSetChanged.
	 */
	public void setData(List<Object> list){
		this.list=list;
	}
	
	private void setRaiderView(View convertView,int position){
		TextView content=(TextView)ViewHolder.getView(convertView, R.id.conent_tv);
		TextView from=(TextView)ViewHolder.getView(convertView, R.id.game_tv);
		ImageView img=(ImageView)ViewHolder.getView(convertView, R.id.img);

		// Casts without a type check, so this list must hold RaiderBean objects at bind time.
		final RaiderBean raiderBean=(RaiderBean)list.get(position);
		if(raiderBean!=null){
			// An empty title clears the text so a recycled row does not keep the previous row's
			// title.
			if (!CheckHelper.isNullOrEmpty(raiderBean.getTitle())) {
				setTextView(content, raiderBean.getTitle());
			} else {
				content.setText("");
			}
			if (!CheckHelper.isNullOrEmpty(raiderBean.getComeFrom())) {
				from.setText(raiderBean.getComeFrom());
			} else {
				from.setText("");
			}
			// With no image URL the ImageView is removed from the layout rather than left blank.
			if(!CheckHelper.isNullOrEmpty(raiderBean.getImage())){
				UniversalImageLoadTool.disPlay(raiderBean.getImage(), img, R.drawable.default_loading_square_image);
				img.setVisibility(View.VISIBLE);
			}else{
				img.setVisibility(View.GONE);
			}
		}

		// The listener is replaced on every bind, so a recycled row opens the bean it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bean's id and jump type together decide which web detail page opens.
				PageEnter.getInstance().gotoWebDetail(context, raiderBean.getId(), null, raiderBean.getJumpType());

				IwyDataStatistics.onEvent("178", "1449", "77");
			}
		});
	}
	
	private void setDiscussGroupView(View convertView,int position) {
		ImageView icon = (ImageView)ViewHolder.getView(convertView, R.id.item_icon);
		TextView title = (TextView)ViewHolder.getView(convertView, R.id.item_title);
		TextView description = (TextView)ViewHolder.getView(convertView, R.id.item_description);
		TextView lvLimit = (TextView)ViewHolder.getView(convertView, R.id.item_limit);
		View lineView = ViewHolder.getView(convertView, R.id.item_line);
		
		final DiscussGroupEntity entity = (DiscussGroupEntity)list.get(position);
		if(entity!=null){
			UniversalImageLoadTool.disPlay(entity.getImage(), icon,R.drawable.default_loading_square_image,4);
			
			setTextView(title, entity.getTitle());
			
			// The description is a fixed label followed by the group id, and it is cleared when
			// the id is empty.
			if(!TextUtils.isEmpty(entity.getId()))
				description.setText("话题组号:"+entity.getId());
			else
				description.setText("");
			
			if (!TextUtils.isEmpty(entity.getLevelLimit())) {
				// The limit arrives as a numeric string: for example "3" shows "Lv.3", while "0"
				// hides the badge.
				if (Integer.parseInt(entity.getLevelLimit()) > 0) {
					lvLimit.setText("Lv."+entity.getLevelLimit());
					lvLimit.setVisibility(View.VISIBLE);
				}
				else
					lvLimit.setVisibility(View.GONE);
			}
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) lineView.getLayoutParams();
			// Last row check: with 5 groups, position 4 gets a full-width divider (margin 0),
			// positions 0 to 3 get the indent.
			if(position >= list.size() - 1) {
				params.leftMargin=0;
			}
			else {
				// The 85 dp indent goes through DeviceInfo.dip2px to get the pixel margin for this
				// device.
				params.leftMargin= DeviceInfo.dip2px(context, 85);
			}
			// Re-setting the params is what makes the changed margin take effect on the view.
			lineView.setLayoutParams(params);
		
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String groupId = entity.getId();
					// The level limit travels with the group id so the next page receives it too.
					PageEnter.getInstance().toDiscussListPage(context, groupId, entity.getLevelLimit());

					IwyDataStatistics.onEvent("178", "1241", "89");
				}
			});
		}
	}
	
	private void setPlayView(View convertView,int position){
		ImageView headImageView=null;
		TextView nickNameTextView=null;
		LinearLayout sexLayout=null;
		TextView ageTextView=null;
		TextView levelTextView=null;
		TextView identyTextView=null;
		ImageView imageCountImageView=null;
		TextView timeTextView=null;
		TextView positionTextView=null;
		final ImageView fullLineImageView;
		final ImageView notFullLineImageView;
		
		headImageView=(ImageView)ViewHolder.getView(convertView, R.id.head_imageview);
		nickNameTextView=(TextView)ViewHolder.getView(convertView, R.id.nickname_textivew);
		sexLayout=(LinearLayout)ViewHolder.getView(convertView, R.id.sex_layout);
		ageTextView=(TextView)ViewHolder.getView(convertView, R.id.age_textivew);
		levelTextView=(TextView)ViewHolder.getView(convertView, R.id.level_textivew);
		identyTextView=(TextView)ViewHolder.getView(convertView, R.id.identy_textivew);
		imageCountImageView=(ImageView)ViewHolder.getView(convertView, R.id.imagecont_imageview);
		timeTextView=(TextView)ViewHolder.getView(convertView, R.id.time_textivew);
		positionTextView=(TextView)ViewHolder.getView(convertView, R.id.position_textivew);
		fullLineImageView=(ImageView)ViewHolder.getView(convertView, R.id.full_line);
		notFullLineImageView=(ImageView)ViewHolder.getView(convertView, R.id.not_full_line);
		
		final Player player=(Player)list.get(position);
		if(player!=null){
			UniversalImageLoadTool.disPlay(player.getImage(), headImageView,
					R.drawable.default_loading_circle_image,360);
			// When CommonUtil.isNumeric accepts the search text, the match is highlighted in the
			// ID line; otherwise it is highlighted in the nickname. For example "12345" marks
			// digits of the uid, while "tom" marks the name.
			if(CommonUtil.isNumeric(searchItem.getAddText())){
				nickNameTextView.setText(player.getNickName());
				setTextView(timeTextView, "爱网游号:"+player.getUid());
			}else{
				setTextView(nickNameTextView, player.getNickName());
				timeTextView.setText("爱网游号:"+player.getUid());
			}
			String sex=player.getSex();
			// A null, empty or "0" sex gets the male icon and background, and any other value gets
			// the female ones.
			if(CheckHelper.isNullOrEmpty(sex)||"0".equals(sex)){
				sexLayout.setBackgroundResource(R.drawable.c5_tangle_crile_bg);
				ageTextView.setCompoundDrawables(maleDrawable, null, null, null);
			}else{
				sexLayout.setBackgroundResource(R.drawable.c4_tangle_crile_bg);
				ageTextView.setCompoundDrawables(femaleDrawable, null, null, null);
			}
			// The shown age is computed by DateUtil from the birthday, not stored on the player.
			ageTextView.setText(DateUtil.currentAge(player.getBirthday()));
			levelTextView.setText("Lv."+player.getLevel());
			identyTextView.setText(player.getIdentity());
			// The photo count arrives as a string; any positive value shows the photo indicator.
			int imageCount=Integer.valueOf(player.getImageCount());
			imageCountImageView.setVisibility(imageCount>0 ? View.VISIBLE : View.GONE);
			positionTextView.setText(player.getCity());
			// Exactly one of the two divider images is visible: the full one on the last row, the
			// indented one elsewhere.
			boolean last=position>=list.size()-1;
			fullLineImageView.setVisibility(last ? View.VISIBLE : View.GONE);
			notFullLineImageView.setVisibility(last ? View.GONE : View.VISIBLE);
			
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String viewIndex = player.getUid();
					// The uid is what identifies the card page to open.
					PageEnter.getInstance().toUserCardPage(context, viewIndex);

					IwyDataStatistics.onEvent("178", "1102", "20");
				}
			});
		}
	}

	private void setGameView(View convertView,int position){
		TextView typeTextView=null;
		TextView nameTextView=null;
		TextView playerNumTextView=null;
		TextView sizetView=null;
		ImageView imageView=null;
		LinearLayout dynLayout=null;
		TextView dynConetnTextView=null;
		ImageView fullLineImageView=null;
		ImageView notFullLineImageView=null;
		
		imageView=(ImageView)ViewHolder.getView(convertView, R.id.icon_imageview);
		nameTextView=(TextView)ViewHolder.getView(convertView, R.id.name_textview);
		typeTextView=(TextView)ViewHolder.getView(convertView, R.id.type_textview);
		playerNumTextView=(TextView)ViewHolder.getView(convertView, R.id.player_num_textview);
		sizetView=(TextView)ViewHolder.getView(convertView, R.id.game_size_textview);
		dynLayout=(LinearLayout)ViewHolder.getView(convertView, R.id.dyn_layout);
		dynConetnTextView=(TextView)ViewHolder.getView(convertView, R.id.dyn_content_textview);
		fullLineImageView=(ImageView)ViewHolder.getView(convertView, R.id.full_line);
		notFullLineImageView=(ImageView)ViewHolder.getView(convertView, R.id.not_full_line);
		
		final MatchTableBean game=(MatchTableBean) list.get(position);
		String name=game.getGameName();
		String type=game.getTypeName();
		String icon=game.getGameIcon();
		String playerNum=game.getFansCount();
		String size=game.getAppSize();
		Dynamic dynamic=game.getDynamic();
		// A missing Dynamic counts as empty content, which hides the whole dynamic block below.
		String dynContent= null==dynamic ? "" : dynamic.getContent();
		
		UniversalImageLoadTool.disPlay(icon, imageView, R.drawable.default_icon);
		setTextView(nameTextView, name);
		typeTextView.setText(type);
		// The raw fan count is formatted by StringUtils.formatNumString and followed by a fixed
		// suffix.
		playerNumTextView.setText(StringUtils.formatNumString(playerNum)+"人在玩");
		typeTextView.setText(type);
		// The app size is parsed as a byte count and turned into a readable size with units by
		// Formatter.formatFileSize.
		String gameSize=Formatter.formatFileSize(context, Long.parseLong(size));
		sizetView.setText(gameSize);
		dynLayout.setVisibility(CheckHelper.isNullOrEmpty(dynContent)?View.GONE:View.VISIBLE);
		dynConetnTextView.setText(dynContent);

		// With valid positions this is the same last-row test as the player binder's.
		boolean last= position==list.size()-1;
		fullLineImageView.setVisibility(last ? View.VISIBLE : View.GONE);
		notFullLineImageView.setVisibility(last ? View.GONE : View.VISIBLE);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PageEnter.getInstance().toGameIntroducePage(context, game.getGameId());

				IwyDataStatistics.onEvent("178", "1149", "51");
			}
		});
	}
	
	/**
	 * <p>Title:搜索关键字高亮显示</p>
	 */
	private void setTextView(TextView textView,String content) {
		// Search text is trimmed, so surrounding spaces typed by the user do not stop matches.
		String text = searchItem.getAddText().trim();
		SpannableStringBuilder highlightText = new SpannableStringBuilder(content);

		// Quoting makes regex characters literal: for example a search for "a+b" only matches the
		// text "a+b".
		Pattern p = Pattern.compile(Pattern.quote(text));
		Matcher m = p.matcher(highlightText);
		// Each occurrence gets its own span: searching "ab" in "abcab" colors ranges 0–2 and 3–5.
		while (m.find()) {
			// A new span object is needed per match because one span instance can cover only one
			// range.
			ForegroundColorSpan span = new ForegroundColorSpan(context.getResources().getColor(com.prinevo.sdk.util.R.color.c1));
			// Exclusive ends keep text inserted at a match boundary from taking the highlight
			// color.
			highlightText.setSpan(span, m.start(), m.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		textView.setText(highlightText);
	}

}
