/*
 * Binds a list of PlayMates to nearby_list_item rows: head image, level, nickname, age on a
 * sex-coloured background, verification badge, distance, a photo marker and a grid of the player's
 * games. Rows reuse inflated views through a MatesHolder stored as each view's tag, so every
 * branch sets visibility both ways to clear state left by the previous player. Tapping a game in
 * the grid opens that game's page through HomeInfoHelper.
 */
package com.BranoLia.android.quaranex.seduce;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.pchat.ChatHelper;
import com.rentenia.thirdsdk.ImageOptions;
import com.BranoLia.android.quaranex.homeinfo.HomeInfoHelper;
import com.rentenia.seduce.PlayMates;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NearByPlayerAdapter extends BaseAdapter{ 
	private Context context = null;
	private LayoutInflater layoutInflater = null;
	/**
	 * Holds the caller's list by reference; after changing it the caller must notify the adapter
	 * for the view to refresh.
	 */
	private List<PlayMates> matesList = null;
	protected ImageLoader imageLoader=null;
	private DisplayImageOptions headOptions = null;
	private int mType;
	
	public NearByPlayerAdapter(Context context,List<PlayMates> matesList,int type) {
		super();
		this.context 		= context;
		this.matesList 		= matesList;
		this.layoutInflater = LayoutInflater.from(this.context);
		mType=type;
		imageLoader=ImageLoader.getInstance();
		headOptions = ImageOptions.initImageOptions(R.drawable.default_head_img,360);
	}
	@Override
	public int getCount() {
		return matesList.size();
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MatesHolder holder=null;
		final PlayMates playMates;
		if(convertView==null){
			holder=new MatesHolder();
			// Inflating with a null parent means the layout params on the row's XML root are not
			// applied.
			convertView=layoutInflater.inflate(R.layout.nearby_list_item,null);
			holder.headImageView = (ImageView)convertView.findViewById(R.id.near_head_image);//头像
			holder.imgCountTextView = (TextView)convertView.findViewById(R.id.near_img_count);//等级
			holder.nickTextView = (TextView)convertView.findViewById(R.id.near_nickName_textView);//昵称
			holder.ageLayout = (LinearLayout)convertView.findViewById(R.id.age_layout);//年龄背景
			holder.ageTextView = (TextView)convertView.findViewById(R.id.near_age_textview);//年龄
			holder.distanceTextView = (TextView)convertView.findViewById(R.id.near_cidy);//距离
			holder.imageView = (ImageView)convertView.findViewById(R.id.near_pic_record_imabeview);//照片
			holder.text_no_game = (TextView)convertView.findViewById(R.id.no_list);//没有常玩游戏
			holder.gallery = (GridView)convertView.findViewById(R.id.near_gallery);//常玩游戏列表
			holder.authenticateImg = (ImageView)convertView.findViewById(R.id.authenticate_img);//认证标示
			convertView.setTag(holder);
		}else{
			holder=(MatesHolder) convertView.getTag();
		}
		
		playMates=matesList.get(position);
		String headImageName = playMates.getImage();
		imageLoader.displayImage(headImageName, holder.headImageView, headOptions);
		String level = playMates.getLevel();
		holder.imgCountTextView.setText(level);
		holder.nickTextView.getPaint().setFakeBoldText(true);
		String nickName = playMates.getNickName();
		if(ChatHelper.isNotNull(nickName)){
			holder.nickTextView.setText(nickName);
		}else{
			// Shows a fixed label when ChatHelper.isNotNull rejects the nickname.
			holder.nickTextView.setText("呢称不详");
		}
		
		String sex = playMates.getSex();
		changeSexBG(holder, sex);
		holder.ageTextView.setText(playMates.getAge() + "岁");
		
		// The badge is shown only for authenticate exactly "1"; empty, null or any other value
		// hides it.
		if(!TextUtils.isEmpty(playMates.getAuthenticate()) && playMates.getAuthenticate().equals("1")){
			holder.authenticateImg.setVisibility(View.VISIBLE);
		}else{
			holder.authenticateImg.setVisibility(View.GONE);
		}
		
		String distance = playMates.getDistance();
		if(ChatHelper.isNotNull(distance)){
			holder.distanceTextView.setText(distance);
		}else{
			holder.distanceTextView.setText("距离不详");
		}
		// The photo marker is hidden only for an image count of exactly "0"; null or any other
		// text shows it.
		if("0".equals(playMates.getImageCount())){
			holder.imageView.setVisibility(View.GONE);
		}else{
			holder.imageView.setVisibility(View.VISIBLE);
		}
		if(playMates.getGameList().size() == 0){
			holder.text_no_game.setVisibility(View.VISIBLE);
			holder.gallery.setVisibility(View.GONE);
		}else{
			holder.text_no_game.setVisibility(View.GONE);
			holder.gallery.setVisibility(View.VISIBLE);
			// A new adapter and listener are set on every bind, because a recycled grid may still
			// show another player's games.
			holder.gallery.setAdapter(new NearByPlayerGameAdapter(context, playMates.getGameList()));
			// playMates is final, so the listener reads the games of the player bound now; the
			// inner position is the grid cell, not the row.
			holder.gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					//跳转到游戏页
					HomeInfoHelper.gotoGamePage(context,playMates.getGameList().get(position).getId(),playMates.getGameList().get(position).getName(),"81",-1);
				}
				
			});
		}
		return convertView;
	}
	
	/**
	 * 切换性别背景颜色
	 * @param holder
	 * @param sex
	 */
	private void changeSexBG(MatesHolder holder,String sex){
		// sex "0" selects the male background and any other value the female one; sex must not be
		// null, because trim is called on it.
		if("0".equals(sex.trim())){
			holder.ageLayout.setBackgroundResource(R.drawable.person_man_bg);
		}else{
			holder.ageLayout.setBackgroundResource(R.drawable.person_feman_bg);
		}
	}
	
	/**
	 * Caches the row's child views, so findViewById runs once per inflated row rather than on
	 * every bind.
	 */
	public class MatesHolder{
		private ImageView headImageView = null;
		private TextView imgCountTextView = null;
		private TextView nickTextView = null;
		private ImageView authenticateImg = null;
		private LinearLayout ageLayout = null;
		private TextView ageTextView = null;
		private TextView distanceTextView = null;
		private ImageView imageView = null;
		private TextView text_no_game = null;
		private GridView gallery;
	}
}
