/*
 * Grid adapter for the expression picker. It holds an array of drawable resource ids, and each
 * position shows one of them in the adapter_expression layout's imgdetail ImageView. Position
 * doubles as the item id, and getItem returns the boxed resource id.
 */
package com.BranoLia.android.quaranex.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.BranoLia.android.quaranex.R;

public class IWYExpressionAdapter extends BaseAdapter {

	private Context context = null;

	private int[] expressions;

	public IWYExpressionAdapter(Context context, int[] expressions) {

		this.context = context;
		this.expressions = expressions;
	}

	@Override
	public int getCount() {
		// expressions must be non-null, or getCount throws NullPointerException.
		return expressions.length;
	}

	@Override
	public Object getItem(int position) {
		return expressions[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses convertView when one is given. Inflating with a null parent means the layout
		// root's layout params are ignored.
		if (null == convertView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.adapter_expression, null);
		}
		// Looked up on every call, with no view holder, before the picture for this position is
		// set.
		ImageView iv = (ImageView) convertView.findViewById(R.id.imgdetail);
		iv.setImageResource(expressions[position]);
		return convertView;
	}
}
