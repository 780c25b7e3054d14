/*
 * Feeds a sticky-header list of gift packs by turning each GiftPackList into a row. The row's
 * price and status area depends on the gift type code (11, 55, 66 or 77) and on the server time
 * given at construction. Headers and section indexing both group rows by the first digit of the
 * gift type. getHeaderId derives that digit for each call, while sectionIndices and
 * sectionsLetters are computed only in the constructor and in setGiftPackList, so changes made to
 * the list in place are not reflected in them. Touching a row's game icon darkens it, and
 * releasing it opens that game's page using the GiftPackList that getView stored as the icon's
 * tag.
 */
package com.BranoLia.android.quaranex.giftcenter;

import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.SpannableString;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.chat.IWYImageOptions;
import com.BranoLia.android.quaranex.homeinfo.HomeInfoHelper;
import com.handmark.stickylistheaders.StickyListHeadersAdapter;
import com.rentenia.util.DateUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GiftBagAdapter extends BaseAdapter implements StickyListHeadersAdapter, SectionIndexer{

    private Context context = null;
    private List<GiftPackList> giftBags = null;
    protected ImageLoader imageLoader = null;
    private DisplayImageOptions imageOptions = null;
    /**
     * Passed to HomeInfoHelper.gotoGamePage when an icon is released; it stays null until
     * setPageID is called.
     */
    private String pageID = null;
    /**
     * Server time that a received gift's end time is compared against to decide whether it has
     * expired; both are plain ints parsed from the data.
     */
    int severTime;

    /**
     * giftBags must not be null, because getSectionIndices calls isEmpty on it straight away.
     */
    public GiftBagAdapter(Context context,List<GiftPackList> giftBags,int severTime){
        this.context = context;
        this.giftBags = giftBags;
        this.severTime=severTime;
        imageLoader = ImageLoader.getInstance();
        imageOptions = IWYImageOptions.initImageOptions(R.drawable.default_icon, 10);
        // Indices must be computed before letters, because getStartingLetters sizes and fills its
        // array from sectionIndices.
        sectionIndices = getSectionIndices();
        sectionsLetters = getStartingLetters();
    }

    /**
     * 小标题的位置
     */
    private int[] sectionIndices;

    /**
     * 遍历数据
     */
    private int[] getSectionIndices() {
        // Records the start position of each run of items that share the first digit of their gift
        // type, comparing every item only with the one before it. For types 55, 55, 66, 11 the
        // result is {0, 2, 3}. A digit that reappears after another run starts a new section, so
        // items of one type must be contiguous to form a single section. An empty list returns the
        // empty array created below.
        ArrayList<Integer> tempSections = new ArrayList<Integer>();

        int[] tempIndince = new int[tempSections.size()];

        if (!giftBags.isEmpty()) {
            String giftType = String.valueOf(giftBags.get(0).getmGiftType());
            char lastFirstChar = giftType.charAt(0);
            tempSections.add(0);
            for (int i = 1; i < giftBags.size(); i++) {
                String bGiftType = String.valueOf(giftBags.get(i).getmGiftType());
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
        } else {
            return tempIndince;
        }
    }

    private Character[] sectionsLetters;

    /**
     * 返回标题内容
     */
    private Character[] getStartingLetters() {
        // One letter per section, in the same order as sectionIndices.
        Character[] letters = new Character[sectionIndices.length];
        for (int i = 0; i < sectionIndices.length; i++) {
            // The letter is the first character of getContent() of the item that opens the
            // section; an empty content string makes charAt throw StringIndexOutOfBoundsException.
            letters[i] = (giftBags.get(sectionIndices[i]).getContent().charAt(0));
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
        // The id is just the position, so it does not follow an item when the list changes.
        return position;
    }

    /**
     * One listener is shared by every row's icon. Returning true consumes the gesture, so after
     * taking ACTION_DOWN the icon also receives the later UP and CANCEL events handled here.
     */
    public View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    // Dims the icon by 80 on press; both UP and CANCEL reset brightness to 0, so a
                    // cancelled touch does not leave the icon dark.
                    changeLight((ImageView) v,-80);
                    break;
                case MotionEvent.ACTION_UP:
                    changeLight((ImageView) v, 0);
                    // The tag is the GiftPackList that getView bound to this icon last, so a
                    // recycled icon opens the game of the row it currently shows.
                    GiftPackList  gb = (GiftPackList) v.getTag();
                    HomeInfoHelper.gotoGamePage(context, gb.getGame_id(),gb.getGame_name(), pageID,-1);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    changeLight((ImageView) v, 0);
                    break;

                default:
                    break;
            }
            return true;
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Holder pattern: a fresh row inflates the layout and caches its child views in a
        // GiftHolder stored as the row's tag, and a recycled convertView reuses that holder.
        // Because rows are recycled, the status branches below set text, colour and visibility
        // explicitly instead of relying on the layout's initial state.
        GiftHolder holder = null;
        if(convertView == null){
            holder = new GiftHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gb_recommend_gift_list_item,parent,false);


            holder.gameImageView = (ImageView) convertView.findViewById(R.id.gb_game_iamgeview);

            holder.titleTextView = (TextView) convertView.findViewById(R.id.gb_title_textview);
            holder.contentTextView = (TextView) convertView.findViewById(R.id.gb_gift_content_textview);

            holder.pricelayout  = (RelativeLayout) convertView.findViewById(R.id.gb_right_layout);
            holder.priceLay = (LinearLayout) convertView.findViewById(R.id.price_lay);
            holder.currentPriceTextView = (TextView) convertView.findViewById(R.id.gb_current_price_textview);
            holder.originalPriceTextView = (TextView) convertView.findViewById(R.id.gb_original_price_textview);

            holder.leftGiftNumTextView = (TextView) convertView.findViewById(R.id.gb_left_num_textview);

            holder.giftStatusImageView = (ImageView) convertView.findViewById(R.id.gb_gift_status_imageview);


            holder.bokeTextView = (ImageView) convertView.findViewById(R.id.gb_lrft_boke_textview);

            holder.jinshengTextView = (TextView) convertView.findViewById(R.id.gb_lrft_jinsheng_textview);

            holder.geTextView = (TextView) convertView.findViewById(R.id.gb_lrft_ge_textview);



            convertView.setTag(holder);
        }else{
            holder = (GiftHolder) convertView.getTag();
        }

        GiftPackList giftBag = giftBags.get(position);

        String imageUrl = giftBag.getGame_icon();
        String gameName = giftBag.getGame_name();
        String content = giftBag.getContent();
        String currentPrice = giftBag.getCurrent_price();
        String originalPrice = giftBag.getOriginal_price();
        // Remaining count as a string; the status branches replace it with the label they display.
        String giftleftNum = giftBag.getUnreceive();

        imageLoader.displayImage(imageUrl, holder.gameImageView, imageOptions);


        holder.titleTextView.setText(giftBag.getTitle());
        // The game name is wrapped in 【】 and put before the content, and the range 0 to its length
        // goes to SpanUtil.highlight with #FF7200. For the game name "Abc" the bracketed string
        // has length 5, so the range is 0 to 5.
        String highName = "【"+gameName+"】";
        int end = highName.length();
        SpannableString span = SpanUtil.highlight(highName+content, "#FF7200", 0, end);
        holder.contentTextView.setText(span);

        holder.currentPriceTextView.setText(currentPrice);
        holder.originalPriceTextView.setText(originalPrice);

        // Both times must be integer strings, or parseInt throws NumberFormatException; a 0 in
        // either one means there is no validity window.
        int startTime = Integer.parseInt(giftBag.getmAtimeStart());
        int endTime = Integer.parseInt(giftBag.getAtime_end());

        // The gift type selects the status area; any other type skips every branch and changes
        // none of these views.
        switch(giftBag.getmGiftType()){

            //已领取
            case 11:
                holder.priceLay.setVisibility(View.INVISIBLE);
                // Expiry is only checked when both start and end are non-zero; otherwise the row
                // shows "长期有效" after the deadline label.
                if(startTime!=0 && endTime!=0){
                    //过期时间小于服务器时间显示已过期，否则显示短时间日期
                    if(endTime<severTime){
                        giftleftNum = "已过期";
                        holder.jinshengTextView.setText("");
                        holder.leftGiftNumTextView.setText("");
                        holder.geTextView.setVisibility(View.VISIBLE);
                        holder.geTextView.setText(giftleftNum);
                        // The paint belongs to the view, so fake bold set here stays on a recycled
                        // row until a branch clears it, as the in-stock 55 branch does.
                        TextPaint tp = holder.geTextView.getPaint();
                        tp.setFakeBoldText(true);
                        holder.geTextView.setTextColor(context.getResources().getColor(R.color.c9));
                    }else{
                        // The raw end-time string, not the parsed int, is given to
                        // DateUtil.strToDateshotYear, and its result is shown after the deadline
                        // label.
                        giftleftNum = DateUtil.strToDateshotYear(giftBag.getAtime_end());
                        holder.jinshengTextView.setVisibility(View.VISIBLE);
                        holder.geTextView.setVisibility(View.GONE);
                        holder.jinshengTextView.setText("截止日期:");
                        holder.leftGiftNumTextView.setTextColor(context.getResources().getColor(R.color.c1));
                        holder.leftGiftNumTextView.setText(giftleftNum);
                    }
                }else{
                    giftleftNum = "长期有效";
                    holder.jinshengTextView.setVisibility(View.VISIBLE);
                    holder.geTextView.setVisibility(View.GONE);
                    holder.jinshengTextView.setText("截止日期:");
                    holder.leftGiftNumTextView.setTextColor(context.getResources().getColor(R.color.c1));
                    holder.leftGiftNumTextView.setText(giftleftNum);
                }
                // Received rows hide the sold-out badge and the status image but keep the outer
                // price layout visible, while priceLay stays invisible.
                holder.bokeTextView.setVisibility(View.GONE);
                holder.giftStatusImageView.setVisibility(View.GONE);
                holder.pricelayout.setVisibility(View.VISIBLE);
                break;
            //抢购结束
            case 77:
                holder.priceLay.setVisibility(View.VISIBLE);
                TextPaint tp = holder.geTextView.getPaint();
                tp.setFakeBoldText(true);
                // Counts as sold out only when the remaining count is exactly "0"; an ended sale
                // with stock left does not change the count views here.
                if("0".equals(giftleftNum) && !"".equals(giftleftNum.trim())){
                    giftleftNum = "抢光了";
                    holder.bokeTextView.setVisibility(View.VISIBLE);
                    holder.jinshengTextView.setText("");
                    holder.leftGiftNumTextView.setText("");
                    holder.geTextView.setVisibility(View.VISIBLE);
                    holder.geTextView.setText(giftleftNum);
                    holder.geTextView.setTextColor(context.getResources().getColor(R.color.c1));
                }
                break;
                //正在抢购
            case 55:
                holder.priceLay.setVisibility(View.VISIBLE);
                // Same sold-out test as the ended case. Otherwise the row reads "仅剩 N 个" with N
                // from getUnreceive, and fake bold is cleared because other branches set it on the
                // same paint.
                if("0".equals(giftleftNum) && !"".equals(giftleftNum.trim())){
                    giftleftNum = "抢光了";
                    holder.bokeTextView.setVisibility(View.VISIBLE);
                    holder.jinshengTextView.setText("");
                    holder.leftGiftNumTextView.setText("");
                    holder.geTextView.setVisibility(View.VISIBLE);
                    holder.geTextView.setText(giftleftNum);
                    holder.geTextView.setTextColor(context.getResources().getColor(R.color.c1));
                }else{
                    giftleftNum = giftBag.getUnreceive();
                    // Resource id 0 removes any background from the label.
                    holder.jinshengTextView.setBackgroundResource(0);
                    holder.jinshengTextView.setText("仅剩");
                    holder.geTextView.setText("个");
                    TextPaint tp2 = holder.geTextView.getPaint();
                    tp2.setFakeBoldText(false);

                    holder.bokeTextView.setVisibility(View.GONE);
                    holder.geTextView.setVisibility(View.VISIBLE);
                    holder.geTextView.setTextColor(context.getResources().getColor(R.color.black));
                    holder.leftGiftNumTextView.setTextColor(context.getResources().getColor(R.color.c1));
                    holder.leftGiftNumTextView.setText(giftleftNum);
                }
                break;
                //即将开抢
            case 66:
                holder.priceLay.setVisibility(View.VISIBLE);
                holder.bokeTextView.setVisibility(View.GONE);
                // Upcoming sales show no count, only this label, in bold in geTextView.
                giftleftNum = "即将开抢";
                holder.jinshengTextView.setText("");
                holder.leftGiftNumTextView.setText("");
                holder.geTextView.setVisibility(View.VISIBLE);
                holder.geTextView.setText(giftleftNum);
                TextPaint tp2 = holder.geTextView.getPaint();
                tp2.setFakeBoldText(true);
                holder.geTextView.setTextColor(context.getResources().getColor(R.color.c1));
                break;
            default:
                break;
        }
        // The status image is hidden for every row, whatever its type.
        holder.giftStatusImageView.setVisibility(View.GONE);

        // The icon carries its row's data for onTouchListener; the tag is set again on every bind,
        // so a recycled icon is never left pointing at an earlier item.
        holder.gameImageView.setTag(giftBag);
        holder.gameImageView.setOnTouchListener(onTouchListener);


        return convertView;
    }

    @Override
    public Object[] getSections() {
        return sectionsLetters;
    }

    @Override
    public int getPositionForSection(int section) {
        // An out-of-range section is clamped to the first or last one, so section 9 with starts
        // {0, 2, 3} returns 3. With no sections the index becomes -1 and the array access throws
        // ArrayIndexOutOfBoundsException.
        if (section >= sectionIndices.length) {
            section = sectionIndices.length - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionIndices[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        // Finds the first section that starts after position and returns the one before it. With
        // starts {0, 2, 3}, position 2 stops at index 2 (2 < 3) and returns 1; any position at or
        // beyond the last start returns the last section.
        for (int i = 0; i < sectionIndices.length; i++) {
            if (position < sectionIndices[i]) {
                return i - 1;
            }
        }
        return sectionIndices.length - 1;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // The header is styled from the gift type of the item at position, reusing a
        // GiftHeaderHolder the same way getView does.
        GiftHeaderHolder headerHolder;
        if (convertView == null) {
            headerHolder = new GiftHeaderHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.gb_recommend_gift_list_head, parent, false);

            headerHolder.headerLayout = (RelativeLayout) convertView.findViewById(R.id.header_layout);
            headerHolder.flagImageView = (ImageView) convertView.findViewById(R.id.gift_icon_iamgeview);
            headerHolder.textView = (TextView) convertView.findViewById(R.id.header_textview);

            convertView.setTag(headerHolder);
        } else {
            headerHolder = (GiftHeaderHolder) convertView.getTag();
        }
        GiftPackList giftBag = giftBags.get(position);
        // Each known type sets its own background, icon and text; any other type leaves a recycled
        // header as it was.
        switch (giftBag.getmGiftType()){

            //已领取
            case 11:
                headerHolder.headerLayout.setBackgroundResource(R.drawable.gb_gift_yilingqu_border_radius);
                headerHolder.flagImageView.setImageResource(R.drawable.icon_yilingqu);
                headerHolder.textView.setText("已领取");
                break;
                //正在抢购
            case 55:
                headerHolder.headerLayout.setBackgroundResource(R.drawable.gb_gift_smile_border_radius);
                headerHolder.flagImageView.setImageResource(R.drawable.icon_ing);
                headerHolder.textView.setText("抢购中");
                break;
                //即将开抢
            case 66:
                headerHolder.headerLayout.setBackgroundResource(R.drawable.gb_gift_money_border_radius);
                headerHolder.flagImageView.setImageResource(R.drawable.icon_start);
                headerHolder.textView.setText("即将开抢");
                break;
                //抢购结束
            case 77:
                headerHolder.headerLayout.setBackgroundResource(R.drawable.gb_gift_stop_border_radius);
                headerHolder.flagImageView.setImageResource(R.drawable.icon_over);
                headerHolder.textView.setText("抢购结束");
                break;
            default:
                break;
        }
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the character code of the first digit of the gift type: 55 gives '5',
        // which is 53. Every type starting with that digit therefore shares one header.
        return String.valueOf(giftBags.get(position).getmGiftType()).subSequence(0, 1).charAt(0);
    }

    /**
     * Maps an item to the first position of its section: with starts {0, 2, 3}, position 1 is in
     * section 0 and gives 0.
     */
    public int getSectionStart(int itemPosition) {
        return getPositionForSection(getSectionForPosition(itemPosition));
    }

    /**
     * Cached child views of one row, kept as the row's tag; the private fields are read by the
     * enclosing adapter.
     */
    public static class GiftHolder{
        private ImageView gameImageView = null;
        public TextView titleTextView = null;
        public TextView contentTextView = null;
        public TextView currentPriceTextView = null;
        public RelativeLayout pricelayout = null;
        public TextView originalPriceTextView = null;
        public TextView leftGiftNumTextView = null;
        private ImageView giftStatusImageView = null;
        private TextView jinshengTextView = null;
        private TextView geTextView = null;
        private ImageView bokeTextView = null;
        private LinearLayout priceLay=null;
    }

    /**
     * Cached child views of one header, kept as the header view's tag.
     */
    public static class GiftHeaderHolder{
        public RelativeLayout headerLayout = null;
        public ImageView flagImageView = null;
        public TextView textView = null;
    }

    /**
     * 按下时图片高亮
     */
    private void changeLight(ImageView imageview, int brightness) {


        // Identity colour matrix whose fifth column adds brightness to red, green and blue on the
        // 0 to 255 scale, leaving alpha unchanged. With -80 each colour channel drops by 80,
        // floored at 0, and 0 gives back the original image.
        ColorMatrix matrix = new ColorMatrix();
        matrix.set(new float[] { 1, 0, 0, 0, brightness, 0, 1, 0, 0, brightness, 0, 0,
                1, 0, brightness, 0, 0, 0, 1, 0 });
        imageview.setColorFilter(new ColorMatrixColorFilter(matrix));



    }

    /**
     * A null argument is ignored. Otherwise sectionIndices and sectionsLetters are recomputed
     * for the new list.
     */
    public void setGiftPackList(List<GiftPackList> giftBags) {
        if (giftBags!=null){
            this.giftBags = giftBags;
            sectionIndices = getSectionIndices();
            sectionsLetters = getStartingLetters();
        }
    }

    /**
     * Read when an icon is released, so a new value applies to later taps on every row.
     */
    public void setPageID(String pageID) {
        this.pageID = pageID;
    }

}
