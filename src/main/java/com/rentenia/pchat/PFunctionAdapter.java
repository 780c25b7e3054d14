package com.rentenia.pchat;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

import java.util.ArrayList;

/**
 * 聊天页“更多”面板的功能格子：图标和文字
 */
@SuppressLint("InflateParams")
public class PFunctionAdapter extends BaseAdapter {

	private Context context = null;
	private ArrayList<PFunction> functionList = null;

	public PFunctionAdapter(Context context, ArrayList<PFunction> functionList) {
		super();
		this.context = context;
		this.functionList = functionList;
	}

	@Override
	public int getCount() {
		return functionList.size();
	}

	@Override
	public Object getItem(int position) {
		return functionList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.p_chat_function_adapter_view, null);
		}
		PFunction function = functionList.get(position);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.p_chat_function_imageview);
		imageView.setImageResource(function.getDrawwble());
		TextView textView = (TextView) convertView.findViewById(R.id.p_chat_function_textview);
		textView.setText(function.getText());
		return convertView;
	}
}
