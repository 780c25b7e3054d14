package com.BranoLia.android.quaranex.playmates;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.Robolectric;

/**
 * 手机通讯录(ContactsContract)，如通讯录匹配页所查：每个联系人的名字、电话与邮箱。
 * put("安娜:138 0000 0001:ann@mail.example,老王:13912345678") 后该通讯录就是这些人(-Dcontacts= 同样)。
 */
public class DeviceContacts extends ContentProvider {

	static final List<String[]> contacts = new ArrayList<String[]>();

	public static void put(String spec) {
		contacts.clear();
		for (String c : spec.split(",")) {
			if (c.trim().length() > 0) {
				contacts.add((c.trim() + "::").split(":", -1));
			}
		}
		Robolectric.setupContentProvider(DeviceContacts.class, ContactsContract.AUTHORITY);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		boolean email = uri.toString().startsWith(ContactsContract.CommonDataKinds.Email.CONTENT_URI.toString());
		String[] columns = projection != null ? projection : new String[] { "display_name", "data1", "contact_id" };
		MatrixCursor cursor = new MatrixCursor(columns);
		Matcher m = Pattern.compile("contact_id\\s*=\\s*(\\d+)").matcher(selection == null ? "" : selection);
		String only = m.find() ? m.group(1) : null;
		for (int i = 0; i < contacts.size(); i++) {
			String[] c = contacts.get(i);
			String data = email ? c[2] : c[1];
			if (data.length() == 0 || only != null && !only.equals(String.valueOf(i + 1))) {
				continue;
			}
			Object[] row = new Object[columns.length];
			for (int k = 0; k < columns.length; k++) {
				row[k] = "display_name".equals(columns[k]) ? c[0] : "data1".equals(columns[k]) ? data
						: "contact_id".equals(columns[k]) ? String.valueOf(i + 1) : null;
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	public boolean onCreate() { return true; }
	public String getType(Uri uri) { return null; }
	public Uri insert(Uri uri, ContentValues values) { return null; }
	public int delete(Uri uri, String selection, String[] args) { return 0; }
	public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
}
