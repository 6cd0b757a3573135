package com.selravan.kids.extra.net;

import java.util.List;

//querystephourlist
//"result":{"list":[{"time":"2015-01-01 08:00:00","stepcount":100}]}

public class QueryStepHourListResult {

	public List<StepCount> list; //每小时步数

	public static class StepCount {
		/**
		 * This is a full timestamp; its hour part, e.g. 08:00:00, marks which hour.
		 */
		public String time; //yyyy-MM-dd HH:mm:ss
		public int stepcount;
	}
}
