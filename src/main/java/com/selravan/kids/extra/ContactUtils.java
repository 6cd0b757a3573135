/*
 * Looks up the display name of a contact whose number matches a phone string, using the contacts
 * phone-lookup provider.
 */
package com.selravan.kids.extra;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

public class ContactUtils {

	public static String getContactName(Context context, String phone) {
		String name = "";
		// A null or empty phone returns an empty string without querying.
		if (TextUtils.isEmpty(phone)) {
			return name;
		}
		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
		ContentResolver resolver = context.getContentResolver();
		Cursor cursor = resolver.query(uri, new String[]{ContactsContract.Data.DISPLAY_NAME}, null, null, null);
		if (cursor != null) {
			// Only the first matching row is used; no match leaves the name empty.
			if (cursor.moveToFirst()) {
				name = cursor.getString(0);
			}
			cursor.close();
		}
		return name;
	}
}
