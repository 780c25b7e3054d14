package com.BranoLia.android.quaranex.playmates;

import static com.rentenia.AppTests.text;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.BranoLia.android.quaranex.R;
import com.rentenia.AppTests;
import com.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** 通讯录匹配：已注册而未关注的联系人排在前面，点开他的资料关注他；再关注一次是“已经关注”；空通讯录只有提示 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookActivityTest {

	static {
		StubServer.shared();
	}

	@Test
	public void aContactWhoPlaysIsFollowed() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100005");
		DeviceContacts.put("老同学:13911112222,小波:138 0000 0002");
		Activity book = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
		ListView list = (ListView) book.findViewById(R.id.address_book_match_list_view);
		for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() < 2); i++) {
			AppTests.settle(50);
		}
		ListAdapter adapter = list.getAdapter();
		assertEquals(2, adapter.getCount());
		View first = adapter.getView(0, null, list);
		assertEquals("小波", ((TextView) first.findViewById(R.id.contacts_name)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.add_concer_layout).getVisibility());
		View second = adapter.getView(1, null, list);
		assertEquals(View.VISIBLE, second.findViewById(R.id.invite_textview).getVisibility());

		first.findViewById(R.id.add_concer_layout).performClick();
		IWYAddConcerActivity concer = AppTests.next(book, IWYAddConcerActivity.class);
		assertEquals("小波", text(concer, R.id.contacts_name_textview));
		ListView tels = (ListView) concer.findViewById(R.id.tel_listview);
		assertEquals("13800000002", ((TextView) tels.getAdapter().getView(0, null, tels).findViewById(R.id.tel_textview)).getText().toString());
		concer.findViewById(R.id.add_concer_textview).performClick();
		assertEquals("关注成功", AppTests.waitForToast("关注成功"));
		concer.findViewById(R.id.add_concer_textview).performClick();
		assertEquals("已经关注", AppTests.waitForToast("已经关注"));
	}

	@Test
	public void anEmptyAddressBookShowsTheTip() throws Exception {
		AppTests.fresh();
		AppTests.signIn("100005");
		DeviceContacts.put("");
		Activity book = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
		AppTests.waitForText(book.getWindow().getDecorView(), "没有小伙伴");
		assertEquals("好可怜啊，你的通讯录上没有小伙伴>_<", text(book, R.id.tip_textview));
	}
}
