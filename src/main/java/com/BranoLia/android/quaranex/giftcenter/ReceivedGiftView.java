/*
 * Shows the user's received gift packs as a list, with an ad grid header and a footer button for
 * past gifts, or a no-network panel in their place. On creation, and on each refresh broadcast or
 * retry tap, it asks GiftNet for gift data and AdvertiseNet for ads. Both are built around
 * mHotGiftHandler, and its handleMessage does every view update. Message 5 hands raw gift JSON to
 * GiftNet for parsing, 23 and 30 render a gift result, 24 stores the ad response and replays the
 * last gift result, and 14 and 10000 show the no-network panel. Gift and ad replies can arrive in
 * either order, so the last gift message number and gift object are kept in fields; the ad arrival
 * can then render the gift result again.
 */
package com.BranoLia.android.quaranex.giftcenter;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.statistics.TalkingData;
import com.BranoLia.android.quaranex.gamehome.DialogUtil;
import com.BranoLia.android.quaranex.main.LeftMenuRelativeLayout;
import com.BranoLia.android.quaranex.seduce.AdvertiseAdapter;
import com.BranoLia.android.quaranex.seduce.AdvertiseEntity;
import com.BranoLia.android.quaranex.seduce.AdvertiseNet;
import com.BranoLia.android.quaranex.statistics.IWUDataStatistics;
import com.BranoLia.android.quaranex.util.IWUCheck;
import com.BranoLia.android.quaranex.util.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的礼包视图
 */
public class ReceivedGiftView extends LeftMenuRelativeLayout implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    /**
     * Operation name sent with every gift request from initView and requestNet.
     */
    private String mOperation = "myGiftPacksDetail";
    private View mView = null;
    private LinearLayout mEmptyNetlay, mEmptylay;
    private ListView mStickyList;
    private Context mContext;
    private OverGiftAdapter mHotGiftAdapter;
    private Button button;
    /**
     * Current gift packs from the last result. Message 23 replaces this list with the "gamegift"
     * list from GiFtList, and onItemClick indexes into it.
     */
    private List<GiftPackList> mMyGifts = new ArrayList<GiftPackList>();
    /**
     * Past ("overgamegift") gift packs, which the footer button hands to OverGiftActivity.
     */
    private List<GiftPackList> mMyGiftsOver = new ArrayList<GiftPackList>();
    private RefreshBroadcast mRefreshBroadcast;
    /**
     * Latest gift result. Message 23 replaces it with msg.obj, and message 24 sends it again with
     * the stored message number.
     */
    private RecommendGift gift = new RecommendGift();
    private View mHeadView;
    private GridView mMyGiftAdGd;
    private TextView mText;
    /**
     * Parsed ad response with keys "status" and "list". It stays null until message 24 arrives, so
     * the ad header stays hidden before then.
     */
    private HashMap<String, Object> hashMap;
    private DialogUtil mDialogUtil;
    private Map<String, List<GiftPackList>> giftListMap;
    /**
     * Value of gift.getLast() as an int, or 0 when gift is null. getLast gives "0" for a missing
     * or empty timestamp, so that case also yields 0. It is passed to matchReceivedGift.
     */
    private int severTime;
    private GiftNet mGiftNet;
    private View mFootView;
    private AdvertiseNet advertise;
    private int mGiftWhat = 0;// 已处理的礼包结果(23 或 30)，0 为还没有
    
    /**
     * Page id sent with every statistics event and returned by getPageId.
     */
    private String pageID ="23";

    public ReceivedGiftView(Context context) {
        super(context);
        mContext = context;
        mView = LayoutInflater.from(mContext).inflate(R.layout.over_gift, this);
        mGiftNet = new GiftNet(mHotGiftHandler);
        advertise= new AdvertiseNet(mHotGiftHandler);
        mDialogUtil=new DialogUtil();
        // The loading spinner stays up until message 23, 14, 30 or 10000 hides it; messages 5 and
        // 24 leave it showing.
        mDialogUtil.showLoading(context, "");
        // initView must run after mGiftNet and advertise are built, because it may start both
        // requests at once.
        initView();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHotGiftHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 5: {
                   
                    if (!Utils.listIsEmpty(mMyGifts)) {
                        mMyGifts.clear();
                    }
                    if (!Utils.listIsEmpty(mMyGiftsOver)) {
                        mMyGiftsOver.clear();
                    }
                    // The raw JSON string is parsed by mGiftNet into the gift object currently
                    // held in the field.
                    mGiftNet.parseGiftsByGameJson((String) (msg.obj), gift);
                }
                    break;
                case 23: {
                	mGiftWhat = 23;
                	mDialogUtil.hideLoading();
                    gift = (RecommendGift) msg.obj;
                    severTime= gift == null ? 0 : Integer.parseInt(gift.getLast()) ;
                    if (gift == null ||gift.getAllGiftPackList().size()<=0) {
                    	   
                        // hashMap is only filled by message 24, which runs this message again when
                        // it arrives later. Until the ad response has arrived with status "ok" and
                        // a non-empty list, an empty gift result changes nothing on screen.
                        if (hashMap != null && hashMap.get("status").equals("ok")) {
                   	        List<AdvertiseEntity> adList= (List<AdvertiseEntity>) hashMap.get("list");
    		               if (adList.size() > 0) {
    		            	   mText.setText("人生就要有一个说领就领的礼包！");
    		            	   mHeadView.setVisibility(View.VISIBLE);
    		            	   mText.setVisibility(View.VISIBLE);
    		            	   mMyGiftAdGd.setVisibility(View.VISIBLE);
    		    			   AdvertiseAdapter adAdapter = new AdvertiseAdapter(mContext, adList);
    		    			   adAdapter.isShowCout(false);
    		    			   mMyGiftAdGd.setAdapter(adAdapter);
    		    			   mHotGiftAdapter = new OverGiftAdapter(mContext,mMyGifts);
    		                   mHotGiftAdapter.setFlag(0);
    		                   mHotGiftAdapter.setShowMore(true);
    		                   mStickyList.setAdapter(mHotGiftAdapter);
    		                    mFootView.setVisibility(View.GONE);
    				        }
    		           }
                       
                    }else{
                    // GiFtList uses severTime to split the gift packs into the "gamegift"
                    // (current) and "overgamegift" (past) lists.
                    GiFtList giFtList=new GiFtList(gift);
                    giftListMap  = giFtList.matchReceivedGift(severTime);
                    mMyGifts = giftListMap.get("gamegift");                     //一般游戏礼包
                    mMyGiftsOver = giftListMap.get("overgamegift");             //结束游戏礼包
                    // Both lists non-empty: current gifts are listed, the past-gifts footer is
                    // shown and the ad header is hidden. If both lists are empty, none of the
                    // three branches runs and the list keeps its previous adapter.
                    if (mMyGifts.size()>0&&mMyGiftsOver.size() > 0) {
                    	
                        mHotGiftAdapter = new OverGiftAdapter(mContext,mMyGifts);
                        mHotGiftAdapter.setFlag(0);
                        mHotGiftAdapter.setShowMore(true);
                        mStickyList.setAdapter(mHotGiftAdapter);
                        if (gift.getmOverGift()>0|| giftListMap.get("overgamegift").size()>0) {
							mFootView.setVisibility(View.VISIBLE);
						}
                        mText.setVisibility(View.GONE);
    	    			mMyGiftAdGd.setVisibility(View.GONE);
    	    			mHeadView.setVisibility(View.GONE);
                    }
                    else if (mMyGifts.size()>0&&mMyGiftsOver.size() == 0) {
                        mHotGiftAdapter = new OverGiftAdapter(mContext,mMyGifts);
                        mHotGiftAdapter.setFlag(0);
                        mHotGiftAdapter.setShowMore(true);
                        mStickyList.setAdapter(mHotGiftAdapter);
                        mFootView.setVisibility(View.GONE);
                        mText.setVisibility(View.GONE);
    	    			mMyGiftAdGd.setVisibility(View.GONE);
    	    			mHeadView.setVisibility(View.GONE);
                    }
                    else if (mMyGifts.size()==0&&mMyGiftsOver.size() > 0) {
                    	if (hashMap != null && hashMap.get("status").equals("ok")) {
                      	  List<AdvertiseEntity> adList= (List<AdvertiseEntity>) hashMap.get("list");
                          if (adList.size() > 0) {
                       	    mText.setText("看看这些游戏的礼包吧～么么哒～");
    			    	    mHeadView.setVisibility(View.VISIBLE);
    			    	    mText.setVisibility(View.VISIBLE);
    			    	    mMyGiftAdGd.setVisibility(View.VISIBLE);
    			    	    AdvertiseAdapter adAdapter = new AdvertiseAdapter(mContext, adList);
    			    	    adAdapter.isShowCout(false);
    	    			    mMyGiftAdGd.setAdapter(adAdapter);
    	    			}
    			     }
                    	
                        mHotGiftAdapter = new OverGiftAdapter(mContext,mMyGifts);
    	    			mHotGiftAdapter.setFlag(0);
    	    			mHotGiftAdapter.setShowMore(true);
                        mStickyList.setAdapter(mHotGiftAdapter);
                        if (gift.getmOverGift()>0|| giftListMap.get("overgamegift").size()>0) {
							mFootView.setVisibility(View.VISIBLE);
						}
                    }
                    // This runs for any non-empty gift result. The no-network and empty panels are
                    // hidden and the list is shown even when both split lists are empty.
                    mEmptyNetlay.setVisibility(View.GONE);
                    mEmptylay.setVisibility(View.GONE);
                    mStickyList.setVisibility(View.VISIBLE);
                  }  
                }
                    break;
                case 14: {
                    mDialogUtil.hideLoading();
                    // No gift data: the retry panel is shown, and tapping it calls requestNet.
                    mEmptyNetlay.setVisibility(View.VISIBLE);
                    mEmptylay.setVisibility(View.GONE);
                    mStickyList.setVisibility(View.GONE);}
                    break;
                case 24:
                    // Ads are parsed under the same "14" id that initView and requestNet request
                    // them with.
                    hashMap= advertise.parseAdvertise("14", (String)msg.obj);
                    // A gift result (23 or 30) already handled runs again, so the ads are shown.
                    if (mGiftWhat != 0) {
                        obtainMessage(mGiftWhat, gift).sendToTarget();
                    }
               	break;
                case 30:
                   // Unlike 23, this result builds no gift lists and hides none of the panels. It
                   // only shows the ad header and an adapter over the current mMyGifts when ads
                   // with status "ok" are present.
                   mGiftWhat = 30;
                   if (mDialogUtil != null) {
                   	  mDialogUtil.hideLoading();
                   }
               	  if (hashMap != null && hashMap.get("status").equals("ok")) {
               		List<AdvertiseEntity> adList= (List<AdvertiseEntity>) hashMap.get("list");
		            if (adList.size() > 0) {
    				    mText.setText("人生就要有一个说领就领的礼包！");
    			    	mHeadView.setVisibility(View.VISIBLE);
    			    	mText.setVisibility(View.VISIBLE);
    			    	mMyGiftAdGd.setVisibility(View.VISIBLE);
    				    AdvertiseAdapter  adAdapter= new  AdvertiseAdapter(mContext,adList);
    				    adAdapter.isShowCout(false);
	    			    mMyGiftAdGd.setAdapter(adAdapter);
	    			    mHotGiftAdapter = new OverGiftAdapter(mContext, mMyGifts);
	    			    mHotGiftAdapter.setFlag(0);
	    			    mHotGiftAdapter.setShowMore(true);
	                    mStickyList.setAdapter(mHotGiftAdapter);
	                    mFootView.setVisibility(View.GONE);
    				}
    			}
                  break;
            // Posted by initView and requestNet when no network is found; it makes the same panel
            // change as message 14.
            case 10000:
            	mDialogUtil.hideLoading();
            	mEmptyNetlay.setVisibility(View.VISIBLE);
                mEmptylay.setVisibility(View.GONE);
                mStickyList.setVisibility(View.GONE);
                break;
                default:
                    break;
            }
        }
    };

    private void initView() {
        findViewById(R.id.common_title_view).setVisibility(View.GONE);
        mStickyList = (ListView) findViewById(R.id.over_gift_listView);
        mEmptyNetlay = (LinearLayout) mView.findViewById(R.id.isNet_game);
        mEmptylay = (LinearLayout) mView.findViewById(R.id.em_lay);
        mHeadView = View.inflate(mContext, R.layout.game_gift_hear, null);
        mText = (TextView) mHeadView.findViewById(R.id.textview);
        mText.setGravity(Gravity.CENTER_HORIZONTAL);
        mMyGiftAdGd = (GridView) mHeadView.findViewById(R.id.game_gift_ad_gd);
        mMyGiftAdGd.setNumColumns(4);
        mHeadView.findViewById(R.id.game_recomm_viewflipper).setVisibility(
        		 View.GONE);
        mFootView = View.inflate(mContext, R.layout.git_over_foot, null);
        button = (Button) mFootView.findViewById(R.id.gift_over_button);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(this);
        // Header and footer are added once here. The header takes list position 0, which
        // onItemClick compensates for.
        mStickyList.addHeaderView(mHeadView);
        mStickyList.addFooterView(mFootView);
        mEmptyNetlay.setOnClickListener(this);
        mStickyList.setOnItemClickListener(this);
        // Gift and ad requests start together and their replies may arrive in either order, which
        // messages 23 and 24 handle between them.
        if (IWUCheck.checkNetWorkStatus(mContext)) {
            mGiftNet.requstGifInfo(mOperation, null, 5,"1");
            advertise.getGameAd("14", "1","1");
        }else{
        	mHotGiftHandler.obtainMessage(10000).sendToTarget();
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View arg1, int position,
            long arg3) {
        // Position 0 is the header, so list positions shift down by one into mMyGifts. With 3
        // gifts, rows 1 to 3 map to indexes 0 to 2. The footer at position 4 maps to 3, which
        // equals the list size, so it opens nothing.
        if (position > 0) {
            position -= 1;
        }
        if (position != mMyGifts.size()) {
            
            GiftPackList selItem = mMyGifts.get(position);
            GiftDto giftDto = new GiftDto();
            giftDto.gameId = selItem.getGame_id();
            giftDto.giftId = selItem.getGift_id();
            giftDto.isShowMore = true;
            GiftCenterHelper.gotoGiftDetail(mContext, giftDto);
        }
        // The click event is counted for every position, including the footer.
        IWUDataStatistics.onEvent(pageID, "1168", "63");
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new receiver is registered on each attach and onDetachedFromWindow unregisters it, so
        // attach and detach must come in pairs.
        mRefreshBroadcast = new RefreshBroadcast();
        IntentFilter filter = new IntentFilter(GiftCenterHelper.REFRESH_ACTION);
        mContext.registerReceiver(mRefreshBroadcast, filter);
  	    IWUDataStatistics.onPageEnter(pageID);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mRefreshBroadcast != null) {
            mContext.unregisterReceiver(mRefreshBroadcast);
        }
	   // Leave time is sent as Unix seconds.
	   IWUDataStatistics.onPageOut(pageID, ""+(System.currentTimeMillis()/1000));
    }

    class RefreshBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each refresh broadcast fetches gifts and ads again.
            requestNet();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gift_over_button:
            	TalkingData.onEvent(mContext, "3_礼包-查看往期", "我的往期礼包", null);
                Intent intent = new Intent();
                // The past gifts go as an array under "list" with flag 0. mMyGiftsOver is the list
                // set by the last message 23.
                intent.putExtra("flag", 0);
                if (mMyGiftsOver != null) {
                    intent.putExtra("list", mMyGiftsOver.toArray());
                }
                intent.setClass(mContext,OverGiftActivity.class);
                mContext.startActivity(intent);
                break;
            case R.id.isNet_game:
                requestNet();
                break;
        }
    }

    /**
     * Makes the same requests as initView; the retry panel and the refresh broadcast use it.
     */
    private void requestNet() {
        if (IWUCheck.checkNetWorkStatus(mContext)) {
            mGiftNet.requstGifInfo(mOperation, null, 5,"1");
            advertise.getGameAd("14", "1","1");
        } else {
        	mHotGiftHandler.obtainMessage(10000).sendToTarget();
        }
    }


	@Override
	protected String getPageId() {
		return pageID;
	}
}
