package com.selravan.kids.extra.net;

import java.util.List;

//querystepdaylist
//"result":{"list":[{"time":"2015-01-01 00:00:00","stepcount":5000}]}

public class QueryStepDayListResult {

	public List<StepCount> list; //每天步数

	public static class StepCount {
		/**
		 * Day entries still carry a full timestamp, with the time part 00:00:00.
		 */
		public String time; //yyyy-MM-dd HH:mm:ss
		public int stepcount;
	}
}
