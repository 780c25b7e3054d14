/*
 * Binds a list of Dynamic feed entries to row views: each row shows the poster's head image and
 * nickname, Base64-decoded text, a three-column photo grid, a follow button and an optional voice
 * clip. getView reuses recycled rows through a DynamicHolder kept in the view's tag, and gives
 * each row a new DynImageAdapter. The photo and follow listeners are read when a row is bound, so
 * they reach only rows bound after the setters run. Tapping the voice label maps the clip to a
 * local file path and plays it.
 */
package com.BranoLia.android.quaranex.pendant;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.BranoLia.android.quaranex.chat.IWYChatHelper;
import com.BranoLia.android.quaranex.chat.IWYImageOptions;
import com.BranoLia.android.quaranex.homeinfo.OptimizeGridView;
import com.BranoLia.android.quaranex.util.Base64;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.rentenia.pendent.Dynamic;
import com.rentenia.pendent.PhotoListener;

import java.util.ArrayList;

public class DynamicAdapter extends BaseAdapter {

	private Context context = null;
	/**
	 * The caller's list is stored by reference, and getCount and getView read it on every call.
	 */
	private ArrayList<Dynamic> dynamicList = null;
	private DisplayImageOptions imageOptions = null;
	private PhotoListener photoListener = null;
	private OnClickListener addAttentionListener = null;

	public DynamicAdapter(Context context, ArrayList<Dynamic> list) {
		this.context = context;
		this.dynamicList = list;
		imageOptions = IWYImageOptions.initImageOptions(R.drawable.default_head_img, 360);
	}

	@Override
	public int getCount() {
		return this.dynamicList.size();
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
		DynamicHolder holder;
		// Only a new row is inflated and searched with findViewById; a recycled row gets its
		// holder back from the tag set below.
		if (convertView == null) {
			holder = new DynamicHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.f_dynamic_adapter_view, null);
			holder.headImageView = (ImageView) convertView.findViewById(R.id.head_imageview);
			holder.nickNameTextView = (TextView) convertView.findViewById(R.id.nickname_textview);
			holder.concernTextView = (TextView) convertView.findViewById(R.id.concern_textview);
			holder.contentTextView = (TextView) convertView.findViewById(R.id.content_textview);
			holder.gridView = (OptimizeGridView) convertView.findViewById(R.id.dynamic_gridview);
			holder.gridView.setIntercept(false);
			holder.gridView.setNumColumns(3);

			holder.dynVoiceTextView = (TextView) convertView.findViewById(R.id.f_dyn_voice_textview);
			convertView.setTag(holder);
		} else {
			holder = (DynamicHolder) convertView.getTag();
		}
		Dynamic dynamic = this.dynamicList.get(position);
		String uid = dynamic.getUid();
		String userImage = dynamic.getUserImage();
		String nickName = dynamic.getNickName();
		String relation = dynamic.getRelation();
		String conetnt = dynamic.getContent();
		conetnt = Base64.decode2Str(conetnt);
		ArrayList<String> photoList = dynamic.getPhotos();

		FImageLoader.displayImage(userImage, holder.headImageView, imageOptions);
		holder.nickNameTextView.setText(nickName);
		holder.contentTextView.setText(conetnt);
		// A new grid adapter is built on every bind, so a recycled row never shows the previous
		// entry's photos, and it takes whatever photoListener is set at that moment.
		DynImageAdapter imageAdapter = new DynImageAdapter(context, photoList);
		imageAdapter.setPhotoListener(photoListener);
		holder.gridView.setAdapter(imageAdapter);
		// relation "0": the user is already followed
		if ("0".equals(relation)) {
			holder.concernTextView.setText("已关注");
			holder.concernTextView.setBackgroundResource(R.drawable.f_dyn_already_concer);
			// Disabling the view stops the old click listener and uid tag of a recycled row from
			// firing, because neither is cleared in this branch.
			holder.concernTextView.setEnabled(false);
		} else {
			holder.concernTextView.setText("+关注");
			holder.concernTextView.setBackgroundResource(R.drawable.f_dyn_concer_selector);
			holder.concernTextView.setEnabled(true);
			// The uid rides on the tag so the one shared addAttentionListener can tell which user
			// was tapped.
			holder.concernTextView.setTag(uid);
			holder.concernTextView.setOnClickListener(addAttentionListener);
		}

		String sound = dynamic.getSound();
		if (IWYChatHelper.isNotNull(sound)) {
			holder.dynVoiceTextView.setVisibility(View.VISIBLE);
			String length = dynamic.getSoundLength();
			// A length of "12" is shown as 12".
			holder.dynVoiceTextView.setText(length + "\"");
			holder.dynVoiceTextView.setTag(sound);
			holder.dynVoiceTextView.setOnClickListener(soundClickListener);
		} else {
			// The label is hidden explicitly because a recycled row may still show it from an
			// entry that had a clip.
			holder.dynVoiceTextView.setVisibility(View.GONE);
		}

		return convertView;
	}

	View.OnClickListener soundClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			String sound = (String) v.getTag();
			// The tag holds the clip reference set in getView, and it is turned into a local path
			// before playback.
			String localStorepath = IWYChatHelper.getNetAudioFile(sound);
			FVoice.playVoice(localStorepath);
		}
	};

	class DynamicHolder {
		public ImageView headImageView = null;
		public TextView nickNameTextView = null;
		public TextView concernTextView = null;
		public TextView contentTextView = null;
		public OptimizeGridView gridView = null;
		public TextView dynVoiceTextView = null;
	}

	public void setPhotoListener(PhotoListener listener) {
		this.photoListener = listener;
	}
	
	public void setAddAttentionListener(OnClickListener listener) {
		this.addAttentionListener = listener;
	}

}
