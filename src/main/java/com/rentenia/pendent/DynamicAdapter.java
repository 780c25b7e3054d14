/*
 * Builds feed rows from Dynamic entries, each with avatar, nickname, Base64-decoded text, a
 * three-column photo grid, a follow button and an optional voice clip. Every bind creates a fresh
 * DynImageAdapter for that entry's photos and hands it the PhotoListener held here. The follow
 * button carries the author's uid as its tag for the externally set addAttentionListener. The
 * voice button carries the sound value as its tag for soundClickListener, which resolves it to a
 * local file and plays it.
 */
package com.rentenia.pendent;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.pchat.ChatHelper;
import com.rentenia.thirdsdk.ImageOptions;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.utils.lib.ss.common.Base64;
import com.utils.lib.ss.common.CheckHelper;

import java.util.ArrayList;

@SuppressLint("InflateParams")
public class DynamicAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<Dynamic> dynamicList = null;
	private DisplayImageOptions imageOptions = null;
	/**
	 * Copied into each row's image adapter during getView. It must be set before a row binds for
	 * that row to pass it on, and rows bound earlier keep the old value.
	 */
	private PhotoListener photoListener = null;
	/**
	 * Shared by all follow buttons. It learns which user to follow from the clicked button's tag,
	 * which holds the uid.
	 */
	private View.OnClickListener addAttentionListener = null;

	public DynamicAdapter(Context context, ArrayList<Dynamic> dynamicList) {
		this.context = context;
		this.dynamicList = dynamicList;

		imageOptions = ImageOptions.initImageOptions(
				R.drawable.default_loading_circle_image, 360);
	}

	@Override
	public int getCount() {
		return dynamicList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the Dynamic entry.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DynamicHolder dynHolder = null;
		// Views are looked up once per inflated row and kept in a DynamicHolder on the tag.
		// Because recycled rows reuse them, every field below must be set again for each entry.
		if (convertView == null) {
			dynHolder = new DynamicHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.f_dynamic_adapter_view, null);
			dynHolder.headImageView = (ImageView) convertView
					.findViewById(R.id.head_imageview);
			dynHolder.nickNameTextView = (TextView) convertView
					.findViewById(R.id.nickname_textview);
			dynHolder.concernTextView = (TextView) convertView
					.findViewById(R.id.concern_textview);
			dynHolder.contentTextView = (TextView) convertView
					.findViewById(R.id.content_textview);
			dynHolder.gridView = (OptimizeGridView) convertView
					.findViewById(R.id.dynamic_gridview);
			dynHolder.gridView.setIntercept(false);
			dynHolder.gridView.setNumColumns(3);
			dynHolder.dynVoiceTextView = (TextView) convertView
					.findViewById(R.id.f_dyn_voice_textview);
			convertView.setTag(dynHolder);
		} else {
			dynHolder = (DynamicHolder) convertView.getTag();
		}
		Dynamic dynamic = dynamicList.get(position);
		String uid = dynamic.getUid();
		String userImage = dynamic.getUserImage();
		String nickName = dynamic.getNickName();
		String relation = dynamic.getRelation();
		String conetnt = dynamic.getContent();
		// Content arrives Base64-encoded and is decoded to a string before display.
		conetnt = Base64.decode2Str(conetnt);
		ArrayList<String> photoList = dynamic.getPhotos();

		FImageLoader.displayImage(userImage, dynHolder.headImageView,
				imageOptions);
		dynHolder.nickNameTextView.setText(nickName);
		dynHolder.contentTextView.setText(conetnt);
		// A new adapter is created on each bind because each entry has its own photo list.
		DynImageAdapter imageAdapter = new DynImageAdapter(context, photoList);
		imageAdapter.setPhotoListener(photoListener);
		dynHolder.gridView.setAdapter(imageAdapter);

		// A relation of "0" shows the followed label on a disabled button, and disabling also
		// keeps a listener left over from a recycled row from firing. Any other value shows "+关注",
		// enabled, with the uid as tag.
		if ("0".equals(relation)) {
			dynHolder.concernTextView.setText("已关注");
			dynHolder.concernTextView
					.setBackgroundResource(R.drawable.f_dyn_already_concer);
			dynHolder.concernTextView.setEnabled(false);
		} else {
			dynHolder.concernTextView.setText("+关注");
			dynHolder.concernTextView
					.setBackgroundResource(R.drawable.f_dyn_concer_selector);
			dynHolder.concernTextView.setEnabled(true);
			dynHolder.concernTextView.setTag(uid);
			dynHolder.concernTextView.setOnClickListener(addAttentionListener);
		}

		String sound = dynamic.getSound();
		// The voice button shows only when sound is non-empty. Otherwise it is hidden so a
		// recycled row does not keep the previous entry's clip.
		if (!CheckHelper.isNullOrEmpty(sound)) {
			dynHolder.dynVoiceTextView.setVisibility(View.VISIBLE);
			String length = dynamic.getSoundLength();
			// The length gets a trailing double quote, so "12" is shown as 12".
			dynHolder.dynVoiceTextView.setText(new StringBuilder(String.valueOf(length)).append("\"").toString());
			dynHolder.dynVoiceTextView.setTag(sound);
			dynHolder.dynVoiceTextView.setOnClickListener(soundClickListener);
		}else {
			dynHolder.dynVoiceTextView.setVisibility(View.GONE);
		}
		
		return convertView;
	}

	View.OnClickListener soundClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag set in getView holds the sound value, which ChatHelper maps to a local path
			// before FVoice plays it.
			String sound = (String) v.getTag();
			String localStorepath = ChatHelper.getNetAudioFile(sound);
			FVoice.playVoice(localStorepath);
		}
	};
	
	/**
	 * Per-row view cache kept in the row view's tag.
	 */
	class DynamicHolder {
		public ImageView headImageView = null;
		public TextView nickNameTextView = null;
		public TextView concernTextView = null;
		public TextView contentTextView = null;
		public OptimizeGridView gridView = null;
		public TextView dynVoiceTextView = null;
	}

	public void setPhotoListener(PhotoListener photoListener) {
		this.photoListener = photoListener;
	}

	public void setAddAttentionListener(View.OnClickListener addAttentionListener) {
		this.addAttentionListener = addAttentionListener;
	}
	
}
