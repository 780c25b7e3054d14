/*
 * Adapts a list of gift bags for a sticky-header list, drawing one row per gift and one header per
 * run of gifts whose type starts with the same letter. The constructor computes section start
 * positions and section letters once, so the section-indexer methods answer from those arrays
 * while getCount and getView read the list live. getHeaderId groups rows by the first character of
 * the type. getHeaderView and getView style headers and rows by the type codes aa, bb and cc. Rows
 * load the game icon through the image loader with display options set in the constructor.
 */
package com.BranoLia.android.quaranex.gamehome;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.ImageOptions;
import com.BranoLia.android.quaranex.gameroom.IWYGameGiftBag;
import com.BranoLia.android.quaranex.giftcenter.SpanUtil;
import com.handmark.stickylistheaders.StickyListHeadersAdapter;
import com.utils.lib.ss.common.CheckHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 这是iwangyou的礼包列表的adpter
 */
public class IWYGiftBagAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer {
    private Context context = null;
    private ArrayList<IWYGameGiftBag> giftBags = null;

    /**
     * Start positions of each section in giftBags, in ascending order, and a character label for
     * each; both arrays have the same length.
     */
    private int[] sectionIndices;
    private Character[] sectionsLetters;

    protected ImageLoader imageLoader = null;// 图片加载器
    private DisplayImageOptions imageOptions = null;// 图片配置

    public IWYGiftBagAdapter(Context context, ArrayList<IWYGameGiftBag> giftBags) {
        this.context = context;
        this.giftBags = giftBags;

        imageLoader = ImageLoader.getInstance();
        imageOptions = ImageOptions.initImageOptions(R.drawable.alarm);

        sectionIndices = getSectionIndices();
        sectionsLetters = getStartingLetters();

    }

    /**
     * Records index 0 and each index whose type's first character differs from the previous
     * entry's. For types aa, aa, bb, cc, cc the result is [0, 2, 3]. The list must already be
     * grouped by type for each type to form one section, since aa, bb, aa yields three sections.
     * An empty list returns an empty array.
     */
    private int[] getSectionIndices() {
        ArrayList<Integer> tempSections = new ArrayList<Integer>();

        // Starts as an empty array because tempSections is still empty at this point; this is what
        // is returned when giftBags is empty.
        int[] tempIndince = new int[tempSections.size()];
        if (!giftBags.isEmpty()) {
            String giftType = giftBags.get(0).getGiftType();
            char lastFirstChar = giftType.charAt(0);
            tempSections.add(0);
            for (int i = 1; i < giftBags.size(); i++) {
                String bGiftType = giftBags.get(i).getGiftType();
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
     * Each label is the first character of the content, not the type, of the first gift in its
     * section; sectionIndices must be set first, which the constructor does.
     */
    private Character[] getStartingLetters() {
        Character[] letters = new Character[sectionIndices.length];
        for (int i = 0; i < sectionIndices.length; i++) {
            letters[i] = giftBags.get(sectionIndices[i]).getContent().charAt(0);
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled convertView reuses its holder from the tag; only a new row is inflated and
        // has its views looked up.
        GiftHolder giftHolder = null;
        if (convertView == null) {
            giftHolder = new GiftHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.iwy_gift_detail_msg_view, parent, false);
            giftHolder.gameImageView = (ImageView)convertView.findViewById(R.id.game_iamgeview);
            giftHolder.titleTextView = (TextView)convertView.findViewById(R.id.title_textview);
            giftHolder.contentTextView = (TextView)convertView.findViewById(R.id.gift_content_textview);
            giftHolder.pricelayout = (RelativeLayout)convertView.findViewById(R.id.price_layout);
            giftHolder.currentPriceTextView = (TextView)convertView.findViewById(R.id.current_price_textview);
            giftHolder.originalPriceTextView = (TextView)convertView.findViewById(R.id.original_price_textview);
            giftHolder.giftLeftLayout = (LinearLayout)convertView.findViewById(R.id.left_gift_layout);
            giftHolder.leftGiftNumTextView = (TextView)convertView.findViewById(R.id.left_num_textview);
            giftHolder.giftStatusImageView = (ImageView)convertView.findViewById(R.id.gift_status_imageview);
            giftHolder.giftLeftStatusTextView = (TextView)convertView.findViewById(R.id.left_status_textview);
            convertView.setTag(giftHolder);
        } else {
            giftHolder = (GiftHolder)convertView.getTag();
        }

        IWYGameGiftBag giftBag = giftBags.get(position);
        String imageUrl = giftBag.getGameIcon();
        String title = giftBag.getTitle();
        String gameName = giftBag.getGameName();
        String content = giftBag.getContent();
        String currentPrice = giftBag.getCurrentPrice();
        String originalPrice = giftBag.getOriginalPrice();
        String giftleftNum = giftBag.getUnreceive();
        String giftType = giftBag.getGiftType();

        // Example: game name Go and content abc give "【Go】abc", and the range 0 to 4 passed to
        // highlight covers exactly the bracketed name.
        String spanGameName = "【" + gameName + "】";
        String spanContent = "【" + gameName + "】" + content;
        SpannableString span = SpanUtil.highlight(spanContent, "#c12c20", 0, spanGameName.length());

        imageLoader.displayImage(imageUrl, giftHolder.gameImageView, imageOptions);
        giftHolder.titleTextView.setText(title);
        giftHolder.contentTextView.setText(span);
        giftHolder.currentPriceTextView.setText(currentPrice);
        giftHolder.originalPriceTextView.setText(originalPrice);
        // A missing, empty, zero or negative remaining count hides the count layout and shows the
        // status text; only a positive number shows the count.
        if (!CheckHelper.isNullOrEmpty(giftleftNum)) {
            int leftNum = Integer.valueOf(giftleftNum);
            if (leftNum > 0) {
                giftHolder.giftLeftLayout.setVisibility(View.VISIBLE);
                giftHolder.giftLeftStatusTextView.setVisibility(View.GONE);
                giftHolder.leftGiftNumTextView.setText(giftleftNum);
            } else {
                giftHolder.giftLeftLayout.setVisibility(View.GONE);
                giftHolder.giftLeftStatusTextView.setVisibility(View.VISIBLE);
            }
        } else {
            giftHolder.giftLeftLayout.setVisibility(View.GONE);
            giftHolder.giftLeftStatusTextView.setVisibility(View.VISIBLE);
        }

        // bb shows the status image and the price, aa shows the price only, and cc hides both; any
        // other type sets neither, leaving whatever a recycled row last had.
        if ("bb".equalsIgnoreCase(giftType)) {
            giftHolder.giftStatusImageView.setVisibility(View.VISIBLE);
            giftHolder.pricelayout.setVisibility(View.VISIBLE);
        } else if ("aa".equalsIgnoreCase(giftType)) {
            giftHolder.giftStatusImageView.setVisibility(View.GONE);
            giftHolder.pricelayout.setVisibility(View.VISIBLE);
        } else if ("cc".equalsIgnoreCase(giftType)) {
            giftHolder.giftStatusImageView.setVisibility(View.GONE);
            giftHolder.pricelayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    @Override
    public Object[] getSections() {
        return sectionsLetters;
    }

    /**
     * Out-of-range sections are clamped to the nearest end. With indices [0, 2, 3], section 5
     * returns 3 and section -1 returns 0.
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

    /**
     * Returns the section just before the first start greater than position. With indices [0, 2,
     * 3], position 1 gives 0, position 2 gives 1, and position 4 passes every start and gives the
     * last section, 2.
     */
    @Override
    public int getSectionForPosition(int position) {

        for (int i = 0; i < sectionIndices.length; i++) {
            if (position < sectionIndices[i]) {
                return i - 1;
            }
        }
        return sectionIndices.length - 1;

    }

    /**
     * Header style and text follow the gift type at position, using the same aa, bb and cc codes
     * as getView; any other type leaves a recycled header as it was.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        GiftHeaderHolder headerHolder = null;
        if (convertView == null) {
            headerHolder = new GiftHeaderHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.iwy_gift_header, parent, false);
            headerHolder.headerLayout = (RelativeLayout)convertView.findViewById(R.id.header_layout);
            headerHolder.flagImageView = (ImageView)convertView.findViewById(R.id.gift_icon_iamgeview);
            headerHolder.textView = (TextView)convertView.findViewById(R.id.header_textview);
            convertView.setTag(headerHolder);
        } else {
            headerHolder = (GiftHeaderHolder)convertView.getTag();
        }

        IWYGameGiftBag giftBag = giftBags.get(position);
        String giftType = giftBag.getGiftType();

        if ("aa".equalsIgnoreCase(giftType)) {
            headerHolder.headerLayout.setBackgroundResource(R.drawable.iwy_gift_smile_border_radius);
            headerHolder.flagImageView.setImageResource(R.drawable.iwy_gift_smile);
            headerHolder.textView.setText("可领取的礼包");
        } else if ("bb".equalsIgnoreCase(giftType)) {
            headerHolder.headerLayout.setBackgroundResource(R.drawable.iwy_gift_money_border_radius);
            headerHolder.flagImageView.setImageResource(R.drawable.iwy_money_flag);
            headerHolder.textView.setText("已领取的礼包");
        } else if ("cc".equalsIgnoreCase(giftType)) {
            headerHolder.headerLayout.setBackgroundResource(R.drawable.iwy_gift_stop_border_radius);
            headerHolder.flagImageView.setImageResource(R.drawable.iwy_gift_stop);
            headerHolder.textView.setText("已结束的礼包");
        }
        return convertView;
    }

    /**
     * Returns the first character of the gift type as a number, so every gift whose type starts
     * with a gets header id 97, and adjacent rows sharing an id sit under one header.
     */
    @Override
    public long getHeaderId(int position) {
        return giftBags.get(position).getGiftType().subSequence(0, 1).charAt(0);

    }

    /**
     * Maps an item to the start of its section by chaining the two section methods; with indices
     * [0, 2, 3], item 4 maps to 3.
     */
    public int getSectionStart(int itemPosition) {
        return getPositionForSection(getSectionForPosition(itemPosition));
    }

    /**
     * Holders are cached in each view's tag so recycled headers and rows skip the findViewById
     * lookups.
     */
    public class GiftHeaderHolder {
        public RelativeLayout headerLayout = null;
        public ImageView flagImageView = null;
        public TextView textView = null;

    }

    public class GiftHolder {

        private ImageView gameImageView = null;
        public TextView titleTextView = null;
        public TextView contentTextView = null;
        public RelativeLayout pricelayout = null;
        public TextView currentPriceTextView = null;
        public TextView originalPriceTextView = null;
        private LinearLayout giftLeftLayout = null;
        public TextView leftGiftNumTextView = null;
        private ImageView giftStatusImageView = null;
        private TextView giftLeftStatusTextView = null;
    }
}
