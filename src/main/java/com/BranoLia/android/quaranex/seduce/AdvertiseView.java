/*
 * Compound view that shows one ad banner with a close button. setAdvertiseForChangeView supplies
 * the entity and loads its banner image. A banner click reports the ad id and opens the page
 * chosen by link_to, and a close click calls the CloseAdvertise listener. The entity and the
 * listener must both be set before the matching click, because onClick uses them without checks.
 */
package com.BranoLia.android.quaranex.seduce;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.BranoLia.android.quaranex.R;
import com.rentenia.thirdsdk.ImageOptions;
import com.BranoLia.android.quaranex.footprint.TopicGroup;
import com.BranoLia.android.quaranex.gamematch.MatchTableBean;
import com.BranoLia.android.quaranex.giftcenter.GiftCenterHelper;
import com.rentenia.gift.GiftDto;
import com.rentenia.gift.GiftNet;
import com.BranoLia.android.quaranex.homeinfo.HomeInfoHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.rentenia.seduce.AdvertiseEntity;
import com.rentenia.seduce.AdvertiseNet;

/**
 * The AdvertiseEntity, AdvertiseNet, GiftDto and GiftNet used here are the com.rentenia types
 * imported above, not the classes of this package.
 */
public class AdvertiseView extends LinearLayout implements View.OnClickListener {

	/**
	 * 广告视图
	 */
	private ImageView bannerImg;
	/**
	 * 关闭按钮
	 */
	private Button closeBtn;
	/**
	 * 广告数据实体
	 */
	private AdvertiseEntity mEntity;
	/**
	 * 上下文
	 */
	private Context mContext;
	private CloseAdvertise closeAdvertise;
	private DisplayImageOptions mOptions;		//显示图片的配置 
	private ImageLoader mImageLoader;
	
	private LinearLayout ad_layer; //广告位
	
	public AdvertiseView(Context context) {
		super(context);
		mContext = context;
		inflate(context, R.layout.advertise_banner_by_friend, this);
		mImageLoader = ImageLoader.getInstance();
		mOptions = ImageOptions.initImageOptions(R.drawable.advertise_topic_default);
		initView();
	}

	private void initView(){
		bannerImg = (ImageView)findViewById(R.id.img_banner);
		closeBtn = (Button)findViewById(R.id.btn_cancel);
		ad_layer = (LinearLayout)findViewById(R.id.advertise_layer);
		
		bannerImg.setOnClickListener(this);
		closeBtn.setOnClickListener(this);	
	}
	
	@Override
	public void setVisibility(int visibility) {
		// Only the inner ad layer is shown or hidden, not this view itself; the null check covers
		// calls made before initView has assigned it.
		if(ad_layer!=null)
			ad_layer.setVisibility(visibility);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_banner) {	
			// Reported for every banner click, before the switch, including AD_LINK_NOTHING.
			GiftNet.gameCollect(mEntity.getAd_id());
			switch (mEntity.getLink_to()) {
			// Gift detail uses game_id as the game and link as the gift id.
			case AdvertiseNet.AD_LINK_GIFT_DETAIL:
					GiftDto giftDto = new GiftDto();
					giftDto.gameId = mEntity.getGame_id();
					giftDto.giftId = mEntity.getLink();
					GiftCenterHelper.gotoGiftDetail(mContext, giftDto);
				break;
				case AdvertiseNet.AD_LINK_TOPIC:
					TopicGroup group = new TopicGroup();
					group.setId(mEntity.getLink());
					group.setName(mEntity.getObj2() == null ? "" : mEntity.getObj2().toString());
					group.setGameId(mEntity.getGame_id());
					HomeInfoHelper.gotoTopicGroup(mContext, group);
					break;
				case AdvertiseNet.AD_LINK_GAME_PAGE:
					String game_name =  MatchTableBean.getGameName(mEntity.getGame_id());
					HomeInfoHelper.gotoGamePage(mContext, mEntity.getGame_id(), game_name, null, -1);
					break;
				case AdvertiseNet.AD_LINK_NEWS_DETAIL:
					if (mEntity.getObj2() == null)
						break;
					// obj2 must hold at least three comma-separated parts, and "a,b,c" passes a, b
					// and c to gotoWebDetail around the game id, game name and link. With fewer
					// parts or a null obj2 nothing opens, and either way the case runs on into
					// AD_LINK_NOTHING, which only breaks.
					String news[] =mEntity.getObj2().toString().split(",");
					if (news.length < 3)
						break;
					String game_nameN =  MatchTableBean.getGameName(mEntity.getGame_id());
					HomeInfoHelper.gotoWebDetail(mContext, news[0], mEntity.getGame_id(), game_nameN, mEntity.getLink(), news[1], news[2], "");
				case AdvertiseNet.AD_LINK_NOTHING:
				default:
					break;
			}			
		}else if (v.getId() == R.id.btn_cancel) {
			closeAdvertise.OnCloseAdvertiseListener();
		}
		
	}
	
	/**
	 * 改变广告信息
	 * @param entity
	 * 
	 */
	public void setAdvertiseForChangeView(AdvertiseEntity entity){
		// A null entity is ignored, so the previous entity and image stay.
		if (entity != null){ 
			mEntity = entity;
			mImageLoader.displayImage(entity.getBanner(), bannerImg, mOptions);
		}
	}
	
	public void setCloseAdvertise(CloseAdvertise closeAdvertise) {
		this.closeAdvertise = closeAdvertise;
	}


	public interface CloseAdvertise {

		public void OnCloseAdvertiseListener();

	}


}
