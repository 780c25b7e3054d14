/*
 * Lists phone contacts as rows showing the name and one of two actions chosen by relation.
 * Contacts whose relation is "0" get a follow layout that opens IWYAddConcerActivity with the
 * contact's name, tel, sex, birthday, image and uid as extras; all others show the invite text
 * instead. The list passed in is kept by reference, so after changing it the caller must call
 * notifyDataSetChanged.
 */
package com.BranoLia.android.quaranex.playmates;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;

import java.util.List;

/**
 * 联系人列表适配器
 */
public class IWYContactsAdapter extends BaseAdapter {

	// 上下文
	private Context context = null;

	// 联系人集合
	private List<MyPhone> phoneList = null;

	public IWYContactsAdapter(Context context, List<MyPhone> phoneList) {
		this.context = context;
		this.phoneList = phoneList;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be built before contacts are loaded.
		return phoneList == null ? 0 : phoneList.size();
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

		Holder holder = null;

		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.iwy_contacts_adapter, null);
			holder.contactsNameTextView = (TextView) convertView
					.findViewById(R.id.contacts_name);
			holder.contactsNameTextView.getPaint().setFakeBoldText(true);
			holder.inviteTextView = (TextView) convertView
					.findViewById(R.id.invite_textview);
			holder.addConcerLayout = (LinearLayout) convertView
					.findViewById(R.id.add_concer_layout);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		MyPhone contacts = phoneList.get(position);
		final String contactsName = contacts.getName();
		String relations = contacts.getRelation();
		final String tel = contacts.getTel();
		final String name = contacts.getName();
		final String sex = contacts.getGender();
		final String birthday = contacts.getBirthday();
		final String headImage = contacts.getImages();
		final String fid = contacts.getUid();
		holder.contactsNameTextView.setText(contactsName);
		// Both views' visibility is set in each branch because a recycled row may come from a
		// contact of the other kind.
		if ("0".equals(relations)) {// 已注册 待关注
			holder.inviteTextView.setVisibility(View.GONE);
			holder.addConcerLayout.setVisibility(View.VISIBLE);
			holder.addConcerLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					/**
					 * 跳转到联系人的详细页面
					 */
					Intent intent = new Intent(context,
							IWYAddConcerActivity.class);
					// These keys must match those IWYAddConcerActivity.parseIntent reads; tel may
					// be comma-joined to give that screen several rows.
					intent.putExtra("name", name);
					intent.putExtra("tel", tel);
					intent.putExtra("sex", sex);
					intent.putExtra("birthday", birthday);
					intent.putExtra("image", headImage);
					intent.putExtra("fid", fid);
					context.startActivity(intent);
				}
			});
		} else {
			holder.inviteTextView.setVisibility(View.VISIBLE);
			holder.addConcerLayout.setVisibility(View.GONE);
			holder.inviteTextView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

				}
			});
		}

		return convertView;
	}

	public class Holder {
		public TextView contactsNameTextView = null;
		public TextView inviteTextView = null;
		public LinearLayout addConcerLayout = null;
	}

}
