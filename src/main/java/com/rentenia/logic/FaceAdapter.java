/*
 * Backs one page of an emoticon grid. Each cell shows the image whose resource id sits at that
 * position in the id array. Its view is tagged with the matching emoticon text so a click handler
 * can read the text back. Page 1 maps position to text index directly, and other pages read texts
 * from index 28 onward.
 */
package com.rentenia.logic;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.BranoLia.android.quaranex.R;

public class FaceAdapter extends BaseAdapter
{
	Context context;
	private int[] mArrayFaceId1;
	private String[] biaoQingWenZi;
	private int page;

	public FaceAdapter(Context context, int[] mArrayFaceId1, String[] biaoQingWenZi, int page)
	{
		this.mArrayFaceId1 = mArrayFaceId1;
		this.context = context;
		this.biaoQingWenZi = biaoQingWenZi;
		this.page = page ;
	}

	public FaceAdapter(Context context, int[] mArrayFaceId1)
	{
		this.mArrayFaceId1 = mArrayFaceId1;
		this.context = context;
	}

	public int getCount() {
		return mArrayFaceId1.length;

	}

	public Object getItem(int position) {
		return mArrayFaceId1[position];
	}

	public long getItemId(int position) {
		// Returns the drawable resource id itself, which addFace in KeyboardManager casts back to
		// int to load the image.
		return mArrayFaceId1[position];
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View v = LayoutInflater.from(context).inflate(R.layout.app_item, null);
		ImageView mAppIcon = (ImageView)v.findViewById(R.id.imgdetail);
		mAppIcon.setImageResource(mArrayFaceId1[position]);
		if (page == 1)
		{
			v.setTag(biaoQingWenZi[position]);
		}else{
			// For example, position 3 on page 2 is tagged with text 31.
			v.setTag(biaoQingWenZi[position+28]);
		}
		
		return v;
	}
}
