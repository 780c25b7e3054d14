/*
 * Renders ranking rows for three kinds of ranking chosen by the RankNav type: "2" for discussion
 * groups (DiscussRankBean), "9" for GamePrefectureRankBean items and "8" for games (GameRankBean).
 * setData supplies the items and the nav entry, getView inflates or reuses a row, and showItemView
 * fills it from the bean class matching the type. Types 2 and 9 show the fans, dynamic and browse
 * counts block; type 8 shows a single total line and numbers rows by position. A click opens the
 * group's discussion list or the game's introduction page and logs an event.
 */
package com.rentenia.rank;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.discuss.ViewHolder;
import com.rentenia.gamecenter.GameHelper;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.PageEnter;
import com.utils.lib.ss.common.CheckHelper;
import com.utils.lib.ss.common.StringUtils;

import java.util.List;

public class DiscussRankAdapter extends BaseAdapter {

    /**
     * Items must match the bean class for rankNav's type, since showItemView and the click
     * listener cast each element to it.
     */
    List<Object> list;
    RankNav rankNav;

    private Context context = null;

    private String spaceText = null;

    /**
     * Screen width in pixels, measured once in the constructor.
     */
    int screenW;

    /**
     * The context must be an Activity, because its window manager is read to measure the display;
     * any other Context throws ClassCastException here.
     */
    public DiscussRankAdapter(Context cxt) {
        this.context = cxt;
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenW = dm.widthPixels;
        // Five spaces that push a discussion title right when its game icon is visible.
        spaceText = "     ";
    }

    public void setData(List<Object> data, RankNav rankNav) {
        this.list = data;
        this.rankNav = rankNav;
    }

    @Override
    public int getCount() {
        // Reports zero rows until setData has supplied a list.
        return (list == null || list.size() < 0) ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = View.inflate(context, R.layout.discuss_rank_view_item, null);
        }
        showItemView(view, position);
        // A new listener is set on every bind; it reads rankNav and list when clicked, not when
        // bound. Types other than 2, 8 and 9 do nothing on click.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("2".equals(rankNav.getType())) {
                    DiscussRankBean discussRankBean = (DiscussRankBean) list.get(position);
                    PageEnter.getInstance().toDiscussListPage(context, discussRankBean.getId(), null);
                    IwyDataStatistics.onEvent("137", "1241", "89");
                } else if ("8".equals(rankNav.getType())) {
                    GameRankBean gameRankBean = (GameRankBean) list.get(position);
                    PageEnter.getInstance().toGameIntroducePage(context, gameRankBean.getGame_id());
                    IwyDataStatistics.onEvent("137", "1149", "51");
                }else if("9".equals(rankNav.getType())){
                    GamePrefectureRankBean gameRankBean = (GamePrefectureRankBean) list.get(position);
                    PageEnter.getInstance().toGameIntroducePage(context, gameRankBean.getGameId());
                    IwyDataStatistics.onEvent("137", "1149", "51");
                }
            }
        });
        return view;
    }

    private void showItemView(View view, int position) {
        TextView rank = ViewHolder.getView(view, R.id.item_rank);
        ImageView icon = ViewHolder.getView(view, R.id.item_icon);
        TextView title = ViewHolder.getView(view, R.id.item_title);
        TextView fans = ViewHolder.getView(view, R.id.item_total);
        RelativeLayout fansLay = ViewHolder.getView(view, R.id.item_fans_lay);
        TextView dynamicCount = ViewHolder.getView(view, R.id.item_dynamic);
        TextView fansCount = ViewHolder.getView(view, R.id.item_fans);
        TextView browserCount = ViewHolder.getView(view, R.id.item_browser);
        // Each branch stores its values in these strings, so the shared steps at the end can clear
        // or fill the title, icon and rank the same way for every type.
        String rankString = null, titleString = null, image = null, dynamicString = null, fansString = null, browserString = null;
        ImageView gameIconImageView = ViewHolder.getView(view, R.id.game_icon_imageview);
        // Discussion groups: the three-count block replaces the single total line.
        if ("2".equals(rankNav.getType())) {
            fans.setVisibility(View.GONE);
            fansLay.setVisibility(View.VISIBLE);
            DiscussRankBean discussRankBean = (DiscussRankBean) list.get(position);
            image = discussRankBean.getImage();
            rankString = discussRankBean.getRanking();
            titleString = discussRankBean.getTitle();
            dynamicString = discussRankBean.getDiscussCount();
            browserString = discussRankBean.getBrowseCount();
            fansString = discussRankBean.getFansCount();
            // The game icon is looked up through GameHelper by the group's game id; when none is
            // found, the icon view is hidden and the title is not indented.
            String gameId = discussRankBean.getGameId();
            String gameIcon = GameHelper.getInstance().getGameIcon(gameId);
            // Each count is cleared when empty, so a recycled row does not keep a number from
            // another row.
            if (!TextUtils.isEmpty(fansString))
                fansCount.setText(fansString);
            else
                fansCount.setText("");
            if (!TextUtils.isEmpty(dynamicString))
                dynamicCount.setText(dynamicString);
            else
                dynamicCount.setText("");
            if (!TextUtils.isEmpty(browserString))
                browserCount.setText(browserString);
            else
                browserCount.setText("");
            boolean hasGameIcon = !CheckHelper.isNullOrEmpty(gameIcon);
            gameIconImageView.setVisibility(hasGameIcon ? View.VISIBLE : View.GONE);
            if (hasGameIcon) {
                UniversalImageLoadTool.disPlay(gameIcon, gameIconImageView,
                        R.drawable.default_loading_square_image, 2);
            }
            // Example: with a game icon, the title "Abc" is shown as five spaces followed by
            // "Abc".
            if (!TextUtils.isEmpty(titleString)) {
                if (hasGameIcon) {
                    titleString = spaceText + titleString;
                }
                title.setText(titleString);
            }
        } else if ("9".equals(rankNav.getType())) {
            fans.setVisibility(View.GONE);
            fansLay.setVisibility(View.VISIBLE);
            GamePrefectureRankBean gamePrefectureRankBean = (GamePrefectureRankBean) list.get(position);
            image = gamePrefectureRankBean.getImage();
            rankString = gamePrefectureRankBean.getRanking();
            titleString = gamePrefectureRankBean.getGameName();
            dynamicString = gamePrefectureRankBean.getDiscussCount();
            browserString = gamePrefectureRankBean.getBrowseCount();
            fansString = gamePrefectureRankBean.getFansCount();
            if (!TextUtils.isEmpty(fansString))
                fansCount.setText(fansString);
            else
                fansCount.setText("");
            if (!TextUtils.isEmpty(dynamicString))
                dynamicCount.setText(dynamicString);
            else
                dynamicCount.setText("");
            if (!TextUtils.isEmpty(browserString))
                browserCount.setText(browserString);
            else
                browserCount.setText("");
            if (!TextUtils.isEmpty(titleString))
                title.setText(titleString);
        } else if ("8".equals(rankNav.getType())) {
            // Games: the count block is hidden and the single total line is shown instead.
            fansLay.setVisibility(View.GONE);
            fans.setVisibility(View.VISIBLE);
            GameRankBean gameRankBean = (GameRankBean) list.get(position);
            titleString = gameRankBean.getGameName();
            image = gameRankBean.getImage();
            // The rank comes from list order, not from the bean: position 0 shows "1" and gets the
            // first rank color.
            rankString = String.valueOf(position + 1);
            // Sub type "3" labels the total with "粉丝:" and "13" with "下载数:", after formatting it
            // with StringUtils.formatNumString; any other sub type leaves the line's text
            // unchanged.
            if ("3".equals(rankNav.getSubType())) {
                fans.setText("粉丝:" + StringUtils.formatNumString(gameRankBean.getTotal()));
            } else if ("13".equals(rankNav.getSubType())) {
                fans.setText("下载数:" + StringUtils.formatNumString(gameRankBean.getTotal()));
            }
            if (!TextUtils.isEmpty(titleString))
                title.setText(titleString);
        }
        // Branches set the title only when it is non-empty, so this clears it for empty titles and
        // for types other than 2, 8 and 9.
        if (TextUtils.isEmpty(titleString))
            title.setText("");
        // An empty image shows the default picture, and the row's earlier load is dropped.
        UniversalImageLoadTool.disPlay(image, icon, R.drawable.default_loading_square_image,
                4);
        // An empty rank clears the rank view, because setRankTextColor needs a non-empty string.
        if (!TextUtils.isEmpty(rankString))
            setRankTextColor(rankString, rank);
        else
            rank.setText("");
    }

    private void setRankTextColor(String ranking, TextView tv) {
        // Ranks are compared as strings: "1", "2" and "3" get c1, c6 and c5; any other value, such
        // as "4" or "01", gets c8.
        if (ranking.equals("1"))
            tv.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c1));
        else if (ranking.equals("2"))
            tv.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c6));
        else if (ranking.equals("3"))
            tv.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c5));
        else
            tv.setTextColor(context.getResources().getColor(com.prinevo.sdk.util.R.color.c8));

        // One italic span covers the whole rank text, from index 0 to its length.
        Spannable sentence = new SpannableStringBuilder(ranking);
        StyleSpan italic = new StyleSpan(Typeface.ITALIC);
        sentence.setSpan(italic, 0, ranking.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(sentence);
    }
}
