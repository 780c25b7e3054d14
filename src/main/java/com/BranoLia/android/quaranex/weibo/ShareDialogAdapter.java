/*
 * Serves a list of share targets built from a fixed set of five entries, in the order personal
 * feed, Sina Weibo, Tencent Weibo, QQ Zone and cancel. The constructor varargs name entries to
 * leave out. Each row is inflated from R.layout.share_dialog with an icon and a title, and callers
 * map positions back to targets through getDataList().
 */
package com.BranoLia.android.quaranex.weibo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

import java.util.ArrayList;
import java.util.List;

public class ShareDialogAdapter extends BaseAdapter{
	/**
	*  mContext 全局上下文
	*/
	private Context mContext;
	
	/**
	*  mDataList 分享的数据集合
	*/
	private List<ShareItemDto> mDataList = new ArrayList<ShareItemDto>();
	
	public ShareDialogAdapter(Context context,WBMenuType... type){
		this.mContext = context;
		initShareItems(type);
	}

	/**
	 * For each excluded type, only the first entry with that TYPE is removed. A duplicate in the
	 * arguments finds nothing on the second pass. A null array skips the filtering.
	 */
	private void initShareItems(WBMenuType... type) {
		ShareItemDto shareItemDto = new ShareItemDto();
		shareItemDto.setImgId(R.drawable.app_icon);
		shareItemDto.setItemTitle("个人动态");
		shareItemDto.TYPE = WBMenuType.PERSON_DYN;
		mDataList.add(shareItemDto);
		
		shareItemDto = new ShareItemDto();
		shareItemDto.setImgId(R.drawable.nice_pics_login_sina_2x);
		shareItemDto.setItemTitle("新浪微博");
		shareItemDto.TYPE = WBMenuType.SINA_WB;
		mDataList.add(shareItemDto);
		
		shareItemDto = new ShareItemDto();
		shareItemDto.setImgId(R.drawable.nice_pics_login_txwb_2x);
		shareItemDto.setItemTitle("腾讯微博");
		shareItemDto.TYPE = WBMenuType.TENCENT_WB;
		mDataList.add(shareItemDto);
		
		shareItemDto = new ShareItemDto();
		shareItemDto.setImgId(R.drawable.qq_normal);
		shareItemDto.setItemTitle("QQ空间");
		shareItemDto.TYPE = WBMenuType.QQ_ZONE;
		mDataList.add(shareItemDto);
		
		shareItemDto = new ShareItemDto();
		// No image id is set here, so the row's imgId stays 0 and getView hides its icon.
		shareItemDto.setItemTitle("取消");
		shareItemDto.TYPE = WBMenuType.CANCLE;
		mDataList.add(shareItemDto);
		
		if(null != type){
			for(WBMenuType tempType : type){
				for(int i=0;i<mDataList.size();i++){
					ShareItemDto temp = mDataList.get(i);
					if(tempType.equals(temp.TYPE)){
						mDataList.remove(temp);
						break;
					}
				}
			}
		}
	}

	@Override
	public int getCount() {
		return mDataList == null ? 0 : mDataList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int location, View view, ViewGroup group) {
		CacheView cacheView = new CacheView();
		view = View.inflate(mContext, R.layout.share_dialog, null);
		cacheView.share_icon = (ImageView)view.findViewById(R.id.share_icon);
		cacheView.share_title_tv = (TextView)view.findViewById(R.id.share_title_tv);
		
		ShareItemDto shareItemDto = mDataList.get(location);
		// An id of 0 means there is no icon, so the ImageView is removed from the layout (GONE)
		// instead of being shown empty.
		if(shareItemDto.getImgId() != 0){
			cacheView.share_icon.setBackgroundResource(shareItemDto.getImgId());
		}else{
			cacheView.share_icon.setVisibility(View.GONE);
		}
		cacheView.share_title_tv.setText(shareItemDto.getItemTitle());
		return view;
	}
	
	public List<ShareItemDto> getDataList(){
		return mDataList;
	}
	
	/**
	 * 
	*  CacheView
	 */
	class CacheView{
		ImageView share_icon;
		TextView share_title_tv;
	}
}
