/*
 * Reads and deletes push-related rows through the content resolver for one user, and for one
 * terminal where asked. The unread counters return 0 when the user or terminal id is null or the
 * query gives no cursor. Kick-user and detach-notice rows are also turned into lists of value
 * objects.
 */
package com.selravan.kids.extra.push;

import android.content.ContentResolver;
import android.database.Cursor;

import com.selravan.kids.activity.MessageItem;
import com.selravan.kids.extra.net.UserReadResult;

import java.util.ArrayList;
import java.util.List;

public class MessageQuery {
    /**
     * Counts in Java rather than in SQL: it reads each matching row's isread value and counts the
     * zeros. For example, rows with isread 0, 1, 0 give 2. The other isread counters use the same
     * steps, each on its own table.
     */
    public static int countUnreadCharger(ContentResolver resolver,
            String username, String terminalId) {
        int count = 0;
        if (username != null && terminalId != null) {
            Cursor cursor = resolver.query(MyContentProvider.chargerUri,
                    new String[] { "isread" },
                    "terminalid = ? and userid = ?", new String[] {
                            terminalId, username }, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int read = cursor.getInt(0);
                    if (read == 0)
                        count++;
                }
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Rows come back by descending _id, so the most recently inserted row is first. With a null
     * username it returns an empty list.
     */
    public static List<UserReadResult.KickUser> getKickUsers(ContentResolver resolver,
            String username) {
        List<UserReadResult.KickUser> kickUsers = new ArrayList<UserReadResult.KickUser>();
        if (username != null) {
            Cursor cursor = resolver.query(MyContentProvider.kickUserUri,
                    new String[] { "imei", "terminalid", "time" },
                    "userid = ?", new String[] { username }, "_id desc");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    UserReadResult.KickUser kickUser = new UserReadResult.KickUser();
                    kickUser.imei = cursor.getString(0);
                    kickUser.terminalid = cursor.getString(1);
                    kickUser.time = cursor.getString(2);
                    kickUsers.add(kickUser);
                }
                cursor.close();
            }
        }
        return kickUsers;
    }

    public static int countUnreadLowBattery(ContentResolver resolver,
            String username, String terminalId) {
        int count = 0;
        if (username != null && terminalId != null) {
            Cursor cursor = resolver.query(MyContentProvider.lowBatteryUri,
                    new String[] { "isread" },
                    "terminalid = ? and userid = ?", new String[] {
                            terminalId, username }, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int read = cursor.getInt(0);
                    if (read == 0)
                        count++;
                }
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Removes every kick-user row for the user. A null username does nothing.
     */
    public static void deleteKickUsers(ContentResolver resolver, String username) {
        if (username != null) {
            resolver.delete(MyContentProvider.kickUserUri, "userid = ?",
                    new String[] { username });
        }
    }

    public static int countUnreadFencing(ContentResolver resolver,
            String username, String terminalId) {
        int count = 0;
        if (username != null && terminalId != null) {
            Cursor cursor = resolver.query(MyContentProvider.pushFencingUri,
                    new String[] { "isread" },
                    "terminalid = ? and userid = ?", new String[] {
                            terminalId, username }, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int read = cursor.getInt(0);
                    if (read == 0)
                        count++;
                }
                cursor.close();
            }
        }
        return count;
    }

    public static int countUnreadSos(ContentResolver resolver,
            String username, String terminalId) {
        int count = 0;
        if (username != null && terminalId != null) {
            Cursor cursor = resolver.query(MyContentProvider.sosUri,
                    new String[] { "isread" },
                    "terminalid = ? and userid = ?", new String[] {
                            terminalId, username }, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int read = cursor.getInt(0);
                    if (read == 0)
                        count++;
                }
                cursor.close();
            }
        }
        return count;
    }

    public static int countUnreadOwnerChange(ContentResolver resolver,
            String username, String terminalId) {
        int count = 0;
        if (username != null && terminalId != null) {
            Cursor cursor = resolver.query(MyContentProvider.ownerChangeUri,
                    new String[] { "isread" },
                    "terminalid = ? and userid = ?", new String[] {
                            terminalId, username }, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int read = cursor.getInt(0);
                    if (read == 0)
                        count++;
                }
                cursor.close();
            }
        }
        return count;
    }

    public static int countUnreadAuthPhone(ContentResolver resolver,
            String username, String terminalId) {
        int count = 0;
        if (username != null && terminalId != null) {
            Cursor cursor = resolver.query(MyContentProvider.authPhoneUri,
                    new String[] { "isread" },
                    "terminalid = ? and userid = ?", new String[] {
                            terminalId, username }, null);
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    int read = cursor.getInt(0);
                    if (read == 0)
                        count++;
                }
                cursor.close();
            }
        }
        return count;
    }

    /**
     * Unlike the other counters, this one filters isread = 0 in the query itself and takes the
     * cursor's row count.
     */
    public static int countUnreadDetach(ContentResolver resolver,
            String username, String terminalId) {
        int count = 0;
        if (username != null && terminalId != null) {
            Cursor cursor = resolver.query(MyContentProvider.detachNoticeUri,
                    new String[] { "_id" }, "terminalid = ? and userid = ? and isread= ?",
                    new String[] { terminalId, username, "0" }, null);
            if (cursor == null)
                return count;
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * Each row becomes a type 9 item. Its content is the terminal name from column 2 plus a fixed
     * text. The two coordinate columns are read as ints. It returns an empty list on null ids or a
     * null cursor.
     */
    public static List<MessageItem> getDetachNotices(ContentResolver resolver,
            String userId, String terminalId) {
        List<MessageItem> messages = new ArrayList<MessageItem>();
        if (userId == null || terminalId == null)
            return messages;
        Cursor cursor = resolver.query(MyContentProvider.detachNoticeUri,
                new String[] { "_id", "isread", "userterminalname",
                        "isdetached", "time", "date", "origilng", "origilat" },
                "terminalid = ? and userid = ?", new String[] { terminalId,
                        userId }, null);
        if (cursor == null)
            return messages;
        while (cursor.moveToNext()) {
            MessageItem item = new MessageItem();
            item.type = 9;
            item.id = cursor.getString(0);
            item.isRead = cursor.getInt(1);
            item.content = cursor.getString(2) + "的手表已被摘下，请及时关注，点击查看手表摘下的位置";
            item.time = cursor.getString(4);
            item.date = cursor.getLong(5);
            item.longitude = cursor.getInt(6);
            item.latitude = cursor.getInt(7);
            messages.add(item);
        }

        cursor.close();
        return messages;
    }

}
