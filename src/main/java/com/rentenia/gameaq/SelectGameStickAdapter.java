/*
 * Feeds a sticky-header list of games, grouping rows by the first character of each game's
 * selecteName and drawing a title header for each group. The constructor scans the list once to
 * find each group's start position and letter, and the SectionIndexer methods serve those arrays.
 * The sticky-header methods instead read each row's first character directly. Each row shows an
 * icon, a name, a selected marker and a divider, and two setters let the caller hide the divider
 * on the last row of two groups.
 */
package com.rentenia.gameaq;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.handmark.stickylistheaders.StickyListHeadersAdapter;
import com.rentenia.gamecenter.MatchTableBean;
import com.rentenia.thirdsdk.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

/**
 * 选择游戏适配类
 */
@SuppressLint("InflateParams")
public class SelectGameStickAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {

    private Context context = null;
    private ArrayList<MatchTableBean> gameList = null;
    private ImageLoader imageLoader = null;
    private DisplayImageOptions imageOptions = null;
    /**
     * One past the last row of the recent group, and 0 means unset. For example, 3 hides the
     * divider of row 2.
     */
    private int latestGameLastIndex = 0;
    private int myGameLastIndex = 0;
    /**
     * Start position of each group, ascending, built once from the list as it stood in the
     * constructor.
     */
    private int[] sectionIndices;
    private Character[] sectionsLetters;

    public SelectGameStickAdapter(Context context, ArrayList<MatchTableBean> gameList) {
        this.context = context;
        this.gameList = gameList;
        imageLoader = ImageLoader.getInstance();
        imageOptions = ImageOptions.initImageOptions(R.drawable.default_icon, 12);
        // Must run before getStartingLetters, which reads sectionIndices to pick each group's
        // letter.
        sectionIndices = getSectionIndices();
        sectionsLetters = getStartingLetters();
    }

    /**
     * Walks the list once and records 0 plus every index whose first character differs from the
     * row before it. For example, names aa, aa, bb, cc give [0, 2, 3]. Only a change from the
     * previous row counts, so each character appears once only if the list is already ordered by
     * group. An empty list yields an empty array.
     */
    private int[] getSectionIndices() {
        ArrayList<Integer> tempSections = new ArrayList<Integer>();
        int[] tempIndince = new int[tempSections.size()];
        if (!gameList.isEmpty()) {
            String giftType = gameList.get(0).getSelecteName();
            char lastFirstChar = giftType.charAt(0);
            tempSections.add(0);
            for (int i = 1; i < gameList.size(); i++) {
                String bGiftType = gameList.get(i).getSelecteName();
                char currentChar = bGiftType.charAt(0);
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
            return tempIndince;
        }
        return tempIndince;
    }

    /**
     * Takes the first character of the row at each group start, so [0, 2, 3] over aa, aa, bb, cc
     * gives a, b, c.
     */
    private Character[] getStartingLetters() {
        Character[] letters = new Character[sectionIndices.length];
        for (int i = 0; i < sectionIndices.length; i++) {
            letters[i] = gameList.get(sectionIndices[i]).getSelecteName().charAt(0);
        }
        return letters;
    }

    @Override
    public int getCount() {
        return gameList.size();
    }

    @Override
    public Object getItem(int position) {
        return gameList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Inflated without a parent, which is the case the class-level lint suppression
            // covers.
            convertView = LayoutInflater.from(context).inflate(R.layout.select_game_adapter_view, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.game_icon_imageview);
            holder.textView = (TextView) convertView.findViewById(R.id.game_name_textview);
            holder.selectTextView = (ImageView) convertView.findViewById(R.id.select_textview);
            holder.lineImageView = (ImageView) convertView.findViewById(R.id.line_imageview);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        boolean latest = false;
        boolean myGame = false;
        // Hides the divider on the last row of either group. With latestGameLastIndex 2 and
        // myGameLastIndex 5, rows 1 and 4 get no line.
        if (latestGameLastIndex > 0) {
            if ((latestGameLastIndex - 1) == position) {
                latest = true;
            }
        }
        if (myGameLastIndex > 0) {
            if ((myGameLastIndex - 1) == position) {
                myGame = true;
            }
        }
        if (latest || myGame) {
            holder.lineImageView.setVisibility(View.GONE);
        } else {
            holder.lineImageView.setVisibility(View.VISIBLE);
        }
        MatchTableBean bean = gameList.get(position);
        String icon = bean.getGameIcon();
        String name = bean.getGameName();
        String selected = bean.getSelected();
        // A null, empty or "0" value hides the marker, and any other value shows it. Both branches
        // set visibility because the row view may be recycled from another game.
        if (CheckHelper.isNullOrEmpty(selected) || "0".equals(selected)) {
            holder.selectTextView.setVisibility(View.GONE);
        }else {
            holder.selectTextView.setVisibility(View.VISIBLE);
        }
        imageLoader.displayImage(icon, holder.imageView, imageOptions);
        holder.textView.setText(name);
        return convertView;
    }

    @Override
    public Object[] getSections() {
        return sectionsLetters;
    }

    /**
     * Clamps the section into range before the lookup. With starts [0, 2, 3], section 7 becomes 2
     * and returns 3, and section -1 becomes 0 and returns 0.
     */
    @Override
    public int getPositionForSection(int section) {
        if (section >= sectionIndices.length) {
            section = sectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Returns the group before the first start greater than position. With [0, 2, 3], position
        // 1 stops at index 1 and gives 0, and a position at or past the last start gives 2.
        for (int index = 0; index < sectionIndices.length; index++) {
            if (position < sectionIndices[index]) {
                return index - 1;
            }
        }
        return sectionIndices.length - 1;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        TitleHolder titleHolder;
        if (convertView == null) {
            titleHolder = new TitleHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.title_type_view, null);
            titleHolder.titleTextview = (TextView) convertView.findViewById(R.id.title_textview);
            convertView.setTag(titleHolder);
        } else {
            titleHolder = (TitleHolder) convertView.getTag();
        }
        // The title is chosen by the full selecteName. Values other than aa, bb or cc set no text,
        // so the view keeps what it held.
        MatchTableBean bean = gameList.get(position);
        String type = bean.getSelecteName();
        if (type.equals("aa")) {
            titleHolder.titleTextview.setText("最近选择");
        } else if (type.equals("bb")) {
            titleHolder.titleTextview.setText("我的游戏");
        }if(type.equals("cc")){
            titleHolder.titleTextview.setText("其他游戏");
        	
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The first character serves as a number (a gives 97), so rows sharing that character
        // share one header.
        return gameList.get(position).getSelecteName().subSequence(0, 1).charAt(0);
    }

    public void setLatestGameLastIndex(int latestGameLastIndex) {
        this.latestGameLastIndex = latestGameLastIndex;
    }

    public void setMyGameLastIndex(int myGameLastIndex) {
        this.myGameLastIndex = myGameLastIndex;
    }

    public class Holder {
        public ImageView imageView = null;
        public TextView textView = null;
        public ImageView selectTextView = null;
        public ImageView lineImageView = null;
    }

    public class TitleHolder {
        public TextView titleTextview = null;
    }

}
