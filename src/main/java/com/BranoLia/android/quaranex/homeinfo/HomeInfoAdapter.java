/*
 * Binds a list of HomeInfoDto feed cards to one shared row layout and sends taps to navigation
 * helpers and analytics calls. getView reuses a cached holder of views and first resets a baseline
 * of visibility and gravity. It then picks a branch from the card's type id string, which sets
 * backgrounds, bottom buttons and nested grids. Some branches fill nested grids through news() or
 * heavy(). Every clickable view is tagged with its row's dto and shares one BtnListener, while
 * grid item taps go to GridItemOnClickListener, which reads the child list stored as the grid's
 * tag. The from value passed to setFrom decides whether ranking-related TalkingData events fire.
 */
package com.BranoLia.android.quaranex.homeinfo;

import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.chat.IWYEntrance;
import com.rentenia.thirdsdk.ImageOptions;
import com.BranoLia.android.quaranex.giftcenter.GiftCenterHelper;
import com.rentenia.gift.GiftDto;
import com.rentenia.pendent.FImageLoader;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.rentenia.util.CommonUtil;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.ToastHelper;
import com.BranoLia.android.quaranex.util.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.rentenia.gift.BaseInfoDto;
import com.rentenia.gift.HomeRelativeLayout;
import com.rentenia.gift.PlayerAdapter;
import com.rentenia.news.WebDetailActivity;

/**
 * Rows are never looked up through getItem or getItemId; clicks are resolved from tags set on the
 * inner views, so callers wanting row data use getDataList.
 */
public class HomeInfoAdapter extends BaseAdapter {

    public List<HomeInfoDto> getDataList() {
        return mDataList;
    }

    /**
     * Stores the caller's list reference as is; this method does not call notifyDataSetChanged, so
     * a refresh after replacing data depends on the caller.
     */
    public void setDataList(List<HomeInfoDto> mDataList) {
        this.mDataList = mDataList;
    }

    /**
     * Stays null until setDataList is called; getCount reports 0 for null, and getView indexes it
     * directly, so it is only read once a list is set.
     */
    private List<HomeInfoDto> mDataList;
    private Context mContext;

    /**
     * Builds the four image options and both listeners once, so every row and every child grid
     * adapter shares them instead of allocating them on each getView call.
     */
    public HomeInfoAdapter(Context context) {
        this.mContext = context;
        mImageLoader = ImageLoader.getInstance();
        mGameOptions = ImageOptions.initImageOptions(R.drawable.default_icon);
        mSmallOptions = ImageOptions.initImageOptions(R.drawable.home_default_little_img);
        mRound15Options = ImageOptions.initImageOptions(R.drawable.home_default_big_img,
                15);
        mRoundOptions = ImageOptions.initImageOptions(R.drawable.default_head_img,
                90);
        mBtnListener = new BtnListener();
        mGridItemOnClickListener = new GridItemOnClickListener();
        initMap();
    }

    /**
     * Used for head_img and passed to TopGameAdapter and TopAdapter.
     */
    private DisplayImageOptions mGameOptions;
    /**
     * Used only by NewsAdapter for the small images in the type 7 news grid.
     */
    private DisplayImageOptions mSmallOptions;
    /**
     * Used only for big_img, loaded through FImageLoader rather than mImageLoader.
     */
    private DisplayImageOptions mRound15Options;
    /**
     * Shared by TopAdapter and PlayerAdapter for the person images in the ranking and player
     * grids.
     */
    private DisplayImageOptions mRoundOptions;
    private ImageLoader mImageLoader;
    private BtnListener mBtnListener;
    /**
     * Read only by BtnListener for person_grid_rlay taps on types 9, 4, 5 and 6; a type with no
     * entry, such as "6", gets a null title from HashMap.get.
     */
    private Map<String, String> titleMap = new HashMap<String, String>();
    /**
     * Attached to the inner grid only by the type 7, 10, 11 and 12 branches; the other types leave
     * the grid without this listener.
     */
    private GridItemOnClickListener mGridItemOnClickListener;

    /**
     * Rebuilds titleMap from scratch, replacing the map created by the field initializer; the keys
     * match the type id strings compared in BtnListener.
     */
    private void initMap() {
        titleMap = new HashMap<String, String>();
        titleMap.put("9", "他们想玩");
        titleMap.put("5", "点赞玩家");
        titleMap.put("2", "已领玩家");
        titleMap.put("8", "游戏粉丝");
        titleMap.put("4", "号召玩家");
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView can be attached before any data arrives.
        return (mDataList == null) ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int location, View convertView, ViewGroup arg2) {
        HomeAdapterView list_item = null;
        if (convertView == null) {
            // Inflating with a null parent skips attaching here; the ListView attaches the
            // returned view itself.
            convertView = View.inflate(mContext, R.layout.home_info_adapter, null);
            list_item = new HomeAdapterView();
            list_item.name_tv = (TextView) convertView.findViewById(R.id.name_tv);
            list_item.type_tv = (TextView) convertView.findViewById(R.id.type_tv);
            list_item.head_img = (ImageView) convertView.findViewById(R.id.head_img);
            list_item.home_subtitle_tv = (TextView) convertView.findViewById(R.id.home_subtitle_tv);
            list_item.sub_type_tv = (TextView) convertView.findViewById(R.id.sub_type_tv);
            list_item.big_img = (ImageView) convertView.findViewById(R.id.big_img);

            list_item.comment_count_tv = (TextView) convertView.findViewById(R.id.comment_count_tv);
            list_item.praise_count_tv = (TextView) convertView.findViewById(R.id.praise_count_tv);
            list_item.content_tv = (TextView) convertView.findViewById(R.id.content_tv);
            list_item.date_tv = (TextView) convertView.findViewById(R.id.date_tv);
            list_item.see_tv = (TextView) convertView.findViewById(R.id.see_tv);
            list_item.come_from_tv = (TextView) convertView.findViewById(R.id.come_from_tv);
            list_item.grid_rlay = (HomeRelativeLayout) convertView.findViewById(R.id.grid_rlay);
            list_item.grid = (GridView) convertView.findViewById(R.id.grid);
            list_item.title_llay = (LinearLayout) convertView.findViewById(R.id.title_llay);
            list_item.bigimg_rlay = (RelativeLayout) convertView.findViewById(R.id.bigimg_rlay);
            list_item.count_llay = (LinearLayout) convertView.findViewById(R.id.count_llay);
            list_item.home_main_llay = (LinearLayout) convertView.findViewById(R.id.home_main_llay);
            list_item.gift_pck_date_tv = (TextView) convertView.findViewById(R.id.gift_pck_date_tv);
            list_item.two_btn_rlay = (RelativeLayout) convertView.findViewById(R.id.two_btn_rlay);
            list_item.home_bottom_left_llay = (LinearLayout) convertView.findViewById(R.id.home_bottom_left_llay);
            list_item.home_bottom_left_img = (ImageView) convertView.findViewById(R.id.home_bottom_left_img);
            list_item.home_bottom_left_tv = (TextView) convertView.findViewById(R.id.home_bottom_left_tv);
            list_item.home_bottom_right_llay = (LinearLayout) convertView.findViewById(R.id.home_bottom_right_llay);
            list_item.home_bottom_right_img = (ImageView) convertView.findViewById(R.id.home_bottom_right_img);
            list_item.home_bottom_right_tv = (TextView) convertView.findViewById(R.id.home_bottom_right_tv);
            list_item.more_game_rlay = (RelativeLayout) convertView.findViewById(R.id.more_game_rlay);
            list_item.home_bottom_more_img = (ImageView) convertView.findViewById(R.id.home_bottom_more_img);
            list_item.home_bottom_more_tv = (TextView) convertView.findViewById(R.id.home_bottom_more_tv);
            list_item.every_news_tv = (TextView) convertView.findViewById(R.id.every_news_tv);
            list_item.home_black_rlay = (RelativeLayout) convertView.findViewById(R.id.home_black_rlay);
            list_item.person_grid = (GridView) convertView.findViewById(R.id.person_grid);
            list_item.home_left_icon_img = (ImageView) convertView.findViewById(R.id.home_left_icon_img);
            list_item.bottom_more_llay = (LinearLayout) convertView.findViewById(R.id.bottom_more_llay);
            list_item.person_grid_rlay = (HomeRelativeLayout) convertView.findViewById(R.id.person_grid_rlay);
            list_item.more_bottom_sprit1_img = (ImageView) convertView.findViewById(R.id.more_bottom_sprit1_img);
            list_item.more_bottom_sprit2_img = (ImageView) convertView.findViewById(R.id.more_bottom_sprit2_img);
            list_item.top_flag_tv = (TextView) convertView.findViewById(R.id.top_flag_tv);
            // The holder rides on the row view so later recycles skip the findViewById lookups
            // above.
            convertView.setTag(list_item);
        } else {
            list_item = (HomeAdapterView) convertView.getTag();
        }
        // location comes from the ListView and is below getCount, so this index is in range for
        // the current list.
        HomeInfoDto dto = mDataList.get(location);
        list_item.type_tv.setText(dto.getmTypeName());
        // The placeholder background shows behind big_img while FImageLoader fetches the URL with
        // the rounded options.
        list_item.big_img.setBackgroundResource(R.drawable.home_default_big_img);
        FImageLoader.displayImage(dto.getmBigImg(), list_item.big_img, mRound15Options);
        // Numeric fields are concatenated with a leading space or a suffix, which also turns them
        // into CharSequence so setText(int) is not picked as a resource id.
        list_item.see_tv.setText(" " + dto.getmSeeCount());
        list_item.come_from_tv.setText(dto.getmSouce());
        list_item.comment_count_tv.setText(dto.getmCommendCount() + "评论");
        list_item.praise_count_tv.setVisibility(View.VISIBLE);
        list_item.praise_count_tv.setText(" " + dto.getmPraiseCount());
        list_item.sub_type_tv.setText(dto.getmSubType());
        list_item.name_tv.setText(dto.getmName());
        mImageLoader.displayImage(dto.getmHeadImg(), list_item.head_img, mGameOptions);
        list_item.home_subtitle_tv.setText(dto.getmSubTitle());
        // Empty or null content hides content_tv; every_news_tv only receives the content in the
        // non-empty case, and the branches below decide whether it is visible at all.
        if (dto.getmContent() == null || "".equals(dto.getmContent())) {
            list_item.content_tv.setVisibility(View.GONE);
        } else {
            list_item.content_tv.setVisibility(View.VISIBLE);
            list_item.content_tv.setText(dto.getmContent());

            list_item.every_news_tv.setText(dto.getmContent());
        }
        list_item.date_tv.setText(" " + dto.getmPubDate());

        // Baseline reset for recycled rows: each view that some type branch hides or reveals is
        // put back to its default here. A view a new branch changes must be added to this list, or
        // a row can inherit the previous row's state. For example, a type 3 row hides
        // home_left_icon_img, and a following type 8 row needs the VISIBLE set here to show it
        // again.
        list_item.count_llay.setVisibility(View.VISIBLE);
        list_item.gift_pck_date_tv.setVisibility(View.GONE);
        list_item.head_img.setVisibility(View.VISIBLE);
        list_item.home_subtitle_tv.setVisibility(View.VISIBLE);
        list_item.home_black_rlay.setVisibility(View.VISIBLE);
        list_item.home_left_icon_img.setVisibility(View.VISIBLE);
        list_item.more_bottom_sprit1_img.setVisibility(View.VISIBLE);
        list_item.more_bottom_sprit2_img.setVisibility(View.VISIBLE);
        list_item.person_grid_rlay.setVisibility(View.VISIBLE);
        list_item.home_left_icon_img.setVisibility(View.VISIBLE);
        list_item.bottom_more_llay.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        list_item.grid_rlay.setVisibility(View.GONE);
        list_item.grid.setVisibility(View.VISIBLE);
        list_item.every_news_tv.setVisibility(View.GONE);

        // The label background comes from HomeInfoType keyed by the type id, so it is set before
        // and independently of the per-type branch.
        list_item.sub_type_tv.setBackgroundResource(HomeInfoType.getLabelResId(dto.getmTypeId()));

        // INVISIBLE rather than GONE keeps the flag's space, so pinned and unpinned rows line up.
        if (dto.isTop()) {
            list_item.top_flag_tv.setVisibility(View.VISIBLE);
        } else {
            list_item.top_flag_tv.setVisibility(View.INVISIBLE);
        }

        // The literal-first equals calls mean a null type id matches no branch, and the row keeps
        // only the baseline above.
        String type = dto.getmTypeId();
        // Type 7 news card: header, subtitle and content views are hidden, and the grid shows the
        // news list through news(). every_news_tv keeps the content text set earlier.
        if ("7".equals(type)) {
            list_item.head_img.setVisibility(View.GONE);
            list_item.home_subtitle_tv.setVisibility(View.GONE);
            list_item.content_tv.setVisibility(View.GONE);
            // Grid types that react to item taps (7, 10, 11, 12) pass false to setIntercept and
            // attach the item listener; types 2, 4 and 5 pass true and attach none.
            list_item.grid_rlay.setIntercept(false);
            list_item.grid.setOnItemClickListener(mGridItemOnClickListener);
            list_item.grid_rlay.setVisibility(View.VISIBLE);
            list_item.grid.setVisibility(View.VISIBLE);
            list_item.every_news_tv.setVisibility(View.VISIBLE);
            list_item.home_black_rlay.setVisibility(View.GONE);
            list_item.two_btn_rlay.setVisibility(View.GONE);
            news(list_item, dto);
        } else if ("8".equals(type)) {
            list_item.grid_rlay.setVisibility(View.GONE);
            list_item.title_llay.setBackgroundResource(R.drawable.home_heavy_bg);
            list_item.more_game_rlay.setVisibility(View.VISIBLE);
            list_item.home_bottom_more_img.setImageResource(R.drawable.home_more_game);
            list_item.home_bottom_more_tv.setText(R.string.home_more_game);
            list_item.two_btn_rlay.setVisibility(View.GONE);
            list_item.home_left_icon_img.setImageResource(R.drawable.home_left_game_icon);
            heavy(list_item, dto);
        } else if ("9".equals(type)) {
            list_item.title_llay.setBackgroundResource(R.drawable.home_newgame_bg);
            list_item.more_game_rlay.setVisibility(View.VISIBLE);
            list_item.home_bottom_more_img.setImageResource(R.drawable.home_more_game);
            list_item.home_bottom_more_tv.setText(R.string.home_more_game);
            list_item.two_btn_rlay.setVisibility(View.GONE);
            list_item.home_left_icon_img.setImageResource(R.drawable.home_left_hert_icon);
            heavy(list_item, dto);
        } else if ("10".equals(type)) {
            list_item.grid_rlay.setIntercept(false);
            list_item.grid_rlay.setVisibility(View.VISIBLE);
            list_item.grid.setVisibility(View.VISIBLE);
            list_item.grid.setOnItemClickListener(mGridItemOnClickListener);
            list_item.praise_count_tv.setVisibility(View.INVISIBLE);
            list_item.home_black_rlay.setVisibility(View.GONE);
            list_item.every_news_tv.setVisibility(View.VISIBLE);
            list_item.every_news_tv.setText(dto.getmSubTitle());
            list_item.home_subtitle_tv.setVisibility(View.GONE);
            list_item.title_llay.setBackgroundResource(R.drawable.home_top_bg);
            list_item.more_game_rlay.setVisibility(View.GONE);
            list_item.head_img.setVisibility(View.GONE);
            list_item.bigimg_rlay.setVisibility(View.VISIBLE);
            list_item.two_btn_rlay.setVisibility(View.VISIBLE);
            list_item.home_bottom_left_img.setImageResource(R.drawable.home_look_rank);
            list_item.home_bottom_left_tv.setText(R.string.home_look_rank);
            list_item.home_bottom_right_img.setImageResource(R.drawable.home_look_near_player);
            list_item.home_bottom_right_tv.setText(R.string.home_look_near_player);

            // The list is stored as the grid's tag so GridItemOnClickListener can map a tapped
            // position back to its item; with a null or empty list the grid keeps whatever adapter
            // and tag it already had.
            List<BaseInfoDto> topGameList = dto.getmList();
            if (topGameList != null && topGameList.size() > 0) {
                list_item.grid.setVisibility(View.VISIBLE);
                list_item.grid.setNumColumns(1);
                TopGameAdapter mTopGameAdapter = new TopGameAdapter(mContext,
                        mImageLoader, mGameOptions);
                mTopGameAdapter.setTopGameList(topGameList);
                list_item.grid.setAdapter(mTopGameAdapter);
                list_item.grid.setTag(topGameList);
            }
        } else if ("0".equals(type)) {
            list_item.title_llay.setBackgroundResource(R.drawable.home_activities_bg);
            list_item.more_game_rlay.setVisibility(View.GONE);
            list_item.head_img.setVisibility(View.VISIBLE);

            list_item.grid_rlay.setVisibility(View.GONE);
            list_item.two_btn_rlay.setVisibility(View.VISIBLE);
            list_item.home_bottom_left_img.setImageResource(R.drawable.home_more_activities);
            list_item.home_bottom_left_tv.setText(R.string.home_more_activity);
            // The start date passes through HomeDateUtil.before5Minute before the comparisons, so
            // the first state change is tested against that derived time, not the raw start date.
            String setStartDate = HomeDateUtil.before5Minute(dto.getmStartDate());

            // Flag "0" means the derived start time has not arrived, and the right button offers
            // to set a reminder. Flag "1" means it has arrived but the end date has not. Flag "2"
            // means the end date has passed. The flag is recomputed on every bind, so it reflects
            // the time the row was last drawn.
            if (!HomeDateUtil.arrivalSetTime(setStartDate)) {
                //还没到时间，可以设置日历了
                dto.setFlag("0");
                list_item.home_bottom_right_img.setImageResource(R.drawable.home_set_tip);
                list_item.home_bottom_right_tv.setText(R.string.home_set_tip);
            } else {
                if (HomeDateUtil.arrivalSetTime(setStartDate)
                        && !HomeDateUtil.arrivalSetTime(dto.getmEndDate())) {
                    //时间到了，请赶快进入游戏
                    dto.setFlag("1");
                    list_item.home_bottom_right_img.setImageResource(R.drawable.home_activities_entry);
                    list_item.home_bottom_right_tv.setText(R.string.home_activities_end_tip);
                } else {
                    // Reached when the derived start and the end date have both arrived.
                    dto.setFlag("2");
                    list_item.home_bottom_right_img.setImageResource(R.drawable.home_activities_end);
                    list_item.home_bottom_right_tv.setText(R.string.home_activities_end_tip);
                }
            }
        } else if ("2".equals(type)) {
            list_item.grid_rlay.setIntercept(true);
            list_item.title_llay.setBackgroundResource(R.drawable.home_gift_pck_bg);
            list_item.gift_pck_date_tv.setVisibility(View.VISIBLE);
            list_item.more_game_rlay.setVisibility(View.VISIBLE);
            list_item.gift_pck_date_tv.setText(dto.getmEndDate());
            list_item.count_llay.setVisibility(View.GONE);
            list_item.two_btn_rlay.setVisibility(View.GONE);
            list_item.home_bottom_more_img.setImageResource(R.drawable.home_more_gift);
            list_item.home_bottom_more_tv.setText(R.string.home_more_gift_pck);
            list_item.home_left_icon_img.setImageResource(R.drawable.home_left_haha_icon);
            heavy(list_item, dto);
        } else if ("3".equals(type)) {
            list_item.title_llay.setBackgroundResource(R.drawable.home_notice_bg);
            list_item.more_game_rlay.setVisibility(View.VISIBLE);
            list_item.head_img.setVisibility(View.VISIBLE);
            list_item.more_bottom_sprit1_img.setVisibility(View.GONE);
            list_item.more_bottom_sprit2_img.setVisibility(View.GONE);
            list_item.person_grid_rlay.setVisibility(View.GONE);
            list_item.home_left_icon_img.setVisibility(View.GONE);
            list_item.bottom_more_llay.setGravity(Gravity.CENTER);
            list_item.count_llay.setVisibility(View.GONE);
            list_item.grid_rlay.setVisibility(View.GONE);
            list_item.two_btn_rlay.setVisibility(View.GONE);
            list_item.home_bottom_more_img.setImageResource(R.drawable.home_more_notice);
            list_item.home_bottom_more_tv.setText(R.string.home_more_notice);
        } else if ("4".equals(type)) {
            list_item.grid_rlay.setIntercept(true);
            list_item.title_llay.setBackgroundResource(R.drawable.home_new_server_bg);
            list_item.more_game_rlay.setVisibility(View.VISIBLE);
            list_item.count_llay.setVisibility(View.GONE);
            list_item.two_btn_rlay.setVisibility(View.GONE);
            list_item.home_left_icon_img.setImageResource(R.drawable.home_left_hand_icon);

            if (HomeDateUtil.arrivalSetTime(dto.getmStartDate())) {
                list_item.home_bottom_more_img.setImageResource(R.drawable.home_activities_entry);
                list_item.home_bottom_more_tv.setText(R.string.home_arrival_time);
            } else {
                list_item.home_bottom_more_img.setImageResource(R.drawable.home_set_tip);
                list_item.home_bottom_more_tv.setText(R.string.home_set_tip);
            }
            heavy(list_item, dto);
        } else if ("5".equals(type)) {
            list_item.grid_rlay.setIntercept(true);
            list_item.title_llay.setBackgroundResource(R.drawable.home_strategy_bg);
            list_item.more_game_rlay.setVisibility(View.VISIBLE);
            list_item.home_bottom_more_img.setImageResource(R.drawable.home_more_strategy);
            list_item.home_bottom_more_tv.setText(R.string.home_more_strategy);
            list_item.two_btn_rlay.setVisibility(View.GONE);
            list_item.home_left_icon_img.setImageResource(R.drawable.home_left_good_icon);
            heavy(list_item, dto);
        } else if ("11".equals(type) || "12".equals(type)) {
            list_item.grid_rlay.setIntercept(false);
            list_item.grid.setOnItemClickListener(mGridItemOnClickListener);
            list_item.grid_rlay.setVisibility(View.VISIBLE);
            list_item.grid.setVisibility(View.VISIBLE);
            list_item.praise_count_tv.setVisibility(View.INVISIBLE);
            list_item.home_black_rlay.setVisibility(View.GONE);
            list_item.every_news_tv.setVisibility(View.VISIBLE);
            list_item.every_news_tv.setText(dto.getmSubTitle());
            list_item.home_subtitle_tv.setVisibility(View.GONE);
            list_item.head_img.setVisibility(View.GONE);
            list_item.title_llay.setBackgroundResource(R.drawable.home_top_bg);
            list_item.more_game_rlay.setVisibility(View.GONE);
            list_item.two_btn_rlay.setVisibility(View.VISIBLE);
            list_item.home_bottom_left_img.setImageResource(R.drawable.home_look_rank);
            list_item.home_bottom_left_tv.setText(R.string.home_look_rank);
            list_item.home_bottom_right_img.setImageResource(R.drawable.home_he_game);
            list_item.home_bottom_right_tv.setText(R.string.home_look_game);
            List<BaseInfoDto> topPlayerList = dto.getmList();
            if (topPlayerList != null && topPlayerList.size() > 0) {
                list_item.grid.setVisibility(View.VISIBLE);
                list_item.grid.setNumColumns(1);
                TopAdapter mTopAdapter = new TopAdapter(mContext,
                        mImageLoader, mRoundOptions, mGameOptions);
                mTopAdapter.setTopList(topPlayerList);
                list_item.grid.setAdapter(mTopAdapter);
                list_item.grid.setTag(topPlayerList);
            }
        } else if ("1".equals(type)) {
            list_item.more_bottom_sprit1_img.setVisibility(View.GONE);
            list_item.more_bottom_sprit2_img.setVisibility(View.GONE);
            list_item.person_grid_rlay.setVisibility(View.GONE);
            list_item.home_left_icon_img.setVisibility(View.GONE);
            list_item.bottom_more_llay.setGravity(Gravity.CENTER);
            list_item.title_llay.setBackgroundResource(R.drawable.home_game_news_bg);
            list_item.more_game_rlay.setVisibility(View.VISIBLE);
            list_item.home_bottom_more_img.setImageResource(R.drawable.home_more_game);
            list_item.home_bottom_more_tv.setText(R.string.home_more_game_news);
            list_item.two_btn_rlay.setVisibility(View.GONE);
            heavy(list_item, dto);
        }

        // Tags are rewritten on every bind so a recycled view points at the dto of the row it now
        // shows; BtnListener depends on this to find its data. Listeners are attached for every
        // type, and types with no matching case simply do nothing on tap.
        list_item.home_main_llay.setTag(dto);
        list_item.bottom_more_llay.setTag(dto);
        list_item.person_grid_rlay.setTag(dto);
        list_item.home_bottom_left_llay.setTag(dto);
        list_item.home_bottom_right_llay.setTag(dto);
        list_item.head_img.setTag(dto);
        list_item.bottom_more_llay.setOnClickListener(mBtnListener);
        // person_grid_rlay passes true to setIntercept and takes the click listener itself, so
        // taps on the person grid are handled as one container click in BtnListener; person_grid
        // gets no item listener.
        list_item.person_grid_rlay.setIntercept(true);
        list_item.person_grid_rlay.setOnClickListener(mBtnListener);
        list_item.home_bottom_left_llay.setOnClickListener(mBtnListener);
        list_item.home_bottom_right_llay.setOnClickListener(mBtnListener);
        list_item.home_main_llay.setOnClickListener(mBtnListener);
        list_item.head_img.setOnClickListener(mBtnListener);

        return convertView;
    }

    /**
     * One shared instance serves all rows. It dispatches first on the tapped view's id and then on
     * the type id of the dto taken from the view's tag.
     */
    class BtnListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {           //外层的点击事件

            // When Utils.isDoubleClick reports true, the tap is dropped before any navigation or
            // logging.
            if (Utils.isDoubleClick()) {
                return;
            }

            // The tag is set on all six views this listener is attached to, so the cast finds the
            // dto bound last to that row.
            HomeInfoDto dto = (HomeInfoDto) v.getTag();
            String type = dto.getmTypeId();

            switch (v.getId()) {
                case R.id.head_img:
                    // Game-backed types open the game page, except type 9. For type 9 the game id
                    // is parsed and compared with 10000: "9876" gives 9876 < 10000 and shows a
                    // toast, while "10001" opens the game page. getGameId must be a decimal
                    // integer string for these types, or Integer.parseInt throws
                    // NumberFormatException.
                    if ("0".equals(type) || "1".equals(type)
                            || "2".equals(type) || "3".equals(type)
                            || "4".equals(type) || "5".equals(type)
                            || "8".equals(type) || "9".equals(type)) {

                        int id = Integer.parseInt(dto.getGameId());
                        if ("9".equals(type) && id < 10000) {
                            ToastHelper.makeText(mContext, R.string.home_new_game_tip);
                        } else {
                            HomeInfoHelper.gotoGamePage(mContext, dto.getGameId(),
                                    dto.getmName(), null, -1);
                        }
                    } else if ("10".equals(type) || "12".equals(type) ||
                            "11".equals(type)) {
                        // Ranking types log an event and open personal info with the fixed id
                        // "10000" instead of using a dto field.
                        IWUDataStatistics.onEvent("93", "1048", "0");
                        IWYEntrance.enterPersonalInfo(mContext, "10000");
                    }
                    break;
                // Tapping the card body opens WebDetailActivity for content types. Type 2 opens
                // gift detail, and types 10 and 11 open their ranking screens, passing the
                // activity class.
                case R.id.home_main_llay:
                    if ("7".equals(type) || "5".equals(type)
                            || "1".equals(type) || "0".equals(type)
                            || "3".equals(type) || "4".equals(type)
                            || "8".equals(type) || "9".equals(type)) {
                        Intent intent = new Intent();
                        intent.setClass(mContext, WebDetailActivity.class);
                        intent.putExtra("ID", dto.getTargetId());
                        intent.putExtra("GAMEID", dto.getGameId());
                        intent.putExtra("GAMENAME", dto.getmName());
                        intent.putExtra("URL", dto.getUrl());
                        intent.putExtra("TITLE", dto.getmTypeName());
                        intent.putExtra("TYPE", type);
                        // The share title falls back to the content when the subtitle is null or
                        // empty; for example, a news card with no subtitle shares its content
                        // text.
                        String shareTitle = dto.getmSubTitle();
                        if (CheckHelper.isNullOrEmpty(shareTitle)) {
                            shareTitle = dto.getmContent();
                        }
                        intent.putExtra("SHARE_TITLE", shareTitle);
                        mContext.startActivity(intent);
                    } else if ("2".equals(type)) {
                        GiftDto giftDto = new GiftDto();
                        giftDto.gameId = dto.getGameId();
                        giftDto.giftId = dto.getTargetId();
                        giftDto.isShowMore = true;
                        GiftCenterHelper.gotoGiftDetail(mContext, giftDto);
                    } else if ("10".equals(type)) {            //点击游戏排行榜
                        HomeInfoHelper.gotoTopRank(mContext, dto.getTargetId(), dto.getTopTile(), TopGameActivity.class);
                    } else if ("11".equals(type)) {          //跳转到他们排行榜首页
                        HomeInfoHelper.gotoTopRank(mContext, dto.getTargetId(), dto.getTopTile(), TopPlayerActivity.class);
                    }
                    // Runs after every branch, including types 2, 10 and 11, for which
                    // contentClick's label and description stay empty strings.
                    contentClick(dto);
                    break;
                case R.id.person_grid_rlay:                             //专门处理个人头像
                    if ("9".equals(type) || "4".equals(type)
                            || "5".equals(type) || "6".equals(type)) {
                        // The title comes from titleMap and is passed along with the target and
                        // game ids to the player list screen.
                        String title = titleMap.get(type);
                        HomeInfoHelper.gotoPlayerMain(mContext, dto.getTargetId(), type, title, dto.getGameId());
                    } else if ("8".equals(type)) {
                        IWYEntrance.enterCurrentGameMates(mContext, dto.getGameId(), dto.getmName());
                    } else if ("2".equals(type)) {
                        IWYEntrance.enterGameGiftGotUser(mContext, dto.getGameId(), dto.getTargetId());
                    }
                    break;
                // Footer "more" taps: types 1, 3, 4, 5 and 8 open the game page, type 2 opens the
                // gift bag screen, and type 9 uses the same 10000 threshold as head_img.
                case R.id.bottom_more_llay:                             //底部查看更多的点击事件
                    if ("8".equals(type) || "1".equals(type)) {
                        HomeInfoHelper.gotoGamePage(mContext, dto.getGameId(), dto.getmName(), null, -1);
                    } else if ("3".equals(type)) {
                        HomeInfoHelper.gotoGamePage(mContext, dto.getGameId(), dto.getmName(), null, -1);
                    } else if ("2".equals(type)) {
                        IWYEntrance.enterReceiveGiftBag(mContext, dto.getGameId(), dto.getmName());
                    } else if ("4".equals(type)) {
                        HomeInfoHelper.gotoGamePage(mContext, dto.getGameId(), dto.getmName(), null, -1);
                    } else if ("5".equals(type)) {
                        HomeInfoHelper.gotoGamePage(mContext, dto.getGameId(), dto.getmName(), null, -1);
                    } else if ("9".equals(type)) {
                        // Same parse rule as above: a non-numeric game id throws here.
                        int id = Integer.parseInt(dto.getGameId());
                        if (id < 10000) {
                            ToastHelper.makeText(mContext, R.string.home_new_game_tip);
                        } else {
                            HomeInfoHelper.gotoGamePage(mContext, dto.getGameId(), dto.getmName(), null, -1);
                        }
                    }

                    break;
                // Left bottom button: type 0 opens the game page, and 10 and 11 open ranking
                // screens. The analytics calls in these branches run only when from is "5". Type
                // 12 logs but does not navigate.
                case R.id.home_bottom_left_llay:
                    if ("0".equals(type)) {                //点击更多活动
                        HomeInfoHelper.gotoGamePage(mContext, dto.getGameId(), dto.getmName(), null, -1);
                    } else if ("11".equals(type)) {          //跳转到他们排行榜首页
                        if ("5".equals(from)) {
                            TalkingData.onEvent(mContext, "2_排行榜内容点击", "玩家排行榜-" + dto.getmSubTitle() + "-" + dto.getTargetId(), "人气排行点击率");
                            IWUDataStatistics.onEvent("42", "1262", "94");
                        }
                        HomeInfoHelper.gotoTopRank(mContext, dto.getTargetId(), dto.getTopTile(), TopPlayerActivity.class);
                    } else if ("12".equals(type)) {            //跳到群排行榜
                        if ("5".equals(from)) {
                            TalkingData.onEvent(mContext, "2_排行榜内容点击", "群排行榜-" + dto.getmSubTitle() + "-" + dto.getTargetId(), "群排行榜点击率");
                        }
                    } else if ("10".equals(type)) {            //点击游戏排行榜

                        if ("5".equals(from)) {
                            TalkingData.onEvent(mContext, "2_排行榜内容点击", "游戏排行榜-" + dto.getmSubTitle() + "-" + dto.getTargetId(), "游戏排行点击率");
                            IWUDataStatistics.onEvent("42", "1263", "95");
                        }
                        HomeInfoHelper.gotoTopRank(mContext, dto.getTargetId(), dto.getTopTile(), TopGameActivity.class);

                    }
                    break;
                // Right bottom button: type 10 opens the top-fans screen, 11 and 12 open the games
                // view, and type 0 acts on the flag written in getView.
                case R.id.home_bottom_right_llay:
                    if ("10".equals(type)) {
                        if ("5".equals(from)) {
                            TalkingData.onEvent(mContext, "2_排行榜辅助入口点击", "游戏排行榜-" + dto.getmSubTitle() + "-" + dto.getTargetId(), null);
                            IWUDataStatistics.onEvent("93", "1265", "97");
                        }
                        // Needs a non-empty getmList whose first element is a TopGameHomeDto; an
                        // empty list or another element type throws here.
                        TopGameHomeDto gameDto = (TopGameHomeDto) dto.getmList().get(0);
                        IWYEntrance.enterTopFansActivity(mContext, dto.getTargetId(), gameDto.getGameId());
                    } else if ("11".equals(type) || "12".equals(type)) {
                        if ("5".equals(from)) {
                            TalkingData.onEvent(mContext, "2_排行榜辅助入口点击", "玩家排行榜-" + dto.getmSubTitle() + "-" + dto.getTargetId(), null);
                            IWUDataStatistics.onEvent("93", "1264", "96");
                        }
                        HomeInfoHelper.gotoTheyGame(mContext, dto.getTargetId(), type, dto.getmTypeName());
                    } else if ("0".equals(type)) {
                        // Flag "0" (before the derived start time) sets a reminder for the start
                        // date; flags "1" and "2" open the game page instead.
                        if ("0".equals(dto.getFlag())) {
                            HomeDateUtil.setWarn(mContext, dto.getmStartDate());
                        } else {
                            HomeInfoHelper.gotoGamePage(mContext, dto.getGameId(), dto.getmName(), null, -1);

                        }
                    }
                    break;
            }
        }
    }

    /**
     * Stores the screen context used to gate TalkingData events; the default is "0", and only "5"
     * enables those events.
     */
    public void setFrom(String from) {
        this.from = from;
    }

    private String from = "0";

    /**
     * Builds a TalkingData label and description for types 7, 8 and 9. Type 7 uses the content in
     * its label, and types 8 and 9 use the subtitle; other types keep empty strings. Both
     * analytics calls fire regardless of type and of from.
     */
    private void contentClick(HomeInfoDto dto) {
        String type = dto.getmTypeId();
        String label = "";
        String describle = "";
        if ("7".equals(type)) {
            label = "平台新闻-" + dto.getmContent() + "-" + dto.getTargetId();
            describle = "平台新闻点击率";
        } else if ("8".equals(type)) {
            label = "重磅推荐-" + dto.getmSubTitle() + "-" + dto.getTargetId();
            describle = "重磅推荐点击率";
        } else if ("9".equals(type)) {
            label = "新游速递-" + dto.getmSubTitle() + "-" + dto.getTargetId();
            describle = "新游速递点击率";
        }

        TalkingData.onEvent(mContext, "2_手游八卦内容点击", label, describle);
        IWUDataStatistics.onEvent("76", "1209", "77");
    }

    /**
     * Handles taps inside the inner grid for types 7, 10, 11 and 12. It resolves the tapped item
     * from the list stored as the grid's tag and branches on the item's runtime class rather than
     * the row's type id.
     */
    class GridItemOnClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int location,
                                long arg3) {
            // The tag is the same list handed to the grid's adapter in getView or news(), so
            // position indexes match what is displayed.
            List<BaseInfoDto> list = (List<BaseInfoDto>) parent.getTag();
            BaseInfoDto item = list.get(location);
            // News items open the web detail page, passing the item id in two argument slots and
            // "7" as the type.
            if (item instanceof EveryNewsDto) {                //平台新闻点击啦
                EveryNewsDto dto = (EveryNewsDto) item;
                HomeInfoHelper.gotoWebDetail(mContext, dto.getmId(), dto.getmId(), "", dto.getUrl(),
                        dto.getTypeTitle(), "7", dto.getmNewsTitle());

                IWUDataStatistics.onEvent("76", "1209", "77");
            } else if (item instanceof TopGameHomeDto) {       //热玩榜游戏icon点，点出自己玩法
                TopGameHomeDto dto = (TopGameHomeDto) item;
                if ("5".equals(from)) {
                    TalkingData.onEvent(mContext, "2_排行榜辅助入口点击", "游戏排行榜-null-null-" + dto.getGameId(), null);
                }
                HomeInfoHelper.gotoGamePage(mContext, dto.getGameId(), dto.getGameName(), null, -1);
            } else if (item instanceof TopDto) {               //个人（群）icon点击事件
                TopDto dto = (TopDto) item;
                if ("11".equals(dto.getType())) {
                    if (CommonUtil.checkLogin(mContext, 1)) {
                        if ("5".equals(from)) {
                            TalkingData.onEvent(mContext, "2_排行榜辅助入口点击", "玩家排行榜-null-null-" + dto.getId(), null);
                        }
                        IWUDataStatistics.onEvent("93", "1048", "0");
                        IWYEntrance.enterPersonalInfo(mContext, dto.getId());
                    }
                } else if ("12".equals(dto.getType())) {
                    if (CommonUtil.checkLogin(mContext, 1)) {
                        String groupId = dto.getId();
                        IWYEntrance.enterGroupInfo(mContext, groupId, "", dto.getHeadImg(), dto.getName(), "anyWherePoint");
                    }

                }
            }
        }
    }

    /**
     * View holder for one row: each field caches a findViewById result from home_info_adapter,
     * created once per inflated row and kept as the row view's tag.
     */
    static class HomeAdapterView {
        TextView name_tv;
        TextView type_tv;
        TextView top_flag_tv;
        ImageView head_img;
        TextView home_subtitle_tv;
        TextView sub_type_tv;
        ImageView big_img;

        TextView comment_count_tv;
        TextView praise_count_tv;
        TextView content_tv;
        TextView date_tv;
        TextView see_tv;
        TextView come_from_tv;
        HomeRelativeLayout grid_rlay;
        GridView grid;
        LinearLayout title_llay;
        RelativeLayout bigimg_rlay;
        LinearLayout count_llay;
        LinearLayout home_main_llay;
        TextView gift_pck_date_tv;
        RelativeLayout two_btn_rlay;
        LinearLayout home_bottom_left_llay;
        ImageView home_bottom_left_img;
        TextView home_bottom_left_tv;
        LinearLayout home_bottom_right_llay;
        ImageView home_bottom_right_img;
        TextView home_bottom_right_tv;
        RelativeLayout more_game_rlay;
        ImageView home_bottom_more_img;
        TextView home_bottom_more_tv;
        TextView every_news_tv;
        RelativeLayout home_black_rlay;
        GridView person_grid;
        ImageView home_left_icon_img;
        LinearLayout bottom_more_llay;
        HomeRelativeLayout person_grid_rlay;
        ImageView more_bottom_sprit1_img;
        ImageView more_bottom_sprit2_img;

    }

    /**
     * Fills the type 7 news grid. The title background, label and image area are shown, and a
     * non-empty list becomes a one-column NewsAdapter whose list is also the grid's tag. An empty
     * or null list hides the grid, so no stale news from a recycled row stays visible.
     */
    private void news(HomeAdapterView list_item, HomeInfoDto dto) {
        list_item.title_llay.setBackgroundResource(R.drawable.home_every_news_bg);
        list_item.more_game_rlay.setVisibility(View.GONE);
        list_item.sub_type_tv.setVisibility(View.VISIBLE);
        list_item.bigimg_rlay.setVisibility(View.VISIBLE);
        List<BaseInfoDto> newsList = dto.getmList();
        if (newsList != null && newsList.size() > 0) {
            list_item.grid.setVisibility(View.VISIBLE);
            list_item.grid.setNumColumns(1);
            NewsAdapter mNewsAdapter = new NewsAdapter(mContext,
                    mSmallOptions);
            mNewsAdapter.setNewsList(newsList);
            list_item.grid.setAdapter(mNewsAdapter);
            list_item.grid.setTag(newsList);
        } else {
            list_item.grid.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the five-column player grid used by types 1, 2, 4, 5, 8 and 9, and re-shows head_img
     * that the baseline may keep visible. An empty or null list makes the grid INVISIBLE rather
     * than GONE, so the card keeps its height. A new PlayerAdapter is built on each bind with the
     * shared loader and round options.
     */
    private void heavy(HomeAdapterView list_item, HomeInfoDto dto) {
        list_item.head_img.setVisibility(View.VISIBLE);
        List<BaseInfoDto> heavyList = dto.getmList();
        if (heavyList != null && heavyList.size() > 0) {
            list_item.person_grid.setVisibility(View.VISIBLE);
            list_item.person_grid.setNumColumns(5);
            PlayerAdapter mPlayerAdapter = new PlayerAdapter(mContext, mImageLoader, mRoundOptions);
            mPlayerAdapter.setPlayerList(heavyList);
            list_item.person_grid.setAdapter(mPlayerAdapter);
        } else {
            list_item.person_grid.setVisibility(View.INVISIBLE);
        }

    }


}
