/*
 * Plain holder of public view references for one dynamic item row. It holds the avatar and icon,
 * the text fields, the image grid, the voice block, up to three reply lines, and the praise and
 * reply icons with their counts. It has no logic, and every field stays null until whoever builds
 * the row assigns it.
 */
package com.BranoLia.android.quaranex.playerinfo;

import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class DynCacheView {

	/** 头像 */
	public ImageView head_img;
	/** 图标 */
	public ImageView icon_img;
	
	/** 主题 */
	public TextView theme_tv;

	/** 地址 */
	public TextView addr_tv;

	/** 日期 */
	public TextView date_tv;
	/** 内容 */
	public TextView content_tv;
	
	/**图片列表**/
	public GridView person_photo_gv;
	
	/** 语音 */
	public FrameLayout player_dyn_flay;
	
	/**
	 * Text view for the voice clip's length, kept next to the voice block above.
	 */
	public TextView sound_length_tv;
	
	
	public LinearLayout replay_total_lay;
	/** 所有赞的**/
	public TextView all_praise_tv;

	/**第1个回复信息**/
	public TextView first_replay_tv;
	/**第2个回复信息**/
	public TextView second_replay_tv;
	/**第3个回复信息**/
	public TextView third_replay_tv;
	
	/**赞图标**/
	public ImageView person_praise_img;
	/**赞计数**/
	public TextView person_praise_count_tv;
	/** 回复图标**/
	public ImageView person_reply_img;
	/** 回复计数**/
	public TextView person_reply_count_tv;
	
	/**左块布局**/
	public RelativeLayout person_dyn_left_rlay;

}
