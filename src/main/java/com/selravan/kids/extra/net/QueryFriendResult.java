package com.selravan.kids.extra.net;

import java.util.List;

//queryfriend
//"result":{"friends":[{"friendid":"XXX","relation":"XXX","phonenumber":"XXX"}]}

public class QueryFriendResult {

	/**
	 * Friends of the watch itself, each with a name and a number.
	 */
	public List<Friend> friends;

	public static class Friend {
		public String friendid; //好友id
		public String relation; //称呼
		public String phonenumber; //号码
	}
}
