/*
 * Search entry screen where the "serchType" intent extra decides whether the list offers every
 * search category or just one. As the user types, the text is copied into each listed SearchItem
 * and the list is shown. Tapping an item starts the result screen for its type, passing that text
 * as the "searchText" extra, which GiftSearchResultActivity reads back. For the game type, the
 * screen also requests advertisements and turns their names into the input hint.
 */
package com.rentenia.search;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.search.SearchItem.SearchType;
import com.rentenia.seduce.AdvertiseEntity;
import com.rentenia.seduce.AdvertiseNet;
import com.rentenia.start.TextChangedListener;
import com.rentenia.util.PageEnter;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * @ClassName: SearchActivity
 * @Description: (搜索页面)
 * 
 */
public class SearchActivity extends BaseActivity {
    private ListView listView = null;
    private ArrayList<SearchItem> itemList = new ArrayList<SearchItem>();
    private SearchItemAdapter adapter = null;
    private EditText editText;
    private RelativeLayout tipLayout = null;
    /**
     * A single item reused for the one-category cases. In the all-categories case the items come
     * from SearchItem.getSearchItems and this one is not added.
     */
    private SearchItem item = new SearchItem();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.search_activity_view);
        // Read before super.onCreate, so the value is already set if the base class's onCreate
        // runs initViews, which branches on it. Defaults to 0 when the extra is absent.
        serchType = getIntent().getIntExtra("serchType", 0);
        super.onCreate(savedInstanceState);

    }

    private int serchType;

    @Override
    protected void initViews() {
        editText = (EditText) this.findViewById(R.id.search_edittext);
        tipLayout = (RelativeLayout) findViewById(R.id.tip_layout);
        listView = (ListView) this.findViewById(R.id.search_listview);
        // 默认全部搜索
        switch (serchType) {
            // The all-categories case shows the tip layout. The single-category cases set a
            // matching hint instead, except GAME, whose hint arrives later through the
            // advertisement handler. An unknown type leaves the list empty.
            case SearchType.ALL:
                itemList.addAll(SearchItem.getSearchItems());
                tipLayout.setVisibility(View.VISIBLE);
                break;
            case SearchType.DISCUSSION_GROUP:
                item.setType(SearchType.DISCUSSION_GROUP);
                item.setText("话题");
                item.setImage(R.drawable.account_set_n);
                itemList.add(item);
                setEditTextHint(R.string.search_hint_discuss_group);
                break;
            case SearchType.GAME:
                item.setType(SearchType.GAME);
                item.setText("游戏");
                item.setImage(R.drawable.account_set_n);
                itemList.add(item);
                AdvertiseNet.getGameAd(this, handler, "1", "3", "0");
                break;
            case SearchType.RAIDERS:
                item.setType(SearchType.RAIDERS);
                item.setText("攻略");
                item.setImage(R.drawable.account_set_n);
                itemList.add(item);
                setEditTextHint(R.string.search_hint_raiders);
                break;
            case SearchType.PLAYER:
                item.setType(SearchType.PLAYER);
                item.setText("玩家");
                item.setImage(R.drawable.account_set_n);
                itemList.add(item);
                setEditTextHint(R.string.search_hint_play);
                break;
            case SearchType.GIFT:
                item.setType(SearchType.GIFT);
                item.setText("礼包");
                item.setImage(R.drawable.account_set_n);
                itemList.add(item);
                setEditTextHint(R.string.search_hint_gift);
                break;
            case SearchType.DISCUSSION:
                item.setType(SearchType.DISCUSSION);
                item.setText("动态");
                item.setImage(R.drawable.account_set_n);
                itemList.add(item);
                setEditTextHint(R.string.search_hint_discuss);
                break;

            default:
                break;
        }
        adapter = new SearchItemAdapter(context, itemList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchItem item = null;
                int size = SearchActivity.this.itemList.size();
                // Clamps the position into the list's range: with 3 items, a position of 5 becomes
                // 2 and -1 becomes 0.
                if (position >= size - 1) {
                    position = size - 1;
                }
                if (position < 0) {
                    position = 0;
                }
                item = itemList.get(position);
                // 区分类型跳转处理
                onItemClicked(item);
            }

        });

    }

    @Override
    protected void initTitle() {
        super.initTitle();

    }

    /**
     * 设置默认文本框显示带搜索信息
     * 
     * @param resId 字符串对应资源id
     */
    private void setEditTextHint(int resId) {
        editText.setHint(resId);
    }

    /**
     * 设置默认文本框显示带搜索信息
     * 
     * @param str 提示文字
     */
    private void setEditTextHint(String str) {
        editText.setHint(str);
    }

    @Override
    protected void initListener() {
        // Click handling goes through the shared listener field; the cancel view is the only one
        // registered here.
        ArrayList<Integer> idList = new ArrayList<Integer>();
        idList.add(R.id.cancel_textview);
        for (Integer integer : idList) {
            View view = findViewById(integer);
            view.setOnClickListener(listener);
        }

        // On every change, visibility is updated first and then the items' text.
        editText.addTextChangedListener(new TextChangedListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String searchText = s.toString();
                setViewVisible(searchText);
                refreshSearchList(searchText);
            }
        });
    }

    /**
     * 刷新搜索列表
     */
    private void refreshSearchList(String searchText) {
        // Empty text returns early, so the items keep their previous text; setViewVisible has
        // already hidden the list in that case.
        if (CheckHelper.isNullOrEmpty(searchText)) {

            return;
        }
        // Every item gets the same text, and notifyDataSetChanged then redraws the rows.
        for (SearchItem obj : itemList) {
            obj.setAddText(searchText);
        }

        adapter.notifyDataSetChanged();

    }

    private void setViewVisible(String searchText) {
        boolean isEmpty = CheckHelper.isNullOrEmpty(searchText);
        // The list is shown only for non-empty text, and the tip only in all-categories mode with
        // empty text. For ALL and "", the list is gone and the tip is visible; for GIFT and "a",
        // the list is visible and the tip is gone.
        int listVisibility = isEmpty ? View.GONE : View.VISIBLE;
        listView.setVisibility(listVisibility);
        boolean isAllSearch = serchType == SearchType.ALL;
        int tipVisibility = isAllSearch && isEmpty ? View.VISIBLE : View.GONE;
        tipLayout.setVisibility(tipVisibility);

    }

    View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.cancel_textview:
                    EditText et = (EditText) findViewById(R.id.search_edittext);
                    // Clearing the text before finishing fires the text watcher with "", which
                    // hides the list.
                    et.setText("");
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    private Handler handler = new Handler(Looper.getMainLooper()) {

        // Overrides dispatchMessage, so messages are handled here directly rather than through
        // handleMessage. For GAMEAD, the hint becomes the prefix followed by each ad's getObj1 and
        // a comma: ads "A" and "B" give "大家都在搜A,B,", trailing comma included.
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case AdvertiseNet.GAMEAD:
                    String result = "大家都在搜";
                    String strnig = (String) msg.obj;
                    Map<String, Object> map = AdvertiseNet.parseAdvertise("1", strnig);
                    List<AdvertiseEntity> list = (List<AdvertiseEntity>) map.get("list");
                    for (AdvertiseEntity avertise : list) {
                        result += (avertise.getObj1() + ",");
                    }
                    setEditTextHint(result);

                    break;

                default:
                    break;
            }
        }

    };

    /**
     * 区分跳转类型
     * 
     * @param item
     */
    private void onItemClicked(SearchItem item) {
        Intent intent = null;
        // Each type with its own case passes the item's current text as "searchText". Types
        // without a case, RAIDERS among them, go to PageEnter with the whole item.
        switch (item.getType()) {
            case SearchType.DISCUSSION_GROUP:
                intent = new Intent(context, DiscussGroupSearchResultActivity.class);
                intent.putExtra("searchText", item.getAddText());
                this.startActivity(intent);
                break;
            case SearchType.GIFT:
                intent = new Intent(context, GiftSearchResultActivity.class);
                intent.putExtra("searchText", item.getAddText());

                this.startActivity(intent);

                break;
            case SearchType.PLAYER:
                intent = new Intent(context, UserSearchResultActivity.class);
                intent.putExtra("searchText", item.getAddText());
                this.startActivity(intent);
                break;
            case SearchType.DISCUSSION:
                intent = new Intent(context, DynSearchResultActivity.class);
                intent.putExtra("searchText", item.getAddText());
                this.startActivity(intent);
                break;
            case SearchType.GAME:
                intent = new Intent(context, GameSearchResultActivity.class);
                intent.putExtra("searchText", item.getAddText());
                this.startActivity(intent);
                break;
            default:
                PageEnter.getInstance().toSearchResultActivity(context, item);
                break;
        }
    }
}
