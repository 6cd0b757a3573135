/*
 * Resolves the icon stored under the preference key adminid + "icon", where the default paths
 * AppState.userId, terminalId and accountName correspond to type codes 0, 1 and 2. If the stored
 * path is the default of a different type, both methods overwrite the preference with the caller's
 * own default. Otherwise they use the stored path and fall back to the caller's default when it
 * can't be used. loadIcon returns the decoded bitmap, resolveIconPath only the path.
 */
package com.selravan.kids.extra.chooseterminalgallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selravan.kids.extra.AppState;
import com.selravan.kids.extra.PrefsStore;

import java.io.File;

public class IconLoader {

	public static Bitmap decodeIconFile(int width, int height,
			String IconPathFile) {
		return BitmapFactory.decodeFile(IconPathFile);
	}

	public static Bitmap loadIcon(Context context, String adminid, int terminalOrUserId) { 
		// A missing preference reads as the type 0 default, so for type 1 or 2 it is immediately
		// rewritten to that type's own default.
		String iconfile = PrefsStore.getString(context, adminid + "icon", AppState.userId);
		// true when the stored path is the default icon of another type
		boolean isOtherDefaultIcon = false;
		// Example: type 1 with a stored path equal to AppState.terminalId passes all three tests
		// and keeps it, while a path equal to AppState.userId matches the first test.
		if (terminalOrUserId != 0 && AppState.userId.equals(iconfile)) {
			isOtherDefaultIcon = true;
		} else if (terminalOrUserId != 1 && AppState.terminalId.equals(iconfile)) {
			isOtherDefaultIcon = true;
		} else if (terminalOrUserId != 2 && AppState.accountName.equals(iconfile)) {
			isOtherDefaultIcon = true;
		}
		Bitmap originalIcon;
		if (!isOtherDefaultIcon) {
			originalIcon = BitmapFactory.decodeFile(iconfile);
			// decodeFile returns null for a missing or undecodable file, which triggers the
			// fallback; the fallback decode can also return null.
			if (originalIcon == null) {
				// fall back to this type's default icon
				if (terminalOrUserId == 1) {
					originalIcon = BitmapFactory
							.decodeFile(AppState.terminalId);
				} else if (terminalOrUserId == 2) {
					originalIcon = BitmapFactory
							.decodeFile(AppState.accountName);
				} else {
					originalIcon = BitmapFactory.decodeFile(AppState.userId);
				}
			}
		} else {
			// store this type's default icon instead
			if (terminalOrUserId == 1) {
				// Once the caller's default is saved, the next lookup for this id takes the plain
				// path branch.
				PrefsStore.putString2(context, adminid + "icon",
						AppState.terminalId);
				originalIcon = BitmapFactory.decodeFile(AppState.terminalId);
			} else if (terminalOrUserId == 2) {
				PrefsStore.putString2(context, adminid + "icon",
						AppState.accountName);
				originalIcon = BitmapFactory.decodeFile(AppState.accountName);
			} else {
				PrefsStore.putString2(context, adminid + "icon",
						AppState.userId);
				originalIcon = BitmapFactory.decodeFile(AppState.userId);
			}
		}
		return originalIcon;
	}

	public static String resolveIconPath(Context context, String adminid,
			int terminalOrUserId) {

		String iconfile = PrefsStore.getString(context, adminid + "icon",
				AppState.userId);
		// true when the stored path is the default icon of another type
		boolean isOtherDefaultIcon = false;
		if (terminalOrUserId != 0 && AppState.userId.equals(iconfile)) {
			isOtherDefaultIcon = true;
		} else if (terminalOrUserId != 1 && AppState.terminalId.equals(iconfile)) {
			isOtherDefaultIcon = true;
		} else if (terminalOrUserId != 2 && AppState.accountName.equals(iconfile)) {
			isOtherDefaultIcon = true;
		}
		String iconPath;
		if (!isOtherDefaultIcon) {
			File iconFile = new File(iconfile);
			// fall back to this type's default icon if the file is missing
			if (iconFile.exists()) {
				iconPath = iconfile;
			} else if (terminalOrUserId == 1) {
				iconPath= AppState.terminalId;
			} else if (terminalOrUserId == 2) {
				iconPath = AppState.accountName;
			} else {
				iconPath= AppState.userId;
			}
		} else {
			// store this type's default icon instead
			if (terminalOrUserId == 1) {
				PrefsStore.putString2(context, adminid + "icon",
						AppState.terminalId);
				iconPath = AppState.terminalId;
			} else if (terminalOrUserId == 2) {
				PrefsStore.putString2(context, adminid + "icon",
						AppState.accountName);
				iconPath = AppState.accountName;
			} else {
				PrefsStore.putString2(context, adminid + "icon",
						AppState.userId);
				iconPath = AppState.userId;
			}
		}
		return iconPath;
	}
}
