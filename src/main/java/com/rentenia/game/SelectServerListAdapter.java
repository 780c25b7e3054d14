/*
 * Binds GameServer entries to rows that show the name, a check mark on the selected entry, and a
 * divider whose style depends on whether the row is last. Rows are recycled through a Holder
 * stored as the view's tag.
 */
package com.rentenia.game;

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
 * 选择服务器列表的adapter
 *
 */
@SuppressLint("InflateParams")
public class SelectServerListAdapter extends BaseAdapter
{
	private Context context = null;
	private ArrayList<GameServer> list = null;
	
	public SelectServerListAdapter(Context context, ArrayList<GameServer> list)
	{
		this.context = context;
		this.list = list;
	}
	
	@Override
	public int getCount()
	{
		return list.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns the position itself, not the GameServer at that position.
		return position;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Shared by all getView calls and reassigned on each one, so it only ever refers to the row
	 * being bound.
	 */
	Holder holder = null;
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView == null)
		{
			holder = new Holder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.select_server_list_adapter_view, null);
			holder.nameTextView = (TextView)convertView.findViewById(R.id.name_textview);
			holder.selectedImageView = (ImageView)convertView.findViewById(R.id.selected_imageview);
			holder.fullLineImageView = (ImageView)convertView.findViewById(R.id.full_line);
			holder.notFullLineImageView = (ImageView)convertView.findViewById(R.id.not_full_line);
			convertView.setTag(holder);
		}
		else 
		{
			holder = (Holder)convertView.getTag();
		}
		
		GameServer server = list.get(position);
		
		holder.nameTextView.setText(server.getName());
		holder.selectedImageView.setVisibility(server.isSelected() ? View.VISIBLE : View.GONE);
		
		// Only the last row gets the full line. With 4 servers, position 3 shows the full line and
		// positions 0 to 2 show the shorter one.
		boolean full = position >= list.size()-1;
		holder.fullLineImageView.setVisibility(full ? View.VISIBLE : View.GONE);
		holder.notFullLineImageView.setVisibility(full ? View.GONE : View.VISIBLE);
		
		return convertView;
	}
	
	class Holder
	{
		/**
		 * 服务器名称
		 */
		private TextView nameTextView = null;
		/**
		 * 是否选中
		 */
		private ImageView selectedImageView = null;
		
		/**
		 * 最后一行后面的线
		 */
		private ImageView fullLineImageView = null;
		
		/**
		 * 最后一行前面的线
		 */
		private ImageView notFullLineImageView = null;
		
	}
}
