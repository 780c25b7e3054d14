/*
 * Shows a grid of player tabs above a ViewFlipper that holds the page for the selected tab:
 * recommended, following, fans or visitors. initViews picks the starting tab from the "index"
 * intent extra, builds the grid adapter and shows that page. After that, ItemListener switches
 * pages on taps. onPlayerItemClick creates each page view on first use and reuses it later. A
 * guide overlay stays visible until it is tapped, and the "guiderPlayer" preference records that
 * it was dismissed.
 */
package com.rentenia.player;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ViewFlipper;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.BaseActivity;
import com.rentenia.base.CommonTitleView;
import com.rentenia.msgcenter.ViewFlipperHelper;
import com.rentenia.statistics.IwyDataStatistics;
import com.rentenia.util.PrefUtil;

import java.util.ArrayList;

/**
 * 玩家界面，呈现推荐玩家、关注、粉丝、访客等界面
 */
public class PlayerActivity extends BaseActivity {
    private ViewFlipper viewFlipper = null;
    private RecommendView recommendView = null; // 推荐达人view
    private FansView fansView = null; // 粉丝列表view
    private FollowView followView = null; // 关注列表view
    private VisitorView visitorView = null; // 访客列表view

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.player_activity_view);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
        // Tab ids run from 1 to 4 in onPlayerItemClick. A missing extra opens 1, and an id outside
        // 1 to 4 changes nothing in the flipper.
        int index = getIntent().getIntExtra("index", 1); // 默认进入推荐界面
        GridView gridView = (GridView) findViewById(R.id.player_item_gridview);
        ArrayList<PlayerItem> items = PlayerItem.getPlayerItems(index);
        PlayerItemAdapter adapter = new PlayerItemAdapter(context, items);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new ItemListener(items, adapter));
        // Shows the starting page directly, because ItemListener only reacts to taps.
        onPlayerItemClick(index);

        View guiderLayout = findViewById(R.id.guider_layout);
        // 0 means the guide has not been dismissed yet; the click listener in initListener stores
        // 1.
        int showGuider = PrefUtil.instance().getIntPref("guiderPlayer", 0);
        guiderLayout.setVisibility((showGuider == 0) ? View.VISIBLE
                : View.GONE);
    }

    @Override
    protected void initTitle() {
        CommonTitleView titleView = (CommonTitleView) findViewById(R.id.commom_title_view);
        titleView.setLeftBtnText("返回");
        titleView.setCenterTitleText("玩家");
        titleView.setRightBtnBackgroud(R.drawable.title_add_friend_selector);
        titleView.setOnTitleClickListener(new CommonTitleView.OnTitleClickListener() {
            @Override
            public void onRightBtnClick() {
                // 添加好友
                startActivity(new Intent(context, AddFriendActivity.class));
                IwyDataStatistics.onEvent("159", "1428", "158");
            }

            @Override
            public void onLeftBtnClick() {
                finish();
            }
        });
    }

    @Override
    protected void initListener() {
        findViewById(R.id.guider_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the overlay now and stores the dismissal so initViews keeps it hidden on
                // later launches.
                view.setVisibility(View.GONE);
                PrefUtil.instance().setIntPref("guiderPlayer", 1);
            }
        });
    }

    private void onPlayerItemClick(int id) {
        // Each page view is created on its first request and kept in its field, so switching back
        // reuses the same view. The setId values give each page a distinct view id.
        switch (id) {
            case 1:
                // 推荐
                if (recommendView == null) {
                    recommendView = new RecommendView(context);
                    recommendView.setId(10001);
                }
                ViewFlipperHelper.getInstance().setDisplayView(viewFlipper, recommendView);
                break;
            case 2:
                // 关注
                if (followView == null) {
                    followView = new FollowView(context);
                    followView.setId(10002);
                }
                ViewFlipperHelper.getInstance().setDisplayView(viewFlipper, followView);
                break;
            case 3:
                // 粉丝
                if (fansView == null) {
                    fansView = new FansView(context);
                    fansView.setId(10003);
                }
                ViewFlipperHelper.getInstance().setDisplayView(viewFlipper, fansView);
                break;
            case 4:
                // 访客
                if (visitorView == null) {
                    visitorView = new VisitorView(context);
                    visitorView.setId(10004);
                }
                ViewFlipperHelper.getInstance().setDisplayView(viewFlipper, visitorView);
                break;
            default:
                break;
        }
    }

    /**
     * Keeps exactly one tab selected, working on the same list and adapter that the grid displays.
     */
    class ItemListener implements AdapterView.OnItemClickListener {
        private ArrayList<PlayerItem> list = null;
        private PlayerItemAdapter adapter = null;

        public ItemListener(ArrayList<PlayerItem> list, PlayerItemAdapter adapter) {
            this.list = list;
            this.adapter = adapter;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            int size = list.size();
            PlayerItem playerItem = list.get(position); // 点击的item
            boolean isSelected = playerItem.isSelected();
            // Tapping the tab that is already selected does nothing, so its page is not shown
            // again.
            if (!isSelected) {
                PlayerItem temp = null;
                // Clears every item instead of tracking the previous selection, then marks only
                // the tapped item.
                for (int i = 0; i < size; i++) {
                    temp = list.get(i);
                    temp.setSelected(false);
                }
                isSelected = !isSelected;
                playerItem.setSelected(isSelected);
                adapter.notifyDataSetChanged(); // 刷新选中状态
                // Switches pages by the item's own id, not its grid position, so item order in the
                // list does not have to follow the page numbering.
                onPlayerItemClick(playerItem.getId());
            }
        }
    }
}
