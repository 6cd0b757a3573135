package com.selravan.kids.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selravan.kids.ibk.R;

import org.junit.Test;

public class CheckBillActivityTest extends ToolsTestBase {

	/** The bill command goes to the watch, and the SMS texts the watch reports show in the list. */
	@Test
	public void billSmsTheWatchReportsShowInTheList() throws Exception {
		CheckBillActivity bill = open(openTools().findViewById(R.id.check_bill_rl));
		runFor(500);
		click(bill.findViewById(R.id.bill_hbt));
		assertEquals("查询话费信息已发出", toast());
		waitFor(() -> bill.highSent);
		assertTrue(server.commandsSent(IMEI).contains("checkbill traffic=0 username=" + PHONE));

		server.reportBillSms(IMEI, "尊敬的客户，您的话费余额为18.50元。", null);
		runFor(10500);
		waitFor(() -> bill.highList.size() == 1);
		runFor(100);
		assertTrue(texts(bill.listView).toString(), texts(bill.listView).contains("尊敬的客户，您的话费余额为18.50元。"));
		screenshot(bill, "bill.png");

		// each kind is sent once a visit
		click(bill.findViewById(R.id.bill_hbt));
		runFor(500);
		assertEquals(1, server.commandsSent(IMEI).stream().filter(c -> c.startsWith("checkbill")).count());
	}
}
