/*
 * Shows up to five saved accounts, loaded once when the object is built, in a drop-down popup
 * under a given view, where the user can pick an account or delete entries. showWindow builds the
 * popup and list; the adapter draws each row. Tapping a row reports that account to the listener
 * and closes the popup. The delete icon posts a message to a main-thread handler, which removes
 * the entry, refreshes the list and closes the popup once the list is empty. Dismissal clears
 * popupWindow and notifies the listener, so the window can be shown again.
 */
package com.BranoLia.android.quaranex.start;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.sdk.account.BPAccount;
import com.sdk.account.BPAccountHelper;
import com.utils.lib.ss.common.DES;

import java.util.ArrayList;
import com.utils.lib.ss.info.DeviceInfo;

public class IWYAccountList {

	private Context context = null;
	private ArrayList<BPAccount> accountList = new ArrayList<BPAccount>();
	private PopupWindow popupWindow = null;
	private AccountAdapter accountAdapter = null;

	public IWYAccountList(Context context) { 		
		this.context = context;
		// A null result leaves accountList empty, so showWindow later returns without showing
		// anything.
		ArrayList<BPAccount> oldAccounts = BPAccountHelper.getAccounts(context);
		
		if (oldAccounts != null) {
			
			int count = 5;
			
			// Only the first five stored accounts are copied, in stored order.
			if (oldAccounts.size() > count) {
				for (int i = 0; i < count; i++) {
					accountList.add(oldAccounts.get(i));
				}
			} else {
				accountList.addAll(oldAccounts);
			}		
		}
	}

	public void showWindow(View parent, final AccountListener accountListener) {
		
		if(accountList.isEmpty()){
			//列表为空
			return;
		}
		
		// popupWindow is set while the list is showing, so a call during that time returns here.
		if(popupWindow != null){
			
			//已经显示
			return;
		}
		

		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.iwy_account_list_view,null);

		ListView listView = (ListView) view.findViewById(R.id.account_list);
		accountAdapter = new AccountAdapter();
		listView.setAdapter(accountAdapter);

		int listSize = accountList.size();
		
		// The parent's height is used as the height of one row.
		float listHight = parent.getHeight();
		
		float xhdpi = 4.0F;
		int off = DeviceInfo.dip2px(context, xhdpi);
		
		// The list never grows after construction, so this branch runs only with five accounts,
		// which get four rows of height plus off. With a 100px parent, three accounts give
		// (3+1)*100 = 400px.
		if(listSize > 4){
			
			listHight = 4 * listHight + off;
		}
		else{
			
			listHight = (listSize + 1) * listHight;
		}
		
		int width = context.getResources().getDisplayMetrics().widthPixels;	
		
		popupWindow = new PopupWindow(view, width, (int) listHight);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupWindow = null;
				accountListener.onAccountViewDismiss();
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View itemView, int postion, long id) {
				accountListener.onAccountSelected(accountList.get(postion));
				
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set together with outside touch so that a touch outside the
		// popup dismisses it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup is shown 5px below the parent's left edge.
		popupWindow.showAsDropDown(parent, 0, 5);
	}

	public class AccountHolder {
		public TextView accountTextView = null;
		public ImageView delImageView = null;
	}

	public class AccountAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return accountList.size();
		}

		@Override
		public Object getItem(int pos) {
			return pos;
		}

		@Override
		public long getItemId(int pos) {
			return pos;
		}

		@Override
		public View getView(final int pos, View view, ViewGroup group) {

			AccountHolder holder = null;

			if (view == null) {
				holder = new AccountHolder();
				view = LayoutInflater.from(context).inflate(R.layout.bp_acc_list_item, null);
				holder.accountTextView = (TextView) view.findViewById(R.id.tv_name);
				holder.delImageView = (ImageView) view.findViewById(R.id.iv_delete);
				view.setTag(holder);
			} else {
				holder = (AccountHolder) view.getTag();
			}

			BPAccount acc = accountList.get(pos);
			String name = acc.getUserName();

			try {
				name = DES.decryptDES(name);
			} catch (Exception e) {
			}

			holder.accountTextView.setText(name);
			// The listener is set again on every bind, so a recycled row deletes its current
			// position.
			holder.delImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					handler.obtainMessage(100, Integer.valueOf(pos)).sendToTarget();
				}
			});

			return view;
		}
	}

	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 100: 
				
				// Unboxing to int makes the next call remove by index, not by object.
				int pos = (Integer) msg.obj;
				accountList.remove(pos);
				accountAdapter.notifyDataSetChanged();
				
				if (accountList.isEmpty() && popupWindow != null) {
					// Dismissing runs onDismiss, which clears popupWindow and notifies the
					// listener.
					popupWindow.dismiss();
				}
				
				break;
			}
		}
	};

	public interface AccountListener {
		public void onAccountSelected(BPAccount iwyAccount);
		public void onAccountViewDismiss();
	}
}
