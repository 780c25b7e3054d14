/*
 * Adapter for a GridView of a post's custom items. Each DynCustomDto's dataType string selects an
 * image cell or a game card, and the views are cached in a CustomHolder on the recycled view.
 * Image cells are sized from the grid width according to flag, loaded through
 * UniversalImageLoadTool, and on tap open a preview of every image in the list starting at the
 * tapped one. Game cards show an icon, name and description; their click handler takes no action
 * for the game type.
 */
package com.rentenia.discuss;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.base.PicPreviewDialog;
import com.rentenia.thirdsdk.IwyScrollListener;
import com.rentenia.thirdsdk.UniversalImageLoadTool;
import com.rentenia.util.PageEnter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class ShowCustomAdapter extends BaseAdapter{
	
	/**
	 * There are two view types. getItemViewType maps dataType 1 to 0, 2 to 1, and any other value
	 * to 0, so the result always stays below this count.
	 */
	private static final int TYPE_TOTAL = 2;
	
	private static final int TYPE_IMG=1;
	
	private static final int TYPE_GAME=2;
	
	private List<DynCustomDto> customDtos;
	
	private Context mContext;
	
	/**
	 * Column mode: 0 sizes image cells for three columns, 1 for five. Any other value leaves the
	 * layout params as inflated.
	 */
	int flag=0;
	public ShowCustomAdapter(Context mContext,List<DynCustomDto> customDtos,int flag){
		this.mContext=mContext;
		this.customDtos=customDtos;
		this.flag=flag;
	}

	/** 旧版足迹的图片：三列 */
	public ShowCustomAdapter(Context mContext,List<DynCustomDto> customDtos){
		this(mContext, customDtos, 0);
	}

	/** 统计用的页面id（旧版足迹） */
	private String pageId;

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	@Override
	public int getCount() {
		return customDtos==null?0:customDtos.size();
	}

	@Override
	public Object getItem(int position) {
		return customDtos!=null&&position<customDtos.size()?customDtos.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	
	
	@Override
	public int getItemViewType(int position) {
		int type=1;
		// dataType must parse as an integer; otherwise parseInt throws NumberFormatException.
		int datatype=Integer.parseInt(customDtos.get(position).getDataType());
		switch (datatype) {
		case TYPE_IMG:
			type=TYPE_IMG;
			break;
		case TYPE_GAME:
			type=TYPE_GAME;
			break;
		default:
			type=1;
			break;
		}
		return type-1;
	}



	@Override
	public int getViewTypeCount() {
		return TYPE_TOTAL;
	}



	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		CustomHolder holder;
		if(convertView == null){
			holder = new CustomHolder();
			switch (Integer.parseInt(customDtos.get(position).getDataType())) {
			// The default case falls through to TYPE_IMG, matching getItemViewType. This way a
			// recycled view always carries the holder fields its type needs.
			default:
			case TYPE_IMG:
				convertView=LayoutInflater.from(mContext).inflate(R.layout.show_custom_default, null);
				holder.default_img=(ImageView)convertView.findViewById(R.id.default_img);
				break;
			case TYPE_GAME:
				convertView=LayoutInflater.from(mContext).inflate(R.layout.show_custom_game, null);
				holder.custom_game_layer=(LinearLayout)convertView.findViewById(R.id.custom_game_layer);
				holder.custom_game_icon=(ImageView)convertView.findViewById(R.id.custom_game_icon);
				holder.custom_game_title=(TextView)convertView.findViewById(R.id.custom_game_title);
				holder.custom_game_content=(TextView)convertView.findViewById(R.id.custom_game_content);
				break;
			}
			
			convertView.setTag(holder);
		}else{
			holder=(CustomHolder) convertView.getTag();
		}
		DynCustomDto dto=customDtos.get(position);
		setCustomItemByDatatype(dto, position, holder, parent);
		return convertView;
	}
	/**
	 * 获得动态自定义内容中的图片列表，传递给预览
	 * @param customs
	 * @return
	 */
	private ArrayList<String> getImaegsList(List<DynCustomDto> customs){
		ArrayList<String> list = new ArrayList<String>();
		for (DynCustomDto dto : customs) {
			if (!TextUtils.isEmpty(dto.getImage())) {
				// Every "small_" is removed from the image string, for example ".../small_a.jpg"
				// becomes ".../a.jpg".
				list.add(dto.getImage().replace("small_", ""));
			}
		}
		return list;
	}
	
	/**
	 * 选择好datatype,设定相关布局
	 * @param dto
	 * @param holder
	 */
	private void setCustomItemByDatatype(DynCustomDto dto,int position,CustomHolder holder,ViewGroup parent){
		LinearLayout.LayoutParams params=null;
		// A null dataType or holder skips binding, leaving the recycled view's old content.
		if(dto.getDataType() == null||holder == null)
			return ;

		switch (Integer.parseInt(dto.getDataType())) {
		case TYPE_IMG:
			params=(LinearLayout.LayoutParams) holder.default_img.getLayoutParams();
			if(flag==0){
				// Example with flag 0 and a grid 720 px wide: a single image gets height (720/3 -
				// 5) * 2 = 470 and the grid's height as its width. With several images, each gets
				// height 235.
				if(1 == getCount()){
					params.width = ((GridView)parent).getHeight();
					params.height =( ((GridView)parent).getWidth()/3-5)*2;
				}else{
					params.height = ((GridView)parent).getWidth()/3-5;
				}
			}else if(1 == flag){
				if(1 == getCount()){
					params.height =( ((GridView)parent).getWidth()/5-5)*2;
					params.width=((GridView)parent).getHeight();
				}else{
					params.height = ((GridView)parent).getWidth()/5-5;
				}
			}
			
			holder.default_img.setLayoutParams(params);
			
			
			String url = dto.getImage();
			if(url != null && url.contains(Environment.getExternalStorageDirectory().getPath()))
				url = "file:" + File.separator + File.separator + url;
			UniversalImageLoadTool.disPlay(url, holder.default_img, R.drawable.default_loading_square_image);
			holder.default_img.setOnClickListener(new CustomOnClick(dto, position));
			((GridView)parent).setOnScrollListener(new IwyScrollListener());
			break;
		case TYPE_GAME:
			UniversalImageLoadTool.disPlay(dto.getGameIcon(), holder.custom_game_icon, R.drawable.default_loading_square_image);
			holder.custom_game_title.setText(dto.getGameName());
			holder.custom_game_content.setText(dto.getDescription());
			// Built without a position, so position stays 0. onClick ignores TYPE_GAME anyway.
			holder.custom_game_layer.setOnClickListener(new CustomOnClick(dto));
			break;

		default:
			break;
		}
	}
	
	class CustomHolder{
		ImageView default_img;
		LinearLayout custom_game_layer;
		ImageView custom_game_icon;
		TextView custom_game_title;
		TextView custom_game_content;
	}
	
	
	
	
	
	class CustomOnClick implements View.OnClickListener{
		
		int position;
		DynCustomDto dto;
		public CustomOnClick(DynCustomDto dto){
			this.dto=dto;
		}
		public CustomOnClick(DynCustomDto dto,int position){
			this.dto=dto;
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			switch (Integer.parseInt(dto.getDataType())) {
			case TYPE_IMG:
				// 打开图片预览，定位到当前点击的位置
				PicPreviewDialog dialog=PageEnter.getInstance().toPreImge(mContext, getImaegsList(customDtos), getImaegsList(customDtos.subList(0, position)).size(),false);
				dialog.show();
				break;

			default:
				break;
			}
		}
		
	}

}
