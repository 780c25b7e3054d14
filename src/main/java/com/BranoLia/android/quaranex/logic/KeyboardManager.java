/*
 * Drives a comment input bar that switches between the system soft keyboard and a two-page emoji
 * grid, and turns bracketed face text into inline images. The view constructor finds the bar's
 * views, attaches the click, send and editor-action listeners, then builds the grid pages in the
 * scroll layout. DataLoading copies the scroll layout's current page into cont, which the grid
 * click listener reads to tell the delete cell from a face cell. The static OPEN_FACE flag
 * together with face_lay's visibility decides whether a tap on the input closes the panel or opens
 * the keyboard. The context-only constructor leaves every view field null, so only the
 * showFace(String...) text conversions work on such an instance.
 */
package com.BranoLia.android.quaranex.logic;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.chat.IWYChatHelper;
import com.BranoLia.android.quaranex.chat.IWYPageControlView;
import com.BranoLia.android.quaranex.chat.IWYScrollLayout;
import com.BranoLia.android.quaranex.infer.KeyboardInterface;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.BranoLia.android.quaranex.util.CommonUtil;
import com.rentenia.logic.FindFaceByName;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情键盘管理类
 * 
 */
public class KeyboardManager {

    /**
     * Outer bar holding the input and buttons; its visibility is what isKeyboardShow reports, and
     * it starts out GONE.
     */
    private LinearLayout tl_keyboard_lay;
    /**
     * Shared by every KeyboardManager instance; click handling also checks this instance's own
     * face panel.
     */
    public static boolean OPEN_FACE = false;
    private Context context;
    private ImageView face_img;
    private TextView send_tv;
    private EditText comment_ed;
    private InputMethodManager inputMethodManager;
    /**
     * Must be set through setKeboardListener before the send button or an IME send/done action
     * fires, because both handlers call it without a null check.
     */
    private KeyboardInterface keyboardListener;
    private RelativeLayout face_lay;
    private IWYScrollLayout mScrollLayout;
    private IWYPageControlView pageControl;
    private DataLoading dataLoad;
    private FindFaceByName findFaceByName; // 表情类
    /**
     * Index of the emoji page on screen (0 or 1), written by DataLoading when the scroll layout
     * changes page.
     */
    private int cont = 0;
    /**
     * Upper bound in pixels for an explicitly sized face in showFace; it applies after the
     * dp-to-px conversion.
     */
    private static int MAX_SIZE = 50;
    /**
     * Divisor for a face's intrinsic size when no size is given, so a 64-pixel-wide drawable is
     * shown 32 pixels wide.
     */
    private int face_size = 2;
    private String fromPageId;

    /**
     * Builds the full bar from view; it calls findViewById on ids from R, so view must contain the
     * keyboard layout.
     */
    public KeyboardManager(Context cxt, View view) {
        context = cxt;
        inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);

        tl_keyboard_lay = (LinearLayout)view.findViewById(R.id.keyboard_lay);
        tl_keyboard_lay.setVisibility(View.GONE);

        face_img = (ImageView)view.findViewById(R.id.face_img);
        send_tv = (TextView)view.findViewById(R.id.send_tv);
        comment_ed = (EditText)view.findViewById(R.id.comment_ed);

        // 表情键盘
        face_lay = (RelativeLayout)view.findViewById(R.id.face_lay);

        // The listeners are attached before findFaceByName exists; they only read it later, on a
        // user tap.
        clickCommentEd();
        clickSend();
        clickFace();
        cilckFinish();

        findFaceByName = new FindFaceByName();

        // dataLoad must exist before initFace, which binds it to the scroll layout.
        dataLoad = new DataLoading();
        mScrollLayout = (IWYScrollLayout)view.findViewById(R.id.face_scroll);
        initFace(view);
    }
    
    /**
     * Lightweight instance for converting text with showFace; none of the view or keyboard methods
     * may be called on it.
     */
    public KeyboardManager(Context cxt) {
        context = cxt;
        findFaceByName = new FindFaceByName();
    }
    
    public void setFromPageId(String fromPageId){
        this.fromPageId = fromPageId;
    }

    private void clickCommentEd() {

        // A tap while the face panel is open only closes the panel; any other tap brings up the
        // soft keyboard.
        comment_ed.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (OPEN_FACE && face_lay.getVisibility() == View.VISIBLE) {
                    hideFace();
                } else {
                    showSoftKeyBoard();
                }

            }
        });
    }

    public void hideFace() {
        OPEN_FACE = false;
        face_lay.setVisibility(View.GONE);
    }

    public void showFace() {
        OPEN_FACE = true;
        face_lay.setVisibility(View.VISIBLE);
    }

    private void clickSend() {
        send_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                keyboardListener.send();

            }
        });
    }

    private void clickFace() {
        // Acts only when the panel is not already open, so a second tap does nothing; the IME is
        // hidden before the panel is shown so the two don't stack.
        face_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (OPEN_FACE == false || face_lay.getVisibility() != View.VISIBLE) {
                    if(!TextUtils.isEmpty(fromPageId)) {
                        // Logs a statistics event keyed by the page id, and only when
                        // setFromPageId supplied one.
                        IWUDataStatistics.onEvent(fromPageId, "1006");
                    }
                    hideSoftInput();
                    showFace();
                }

            }
        });
    }

    private void cilckFinish() {
        // Send and Done are both forwarded to clickSoftFinish; returning false lets the EditText
        // run its default action handling as well.
        comment_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    keyboardListener.clickSoftFinish();
                } else if (actionId == EditorInfo.IME_ACTION_DONE) {
                    keyboardListener.clickSoftFinish();
                }

                return false;
            }
        });

    }

    /*
     * 清空输入框内容, hint 置空, tag 置为null
     */
    public void clearContext() {
        comment_ed.setText("");
        comment_ed.setHint("");
        comment_ed.setTag(null);
    }

    /**
     * 清空editText内容(只清空内容)
     */
    public void clearOnlyContent(){
        comment_ed.setText("");
    }
    
    /**
     * @param status
     *   键盘布局的可见性 View.VISIBLE / View.INVISIBLE / View.GONE
     */
    public void handleKeyBoard(int status) {
        tl_keyboard_lay.setVisibility(status);
    }

    /**
     * Closes the face panel first, then requests focus, since the input method shows only for a
     * focused view; onSoftShowing is called last.
     */
    public void showSoftKeyBoard() {
        hideFace();
        tl_keyboard_lay.setVisibility(View.VISIBLE);
        comment_ed.requestFocus();
        inputMethodManager.showSoftInput(comment_ed, 0);
        if(onSoftListener != null){
            onSoftListener.onSoftShowing();
        }
    }
    
    
    public interface OnSoftListener{
        /**
         * 输入框弹出
         */
        public void onSoftShowing();
        /**
         * 软键盘收起
         */
        public void onSoftDismiss();
    }
    
    private OnSoftListener onSoftListener;
    public void setOnSoftListener(OnSoftListener listener){
        onSoftListener = listener;
    }

    /**
     * Collapses everything in a fixed order and also wipes the text, hint and tag, so any pending
     * reply target stored in the tag is lost.
     */
    public void hideAll() {
        tl_keyboard_lay.setVisibility(View.GONE);
        hideSoftInput();
        hideFace();
        clearContext();
        if(onSoftListener != null){
            onSoftListener.onSoftDismiss();
        }
    }

    /**
     * 判断键盘是否弹起
     * 
     * @return true 键盘弹起 fasle 键盘没有弹起
     */
    public boolean isKeyboardShow() {

        // INVISIBLE counts as shown too; only GONE reports the keyboard as hidden.
        if (tl_keyboard_lay.getVisibility() != View.GONE) {
            return true;
        } else {
            return false;
        }
    }

    public void hideSoftInput() {
        inputMethodManager.hideSoftInputFromWindow(comment_ed.getWindowToken(), 0); // 隐藏键盘
    }

    public void setKeboardListener(KeyboardInterface listener) {
        this.keyboardListener = listener;
    }

    public void setCommentEdTag(Object target) {
        comment_ed.setTag(target);
    }

    public Object getCommentEdTag() {
        return comment_ed.getTag();
    }
    /**
     * 获取回复内容   如果回复的内容删除回来，空格都删了；
     * @return
     */
    public String getCommentEdText(){
        // Leading and trailing whitespace is trimmed, so input of only spaces comes back as an
        // empty string.
        return comment_ed.getText().toString().trim();
    }

    public void setSendTvTag(Object target) {
        send_tv.setTag(target);
    }

    public Object getSendTvTag() {
        return send_tv.getTag();
    }

    public void setCommentEdHint(String target) {
        comment_ed.setHint(target);
    }
    /**
     * 设置评论框内容
     * @param target
     */
    public void setCommentText(String target){
        // The cursor is moved to the end of the new text; target must not be null because its
        // length is read.
        comment_ed.setText(target);
        comment_ed.setSelection(target.length());
    }

    /**
     * Places the cursor at content's length, which must not exceed the length of the text
     * currently in the box.
     */
    public void setSelection(String content) {
        if(null != content){
            comment_ed.setSelection(content.length());
        }
    }

    /**
     * 删除表情.1-当结尾不是]而是其它的时候直接删除最后一个字符,2-如果结尾是]的时候,则找到[然后直接删除
     */
    private void deleteFace() {
        // Works on the text before the cursor. For "ab[smile]" with the cursor at 9, the prefix
        // ends in "]", the last "[" is at 2, and the whole range 2 to 9 is removed; for "ab]" with
        // no "[", only the "]" goes; at cursor 0 nothing happens.
        int cursor = comment_ed.getSelectionStart();
        if (cursor != 0) {
            Editable editable = comment_ed.getText();
            String str = editable.toString().substring(0, cursor);
            int selectionEnd = str.length();
            if (str.endsWith("]")) {
                int last = str.lastIndexOf("[");
                if (last != -1) {
                    editable.delete(last, selectionEnd);
                } else {
                    /* 找不到[就不尝试查找了直接删除最后一个字符 */
                    editable.delete(cursor - 1, cursor);
                }
            } else {
                /* 找不到]说明不是表情,直接删除最后一个字符 */
                editable.delete(cursor - 1, cursor);
            }

        }
    }

    /**
     * 点击表情面板: 删除键删除表情, 其余插入对应表情
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Cell 27 on the first page and cell 20 on the second act as the delete key; every
            // other cell inserts its face.
            if (cont == 0 && position == 27 || cont == 1 && position == 20) {
                deleteFace();
            } else {
                addFace(parent, view, position);
            }
        }

    };

    /**
     * 输入表情
     */
    private void addFace(AdapterView<?> parent, View view, int position) {
        // The cell view's tag holds the face text, and the adapter's item id is used as the
        // drawable resource id; the text is wrapped in a 22dp image span and inserted at the
        // cursor, so the stored text keeps the bracketed name.
        SpannableString ss = new SpannableString(view.getTag().toString());
        Drawable d = context.getResources().getDrawable((int)((Adapter)parent.getAdapter()).getItemId(position));
        d.setBounds(0, 0, CommonUtil.dip2px(context, 22), CommonUtil.dip2px(context, 22));
        ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BOTTOM);
        ss.setSpan(span, 0, view.getTag().toString().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        comment_ed.getText().insert(comment_ed.getSelectionStart(), ss);
    }

    /**
     * Listens to page changes of the scroll layout so that cont always matches the visible emoji
     * page.
     */
    private class DataLoading {

        public void bindScrollViewGroup(IWYScrollLayout scrollViewGroup) {

            scrollViewGroup.setOnScreenChangeListenerDataLoad(new IWYScrollLayout.OnScreenChangeListenerDataLoad() {

                public void onScreenChange(int currentIndex) {
                    cont = currentIndex; // 获得当前的屏幕索引;

                }
            });
        }

    }

    /*
     * 初始化表情面板
     */
    private void initFace(View view) {
        // Clears earlier pages so calling this again does not add duplicate grids.
        if (mScrollLayout.getChildCount() > 0) {
            mScrollLayout.removeAllViews();
        }
        // Exactly two pages are built, both sharing the 7-column layout and the one click
        // listener; page 1 and page 2 each get their faces from findFaceByName along with the full
        // face-name list.
        for (int i = 0; i < 2; i++) {
            GridView appPage = new GridView(context);
            appPage.setSelector(R.drawable.all_commom_selecter2);
            if (i == 0) {
                appPage.setAdapter(new FaceAdapter(context, findFaceByName.getFaceByPage(1), findFaceByName
                        .getBiaoQingWenZi(), 1));
            } else {
                appPage.setAdapter(new FaceAdapter(context, findFaceByName.getFaceByPage(2), findFaceByName
                        .getBiaoQingWenZi(), 2));
            }
            appPage.setNumColumns(7);
            appPage.setOnItemClickListener(listener);
            mScrollLayout.addView(appPage);
        }

        // The page indicator and dataLoad both bind to the same scroll layout, so the dots and
        // cont follow the same page changes.
        pageControl = (IWYPageControlView)view.findViewById(R.id.pageControl);
        pageControl.bindScrollViewGroup(mScrollLayout);
        dataLoad.bindScrollViewGroup(mScrollLayout);

    }

    /**
     * 显示文字对应的表情
     * 
     * @param text
     * @return
     */
    public SpannableString showFace(String text) {
       // Sizes of 0 select the default, half of each drawable's intrinsic size.
       return showFace(text,0,0);
    }
    
    public SpannableString showFace(String text,int faceSize) {
        // Uses one dp value for both width and height.
        return showFace(text,faceSize,faceSize);
     }
    /**
     * 显示表情  可以设置表情大小
     * @param text
     * @param faceWSize   宽 单位 dp, 0 为默认大小
     * @param faceHSize   高 单位 dp, 0 为默认大小
     * @return
     */
     private SpannableString showFace(String text,int faceWSize,int faceHSize) {
        // For each known face name found in text, a regex of the name's inner part between literal
        // brackets is run over the span string and every match gets an image span. Width or height
        // of 0 means intrinsic size divided by face_size; otherwise dp is converted to px and
        // capped at MAX_SIZE, so 30dp on a 2x screen gives 60px, cut to 50.
        SpannableString sp = new SpannableString(text);
        for (int i = 0; i < findFaceByName.getBiaoQingWenZi().length; i++) {
            String item = findFaceByName.getBiaoQingWenZi()[i];
            int with;
            int height;
            if (text.contains(item)) { 
                // The first and last characters of the name are dropped and replaced by escaped
                // brackets, so names are expected to have the form [name].
                Pattern mSmPattern = Pattern.compile("\\[" + item.substring(1, item.length() - 1) + "\\]");
                Matcher smMatcher = mSmPattern.matcher(sp);
                while (smMatcher.find()) {
                    Drawable item1 = context.getResources().getDrawable(findFaceByName.getBiaoQingTu()[i]);
                    if(faceWSize==0){
                        with = item1.getIntrinsicWidth()/face_size;
                    }else{
                        with = IWYChatHelper.dip2px(context, faceWSize);
                        if(with>MAX_SIZE)
                            with = MAX_SIZE;
                    }
                    if(faceHSize==0){
                        height = item1.getIntrinsicHeight()/face_size;
                    }else{
                        height = IWYChatHelper.dip2px(context, faceHSize);
                        if(height>MAX_SIZE)
                            height = MAX_SIZE;
                    }
                    item1.setBounds(0, 0, with, height);
                    ImageSpan span = new ImageSpan(item1, ImageSpan.ALIGN_BOTTOM);
                    // Each match gets its own Drawable from getDrawable, so the bounds set here do
                    // not change the size of other matches.
                    sp.setSpan(span, smMatcher.start(), smMatcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            } else {
                // Whenever a face name is absent from text, every name in the second table is
                // searched instead, with the same sizing rules.
                for (int j = 0; j < findFaceByName.getIosWenZi().length; j++) {
                    String iositem = findFaceByName.getIosWenZi()[j];
                    if (text.contains(iositem)) {
                        Pattern mSmPattern = Pattern.compile("\\[" + iositem.substring(1, iositem.length() - 1) + "\\]");
                        Matcher smMatcher = mSmPattern.matcher(sp);
                        while (smMatcher.find()) {
                            Drawable iositem1 = context.getResources().getDrawable(findFaceByName.getIosTu()[j]);
                            if(faceWSize==0){
                                with = iositem1.getIntrinsicWidth()/face_size;
                            }else{
                                with = IWYChatHelper.dip2px(context, faceWSize);
                                if(with>MAX_SIZE)
                                    with = MAX_SIZE;
                            }
                            if(faceHSize==0){
                                height = iositem1.getIntrinsicHeight()/face_size;
                            }else{
                                height = IWYChatHelper.dip2px(context, faceHSize);
                                if(height>MAX_SIZE)
                                    height = MAX_SIZE;
                            }
                            iositem1.setBounds(0, 0, with, height);
                            ImageSpan span = new ImageSpan(iositem1, ImageSpan.ALIGN_BOTTOM);
                            sp.setSpan(span, smMatcher.start(), smMatcher.end(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        }

                    }
                }

            }
        }
        // Spans from both tables are set on the same string, which keeps the original characters
        // for copying or sending.
        return sp;
    }
}
