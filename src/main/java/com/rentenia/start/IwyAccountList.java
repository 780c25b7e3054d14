/*
 * Shows the saved login accounts in a drop-down under a given view and lets the user pick or
 * delete one. The constructor copies at most the first five accounts from AccountDbHelper.
 * showWindow builds the popup only when there are accounts and no popup is open. Picking a row
 * reports the account and closes the popup. A delete button posts message 100 with its row
 * position to the handler, which removes the row, refreshes, closes the popup when the list is
 * empty, and deletes the account through FileAccount. Dismissing clears popupWindow so the next
 * showWindow builds a fresh popup.
 */
package com.rentenia.start;

import android.annotation.SuppressLint;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.data.FileAccount;
import com.sdk.account.BPAccount;
import com.utils.lib.ss.common.DES;
import com.utils.lib.ss.info.DeviceInfo;

import java.util.ArrayList;

/**
 * 获取所有登录账号的ListView
 */
@SuppressLint("InflateParams")
public class IwyAccountList{
	private Context context = null;
	private ArrayList<BPAccount> accountList = new ArrayList<BPAccount>();
	private PopupWindow popupWindow = null;
	private AccountAdapter accountAdapter = null;
	
	public IwyAccountList(Context context){
		this.context = context;
		ArrayList<BPAccount> oldAccounts = AccountDbHelper.getAccounts();
		if (oldAccounts != null) {
			int size = oldAccounts.size();
			// Caps the list at the first five stored accounts; with eight saved, items 0 to 4 are
			// kept.
			int maxCount = 5;
			if (size > maxCount) {
				for (int j = 0; j < maxCount; j++) {
					accountList.add(oldAccounts.get(j));
				}
			}else{
				accountList.addAll(oldAccounts);
			}
		}
	}
	
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				int position = (Integer) msg.obj;
				// The account is read before removal so it can still be passed to deleteAccount
				// afterwards.
				BPAccount account = accountList.get(position);
				accountList.remove(position);
				accountAdapter.notifyDataSetChanged();
				// Dismissing here also runs the dismiss listener, which clears popupWindow and
				// notifies the caller.
				if (accountList.isEmpty() && popupWindow != null) {
					popupWindow.dismiss();
				}
				FileAccount.getInstance().deleteAccount(account);
				break;

			default:
				break;
			}
		}
	};
	
	public interface AccountListener{
		void onAccountViewDismiss();
		void onAccountSelected(BPAccount account);
	}
	
	public void showWindow(final View parent,final AccountListener accountListener){
		if (!accountList.isEmpty() && popupWindow == null) {
			View view = LayoutInflater.from(context).inflate(R.layout.iwy_account_list_view, null);
			ListView listView = (ListView) view.findViewById(R.id.account_list);
			
			accountAdapter = new AccountAdapter();
			
			listView.setAdapter(accountAdapter);
			
			int size = accountList.size();
			// The anchor view's height is used as the height of one row.
			float accountHeight = parent.getHeight();
			int icrease = DeviceInfo.dip2px(context, 4);
			float popupHeight;
			// With more than four accounts the popup is capped at four rows plus 4dp and the list
			// scrolls; otherwise it gets one row more than the count. For a 100px anchor, 3
			// accounts give 400px, and 6 accounts give 400px plus 4dp.
			if (size > 4) {
				popupHeight = 4 * accountHeight + icrease;
			}else{
				popupHeight = (size + 1) * accountHeight ;
			}
			
			int width = context.getResources().getDisplayMetrics().widthPixels;
			
			popupWindow = new PopupWindow(view, width, (int) popupHeight);
			popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				
				@Override
				public void onDismiss() {
					// Clearing the field lets the next showWindow build the popup again.
					popupWindow = null;
					accountListener.onAccountViewDismiss();
				}
			});
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
					accountListener.onAccountSelected(accountList.get(position));
					if (popupWindow != null) {
						popupWindow.dismiss();
					}
				}
			});
			
			
			popupWindow.setFocusable(true);
			popupWindow.setOutsideTouchable(true);
			// A non-null background goes with outside-touchable; on older platform versions,
			// PopupWindow only dismisses on an outside touch when it has one.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			// Drops below the anchor, offset 5px down.
			popupWindow.showAsDropDown(parent, 0, 5);
		}
	}
	
	public class AccountAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return accountList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			AccountHolder holder = null;
			
			if (convertView == null) {
				holder = new AccountHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.bp_acc_list_item, null);
				holder.accountTextView = (TextView) convertView.findViewById(R.id.tv_name);
				holder.delImageView = (RelativeLayout) convertView.findViewById(R.id.del_layout);
				convertView.setTag(holder);
			}else{
				holder = (AccountHolder) convertView.getTag();
			}
			
			BPAccount account = accountList.get(position);
			String accoutName = account.getUserName();
			// Stored user names are DES-encrypted; if decryption throws, the stored value is shown
			// as it is.
			try {
				accoutName = DES.decryptDES(accoutName);
			} catch (Exception e) {}
			
			holder.accountTextView.setText(accoutName);
			
			
			holder.delImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Deletion goes through the handler with the position captured at bind time.
					handler.obtainMessage(100, position).sendToTarget();
				}
			});
			
			return convertView;
		}
	}
	
	public class AccountHolder{
		public TextView accountTextView = null;
		public RelativeLayout delImageView = null;
	}
	
}
