/*
 * Drives a shop's bidding under Robolectric against the in-process Backend. From the meet list, a
 * row's bid button opens BiddingMeetActivity, where packages are either chosen on
 * SelectBidPackageActivity or made on CreatePackageActivity. The bid is then posted and found in
 * Backend.bids under the Backend class lock. Chosen packages travel between screens in the static
 * XmppApplication.chosenPackageIds, so each bidding test clears it first. The last test fills the
 * server with bids sent straight over HTTP, then pages, refreshes and switches the tabs of
 * MeetManageActivity.
 */
package com.torlero.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RadioButton;
import android.widget.TimePicker;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.torlero.R;
import com.torlero.TestSupport;
import com.torlero.entity.MeetPackages;
import com.torlero.server.Backend;
import com.torlero.service.XmppApplication;
import com.torlero.util.ApiUrls;
import com.torlero.util.HttpUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import static com.torlero.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BidJobsTest {

	@Before
	public void startServer() throws Exception {
		Backend.start();
	}

	@Test
	public void aBidWithAChosenPackageReachesTheServer() {
		// The set is static and outlives a test, so leftovers would make the empty-selection
		// checks below pass or fail by chance.
		XmppApplication.chosenPackageIds.clear();
		GetMeetActivity meets = MeetJobsTest.openMeets();
		meets.findViewById(R.id.tab_meet_list).performClick();
		// The tab loads asynchronously; more than three rows shows that a page has arrived.
		TestSupport.waitUntil("a page of meets", () -> meets.meetAdapter != null && meets.meetAdapter.getCount() > 3);
		int row = 0;
		// The row is found by its name; if no meet has that name, the loop runs past the end and
		// throws.
		while (!meets.meetAdapter.meets.get(row).getMeet_name().equals("周末K歌局")) {
			row++;
		}
		int meetId = meets.meetAdapter.meets.get(row).getMeet_id();
		// within the meet's range: the row's bid button opens bidding at once
		meets.meetAdapter.getView(row, null, meets.meetList).findViewById(R.id.meet_bidding_button).performClick();
		BiddingMeetActivity bidding = TestSupport.next(meets, BiddingMeetActivity.class);
		assertEquals("无", text(bidding.getWindow().getDecorView(), R.id.package_count_imgview));
		bidding.findViewById(R.id.submit_bid_button).performClick();
		assertEquals("请选择至少一个套餐", TestSupport.toast());

		bidding.findViewById(R.id.select_package_layout).performClick();
		SelectBidPackageActivity select = TestSupport.next(bidding, SelectBidPackageActivity.class);
		TestSupport.waitUntil("the shop's packages", () -> select.packageListView.getAdapter() != null);
		select.findViewById(R.id.select_package_confirm_button).performClick();
		assertEquals("请选择至少一个套餐", TestSupport.toast());
		// Clicking position 0 selects the first package, and its id is kept for matching the
		// stored bid later.
		select.packageListView.performItemClick(select.packageListView.getAdapter().getView(0, null, select.packageListView), 0, 0);
		int packageId = select.packageList.get(0).getPackage_id();
		select.findViewById(R.id.select_package_confirm_button).performClick();

		BiddingMeetActivity chosen = TestSupport.next(select, BiddingMeetActivity.class);
		assertEquals("1套", text(chosen.getWindow().getDecorView(), R.id.package_count_imgview));
		// radioButton1 is checked when packages were chosen from the list; the made-package test
		// expects radioButton2 instead.
		assertTrue(((RadioButton) chosen.findViewById(R.id.radioButton1)).isChecked());
		TestSupport.type(chosen, R.id.leave_msg_input, "包厢已备好，欢迎来唱");
		// no answer from the server: the screen says so and keeps the chosen package
		String url = ApiUrls.addMeetBiddingUrl;
		ApiUrls.addMeetBiddingUrl = url.replace(":8090", ":1");
		try {
			chosen.findViewById(R.id.submit_bid_button).performClick();
			TestSupport.waitUntil("the bid's failure", () -> "服务器异常,请稍后再试".equals(TestSupport.toast()));
		} finally {
			ApiUrls.addMeetBiddingUrl = url;
		}
		assertFalse(chosen.loadingDialog.isShowing());
		// A failed send closes the loading dialog but keeps the chosen package, so the retry below
		// sends it without choosing again.
		assertFalse(XmppApplication.chosenPackageIds.isEmpty());
		chosen.findViewById(R.id.submit_bid_button).performClick();
		TestSupport.waitUntil("the bid sent", () -> "竞标申请已发出".equals(TestSupport.toast()));
		TestSupport.next(chosen, GetMeetActivity.class);
		// Only a successful send clears the chosen set and returns to the meet list.
		assertTrue(XmppApplication.chosenPackageIds.isEmpty());
		synchronized (Backend.class) {
			// One bid record must match meet, package, shop 1 and message together, not merely
			// some record for each field.
			assertTrue(Backend.bids.values().stream().anyMatch(b -> b.get("meet_id").asInt() == meetId && b.get("package_id").asInt() == packageId
					&& b.get("shop_id").asInt() == 1 && b.get("leave_msg").asText().equals("包厢已备好，欢迎来唱")));
		}
	}

	/** Picks a day in the date-and-time dialog the tapped view opens, at this hour. */
	static void pickTime(View timeView, int daysFromToday, int hour) {
		timeView.performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Calendar day = Calendar.getInstance();
		// Calendar.add rolls over month and year ends, so the offset may cross a month. MONTH is
		// zero-based in both Calendar and DatePicker.updateDate, so it passes through unchanged;
		// the minute is never set, and the picker's minute stays as it was.
		day.add(Calendar.DAY_OF_MONTH, daysFromToday);
		((DatePicker) dialog.findViewById(R.id.datetime_date_picker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		((TimePicker) dialog.findViewById(R.id.datetime_time_picker)).setCurrentHour(hour);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.pass(0);
	}

	@Test
	public void aBidWithAPackageMadeForIt() {
		XmppApplication.chosenPackageIds.clear();
		GetMeetActivity meets = MeetJobsTest.openMeets();
		meets.findViewById(R.id.tab_meet_list).performClick();
		TestSupport.waitUntil("a page of meets", () -> meets.meetAdapter != null && meets.meetAdapter.getCount() > 3);
		int row = 0;
		while (!meets.meetAdapter.meets.get(row).getMeet_name().equals("下班放松一下")) {
			row++;
		}
		int meetId = meets.meetAdapter.meets.get(row).getMeet_id();
		meets.meetAdapter.getView(row, null, meets.meetList).findViewById(R.id.meet_bidding_button).performClick();
		BiddingMeetActivity bidding = TestSupport.next(meets, BiddingMeetActivity.class);

		bidding.findViewById(R.id.create_packages_layout).performClick();
		CreatePackageActivity create = TestSupport.next(bidding, CreatePackageActivity.class);
		TestSupport.type(create, R.id.package_name, "约局专享包");
		TestSupport.type(create, R.id.roome_type_create_pack, "中包");
		TestSupport.type(create, R.id.price_create_pack, "99");
		TestSupport.type(create, R.id.old_price_create_pack, "150");
		TestSupport.type(create, R.id.people_count_create_pack, "6");
		TestSupport.type(create, R.id.cost_time_create_pack, "3");
		TestSupport.type(create, R.id.tel_create_pack, "057188000001");
		TestSupport.type(create, R.id.total_count_create_pack, "1");
		// The end time is tomorrow at 12 and the sign time two days out at 20, so the sign time
		// falls after the end time.
		pickTime(create.findViewById(R.id.end_time_create_pack), 1, 12);
		pickTime(create.findViewById(R.id.sign_time_create_pack), 2, 20);
		create.findViewById(R.id.btn_create_pack).performClick();

		BiddingMeetActivity made = TestSupport.next(create, BiddingMeetActivity.class);
		assertEquals("1套", text(made.getWindow().getDecorView(), R.id.package_count_imgview));
		assertTrue(((RadioButton) made.findViewById(R.id.radioButton2)).isChecked());
		made.findViewById(R.id.submit_bid_button).performClick();
		TestSupport.waitUntil("the bid sent", () -> "竞标申请已发出".equals(TestSupport.toast()));
		synchronized (Backend.class) {
			// The new package's id is never shown to the test, so it is looked up by the name
			// typed above.
			int packageId = Backend.packages.values().stream().filter(p -> p.get("package_name").asText().equals("约局专享包")).findFirst().get().get("package_id").asInt();
			assertTrue(Backend.bids.values().stream().anyMatch(b -> b.get("meet_id").asInt() == meetId && b.get("package_id").asInt() == packageId));
		}
	}

	/** A bid the shop made (from another of its phones), straight to the server. */
	static void bidFromAnotherPhone(int meetId, int packageId) {
		try {
			// Every field goes as a string. The call succeeds only if the raw answer contains a
			// ret_code of "0", checked as a substring.
			JSONObject bid = new JSONObject().put("meet_id", meetId + "").put("package_id", packageId + "").put("shop_id", "1")
					.put("package_count", "1").put("leave_msg", "");
			JSONObject request = new JSONObject().put("assistant_info", new JSONObject().put("assistant_id", "1"))
					.put("meet_packages", new JSONArray().put(bid));
			assertTrue(HttpUtils.httpPostJson(ApiUrls.addMeetBiddingUrl, request).contains("\"ret_code\":\"0\""));
		} catch (JSONException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void myBidsShowByStatePageByPageAndRefresh() {
		int packageId;
		synchronized (Backend.class) {
			packageId = Backend.packages.values().stream().filter(p -> p.get("package_name").asText().equals("通宵派对")).findFirst().get().get("package_id").asInt();
		}
		// Eleven meets, each with one bid from shop 1. For example, i = 3 gives the name ending in
		// 3 at "30.5301", "120.5301". With ten bids to a page, these alone span at least two
		// pages.
		for (int i = 1; i <= 11; i++) {
			ObjectNode meet = MeetJobsTest.addMeet(10001, "竞标局" + i, "30.5" + i + "01", "120.5" + i + "01", 50, 500, 8);
			bidFromAnotherPhone(meet.get("meet_id").asInt(), packageId);
		}
		MainActivity main = TestSupport.login("13800000002", "123456");
		main.findViewById(R.id.tab_mine).performClick();
		TestSupport.waitUntil("the mine tab", () -> main.findViewById(R.id.meetManageLayout) != null && main.findViewById(R.id.meetManageLayout).isShown());
		main.findViewById(R.id.meetManageLayout).performClick();
		MeetManageActivity manage = TestSupport.next(main, MeetManageActivity.class);

		// the first tab: bids still open, ten to a page
		TestSupport.waitUntil("a page of bids", () -> manage.listAdapter != null && manage.listAdapter.getCount() == 10);
		MeetPackages first = manage.loadedPackages.get(0);
		View row = manage.listAdapter.getView(0, null, manage.firstList);
		assertEquals(first.getMeet_info().getMeet_name(), text(row, R.id.name));
		assertEquals(first.getPackage_infos().size() + "套", text(row, R.id.package_count));
		assertEquals("竞标中", text(manage.getWindow().getDecorView(), R.id.manage_received_label));
		MeetJobsTest.tapMore(manage.firstList);
		TestSupport.pass(2000);
		TestSupport.waitUntil("the next page", () -> manage.listAdapter.getCount() > 10);
		// Up to five more loads are made, stopping at the end-of-data toast. Each round records
		// the count first, so either growth or the toast ends the wait.
		for (int i = 0; i < 5 && !"数据加载完成".equals(TestSupport.toast()); i++) {
			int count = manage.listAdapter.getCount();
			MeetJobsTest.tapMore(manage.firstList);
			TestSupport.pass(2000);
			TestSupport.waitUntil("a page or the end", () -> manage.listAdapter.getCount() > count || "数据加载完成".equals(TestSupport.toast()));
		}
		assertEquals("数据加载完成", TestSupport.toast());

		// the meet's creator takes the first bid: pulling down reloads the tab without it
		int meetId = first.getMeet_info().getMeet_id();
		synchronized (Backend.class) {
			// Choosing shop 1's bid on the first row's meet takes it out of the open bids, so the
			// refresh below must drop that meet.
			Backend.chooseBid(Backend.bids.values().stream().filter(b -> b.get("meet_id").asInt() == meetId && b.get("shop_id").asInt() == 1)
					.findFirst().get().get("meet_package_id").asInt());
		}
		MeetJobsTest.pull(manage.firstList);
		TestSupport.pass(2000);
		// The reload is done when a full page is back and its first row is a different meet.
		TestSupport.waitUntil("the tab reloaded", () -> manage.listAdapter.getCount() == 10 && manage.loadedPackages.get(0).getMeet_info().getMeet_id() != meetId);
		assertFalse(manage.loadedPackages.stream().anyMatch(p -> p.getMeet_info().getMeet_id() == meetId));

		// the second tab holds the bids taken; a row opens its meet
		manage.findViewById(R.id.manage_sent_button).performClick();
		// The second tab loads asynchronously; the wait ends once the meet just taken appears
		// among loadedPackages.
		TestSupport.waitUntil("the bids taken", () -> manage.currentTab == 2 && manage.secondList.getAdapter() != null
				&& manage.loadedPackages.stream().anyMatch(p -> p.getMeet_info().getMeet_id() == meetId));
		assertEquals("已中标", text(manage.getWindow().getDecorView(), R.id.manage_sent_label));
		int row2 = 0;
		while (manage.loadedPackages.get(row2).getMeet_info().getMeet_id() != meetId) {
			row2++;
		}
		// The view and the click both use row2 + 1, one past the meet's index in loadedPackages,
		// which is how this list's positions line up.
		manage.secondList.performItemClick(manage.secondList.getAdapter().getView(row2 + 1, null, manage.secondList), row2 + 1, row2 + 1);
		MeetpackageDetailsActivity details = TestSupport.next(manage, MeetpackageDetailsActivity.class);
		TestSupport.waitUntil("the meet", () -> text(details.getWindow().getDecorView(), R.id.package_details_nickname).equals(first.getMeet_info().getMeet_name()));
	}
}
