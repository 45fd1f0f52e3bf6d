/*
 * Checks the operator's meet screens against the local backend: the map of nearby meets with
 * grouped markers and per-district markers when zoomed out, the paged and pull-to-refresh list,
 * filter and keyword search, meet details leading to bidding, report and members, correct reuse of
 * list rows, and failure toasts when the server does not answer. Helpers add meets to the backend
 * as a customer would, open GetMeetActivity from the home tab, and fake gestures: a tap at a map
 * coordinate, a pull from the top of a list, a tap on the list footer, and a date then time pick.
 * Seeded meets are found by name, not position, because meets added by other tests can shift the
 * rows.
 */
package com.torlero.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.torlero.R;
import com.torlero.TestSupport;
import com.torlero.entity.ZoomData;
import com.torlero.listView.XListView;
import com.torlero.server.Backend;
import com.torlero.util.ApiUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.torlero.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeetJobsTest {

	@Before
	public void startServer() throws Exception {
		Backend.start();
	}

	/** A customer's new meet, as the customer's app would make it. */
	static ObjectNode addMeet(int userId, String name, String latitude, String longitude, int inHours, int budget, int people) {
		// meet_time is now plus inHours hours in milliseconds, as a string. The long constant
		// makes inHours * 3600000L a long product, so 30 hours is 108000000 ms with no int
		// overflow.
		ObjectNode m = new ObjectMapper().createObjectNode().put("user_id", userId).put("meet_name", name)
				.put("meet_desc", "").put("meet_street", "文三路").put("meet_latitude", latitude).put("meet_longitude", longitude)
				.put("meet_time", String.valueOf(System.currentTimeMillis() + inHours * 3600000L)).put("meet_budget", budget)
				.put("meet_num", people).put("meet_cost", 2).put("meet_r", 5000);
		return Backend.addMeet(m);
	}

	/** Logs in as the shop's operator and opens the meets from the home tab. */
	static GetMeetActivity openMeets() {
		// Uses the seeded operator, whose shop is at 30.279, 120.13.
		MainActivity main = TestSupport.login("13800000002", "123456");
		main.findViewById(R.id.getMeet).performClick();
		return TestSupport.next(main, GetMeetActivity.class);
	}

	/** A finger's tap on the map where it shows this point (a little above it, on a marker's icon). */
	static void tap(MapView view, double latitude, double longitude) {
		MapStatus status = view.getMap().getMapStatus();
		// Degrees per pixel at this zoom, assuming a 256-pixel world tile that doubles in size at
		// each level: at zoom 15 it is 360 / 8388608, about 4.29e-5.
		double perPixel = 360 / (256 * Math.pow(2, status.zoom));
		float x = (float) (view.getWidth() / 2.0 + (longitude - status.target.longitude) / perPixel);
		// Latitude uses perPixel times cos of the centre latitude, and y is subtracted because
		// screen y grows downward. From the centre 30.279, 120.13 at zoom 15, the point 30.281555,
		// 120.135555 lands about 129 px right and 69 px up, plus 4 px more up onto the marker
		// icon.
		float y = (float) (view.getHeight() / 2.0 - (latitude - status.target.latitude) / (perPixel * Math.cos(Math.toRadians(status.target.latitude)))) - 4;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, y, 0));
	}

	/** A finger pulling the list down from its top, the screen drawn between its moves. */
	static void pull(View list) {
		// Starts at y 20 and moves in 40 px steps to 460, pausing 20 ms after each step so the
		// header's pulled height is redrawn before the finger lifts.
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 20, 0));
		for (int y = 60; y <= 460; y += 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 100, y, 0));
			TestSupport.pass(20);
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 500, MotionEvent.ACTION_UP, 100, 460, 0));
	}

	/** Taps the footer the list shows under its last row ("more"). */
	static void tapMore(ListView list) {
		// The adapter the list exposes includes the footer as its last item, so count - 1 is the
		// "more" row.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick();
	}

	/** Picks a day (and midnight) in the time picker the tapped view opens: its date dialog, then its time dialog. */
	static String pickDay(View timeView, int daysFromToday) {
		// The date dialog opens first; after its positive button, pass(0) lets the time dialog
		// appear before it is fetched.
		timeView.performClick();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, daysFromToday);
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Calendar months are zero-based, as updateDate expects, so the value is passed on
		// unchanged.
		date.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.pass(0);
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		time.updateTime(0, 0);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		TestSupport.pass(0);
		// Returns the year-month-day of the picked day followed by 00:00:00, the text the view is
		// expected to show.
		return String.format("%tF 00:00:00", day);
	}

	@Test
	public void mapShowsTheMeetsAroundTheShopDistrictsWhenZoomedOutAndAMarkersMeets() {
		// a second meet in the same map cell as 周末K歌局 (30.281, 120.135): one marker for both
		addMeet(10003, "凑个二人局", "30.28171", "120.13577", 30, 200, 4).putArray("purpose_skills").addObject().put("purpose_count", 1).put("real_count", 0);
		GetMeetActivity meets = openMeets();
		MapView mapView = (MapView) meets.findViewById(R.id.baiduMapView);
		BaiduMap map = mapView.getMap();
		// The map starts at zoom 15, centred on the shop.
		assertEquals(15f, map.getMapStatus().zoom, 0);
		assertEquals(30.279, map.getMapStatus().target.latitude, 1e-9);

		// The tap is retried inside the wait because the markers appear only once the meets have
		// loaded.
		TestSupport.waitUntil("the marker of two meets", () -> {
			tap(mapView, 30.281555, 120.135555);
			return meets.listPopup != null && meets.listPopup.isShowing();
		});
		// a second tap at once is taken for the same one
		PopupWindow shown = meets.listPopup;
		// A second tap at once keeps the same popup object instead of opening another.
		tap(mapView, 30.281555, 120.135555);
		assertSame(shown, meets.listPopup);
		View popup = meets.listPopup.getContentView();
		assertEquals("2个约局", text(popup, R.id.txt_meet_count));
		ListView rows = (ListView) popup.findViewById(R.id.grid_view_meet_list);
		assertEquals(2, rows.getAdapter().getCount());
		// 周末K歌局 has a skill wanted and one proven, 凑个二人局 one wanted only, also in a row shown before
		View first = rows.getAdapter().getView(0, null, rows);
		assertEquals(View.VISIBLE, first.findViewById(R.id.icon_purpose_skills).getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.icon_real_attrs).getVisibility());
		View second = rows.getAdapter().getView(1, null, rows);
		assertEquals(View.VISIBLE, second.findViewById(R.id.icon_purpose_skills).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.icon_real_attrs).getVisibility());
		// Row 0's view is reused for row 1, so the icon shown for 周末K歌局 must be hidden again, not
		// left visible.
		assertEquals(View.GONE, rows.getAdapter().getView(1, first, rows).findViewById(R.id.icon_real_attrs).getVisibility());
		// The street is filled in after the popup opens, so it is polled for.
		TestSupport.waitUntil("the street of the meets", () -> text(popup, R.id.text_meet_count_field).equals("浙江省杭州市西湖区文三路"));

		// a row of the popup opens that meet's details
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		MeetDetailsActivity details = TestSupport.next(meets, MeetDetailsActivity.class);
		TestSupport.waitUntil("the meet's details", () -> text(details.getWindow().getDecorView(), R.id.meetname).equals("凑个二人局"));

		// zoomed out (the stand-in has no pinch: the map's status changes as a pinch changes it), a marker per district
		map.setMapStatus(MapStatusUpdateFactory.zoomTo(11));
		ZoomData[] districts = new ZoomData[1];
		// Keeps the last ZoomData for 西湖区. zoomLevel 2 is the district-marker mode, and 1 is the
		// meet-marker mode waited for further down.
		TestSupport.waitUntil("district markers", () -> {
			for (ZoomData d : meets.zoomDatas) {
				districts[0] = d.getZoom_address().getDistrict().equals("西湖区") ? d : districts[0];
			}
			return meets.zoomLevel == 2 && districts[0] != null;
		});
		ZoomData xihu = districts[0];
		// The district holds at least the two meets placed in it.
		assertTrue(xihu.getCount() >= 2);
		// tapping one zooms in on its district, where the meets show again
		double lat = Double.parseDouble(xihu.getZoom_address().getLatitude()), lng = Double.parseDouble(xihu.getZoom_address().getLongitude());
		// The tap on the district marker is retried until the map has zoomed back to 15.
		TestSupport.waitUntil("the district's meets", () -> {
			tap(mapView, lat, lng);
			return map.getMapStatus().zoom == 15;
		});
		// The zoom-in centres exactly on the district's point.
		assertEquals(lat, map.getMapStatus().target.latitude, 1e-9);
		assertEquals(lng, map.getMapStatus().target.longitude, 1e-9);
		TestSupport.waitUntil("meet markers", () -> meets.zoomLevel == 1);
		// back to the shop
		meets.findViewById(R.id.change_mode_btn).performClick();
		assertEquals(30.279, map.getMapStatus().target.latitude, 1e-9);
		assertEquals(120.13, map.getMapStatus().target.longitude, 1e-9);
	}

	@Test
	public void listShowsNearbyMeetsPageByPageRefreshesAndARowOpensItsDetails() {
		// meets some 25 km away: after the nearer ones, on the next page
		for (int i = 1; i <= 9; i++) {
			// Builds coordinates by string concatenation: i = 3 gives "30.453" and "120.303".
			// These meets are 100 hours ahead with budget 2000 and 20 people.
			addMeet(10004, "远郊局" + i, "30.45" + i, "120.30" + i, 100, 2000, 20);
		}
		GetMeetActivity meets = openMeets();
		meets.findViewById(R.id.tab_meet_list).performClick();
		XListView list = meets.meetList;
		// The first page holds ten meets, with the seeded 周末K歌局 first.
		TestSupport.waitUntil("a page of meets", () -> meets.meetAdapter != null && meets.meetAdapter.getCount() == 10);
		assertTrue(list.isShown());
		assertFalse(meets.findViewById(R.id.baiduMapView).isShown());
		View first = meets.meetAdapter.getView(0, null, list);
		assertEquals("周末K歌局", text(first, R.id.meet_name_item));
		assertEquals("小明", text(first, R.id.meet_nick_item));
		assertEquals("5/6", text(first, R.id.meet_integrity_item));
		assertEquals("聚会.AA", text(first, R.id.meet_cost_item));
		assertEquals("(2/6人)", text(first, R.id.meet_join_item));
		assertEquals("300", text(first, R.id.meet_budget_item));

		// more on scrolling to the end, until there are no more
		tapMore(list);
		// Waits 2000 ms after asking for more, before polling for the new rows.
		TestSupport.pass(2000);
		TestSupport.waitUntil("the next page", () -> meets.meetAdapter.getCount() > 10);
		assertTrue(meets.meetAdapter.meets.stream().anyMatch(m -> m.getMeet_name().equals("远郊局1")));
		// Loads up to five more pages and stops once the end toast appears. count is a fresh local
		// on each pass, so the lambda can capture it.
		for (int i = 0; i < 5 && !"数据加载完成".equals(TestSupport.toast()); i++) {
			int count = meets.meetAdapter.getCount();
			tapMore(list);
			TestSupport.pass(2000);
			TestSupport.waitUntil("a page or the end", () -> meets.meetAdapter.getCount() > count || "数据加载完成".equals(TestSupport.toast()));
		}
		assertEquals("数据加载完成", TestSupport.toast());
		// each nearby meet once
		assertEquals(meets.meetAdapter.getCount(), meets.meetAdapter.meets.stream().map(m -> m.getMeet_id()).distinct().count());

		// pulling down reloads the first page, with a meet made since
		addMeet(10002, "刚发起的局", "30.27910", "120.13010", 24, 100, 3);
		pull(list);
		TestSupport.pass(2000);
		// A refresh replaces the list with a first page of ten rather than appending to it.
		TestSupport.waitUntil("the first page again", () -> meets.meetAdapter.getCount() == 10 && meets.meetAdapter.meets.get(0).getMeet_name().equals("刚发起的局"));

		// a row opens its meet's details (row 1: the list's header is row 0)
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		MeetDetailsActivity details = TestSupport.next(meets, MeetDetailsActivity.class);
		TestSupport.waitUntil("the meet's details", () -> text(details.getWindow().getDecorView(), R.id.meetname).equals("刚发起的局"));
	}

	@Test
	public void filterAndKeywordSearchNarrowTheMeets() {
		GetMeetActivity meets = openMeets();
		meets.findViewById(R.id.tab_meet_list).performClick();
		TestSupport.waitUntil("a page of meets", () -> meets.meetAdapter != null && meets.meetAdapter.getCount() > 3);

		meets.findViewById(R.id.meet_list_filter_btn).performClick();
		View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((EditText) filter.findViewById(R.id.search_landmark_edittext)).setText("歌");
		// The chosen budget turns #ffD85BE7 and the any-budget option goes back to the common text
		// colour.
		filter.findViewById(R.id.budget_1000_view).performClick();
		assertEquals(Color.parseColor("#ffD85BE7"), ((TextView) filter.findViewById(R.id.budget_1000_view)).getCurrentTextColor());
		assertEquals(meets.getResources().getColor(R.color.common_text), ((TextView) filter.findViewById(R.id.budget_any_view)).getCurrentTextColor());
		// from tomorrow to three days on: 周末K歌局 (in two days, budget 300) is in, 滨江歌友会 (budget 1200) and the rest out
		assertEquals(pickDay(filter.findViewById(R.id.startTime), 1), text(filter, R.id.startTime));
		assertEquals(pickDay(filter.findViewById(R.id.endTime), 3), text(filter, R.id.endTime));
		filter.findViewById(R.id.filter_confirm_btn).performClick();
		// Only 周末K歌局 matches the keyword, the dates and the budget.
		TestSupport.waitUntil("the meets found", () -> meets.meetAdapter.getCount() == 1 && meets.meetAdapter.meets.get(0).getMeet_name().equals("周末K歌局"));

		// the filter opens as it was left; a keyword no meet has finds none
		meets.findViewById(R.id.meet_list_filter_btn).performClick();
		View again = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// The filter reopens with the keyword and budget left from the last confirm.
		assertEquals("歌", text(again, R.id.search_landmark_edittext));
		assertEquals(Color.parseColor("#ffD85BE7"), ((TextView) again.findViewById(R.id.budget_1000_view)).getCurrentTextColor());
		again.findViewById(R.id.clear_edittext_btn).performClick();
		assertEquals("", text(again, R.id.search_landmark_edittext));
		((EditText) again.findViewById(R.id.search_landmark_edittext)).setText("没有这样的局");
		again.findViewById(R.id.filter_confirm_btn).performClick();
		// A keyword no meet contains empties the list.
		TestSupport.waitUntil("nothing found", () -> meets.meetAdapter.getCount() == 0);
	}

	@Test
	public void detailsShowTheMeetAndItsCreatorAndLeadToBiddingReportAndMembers() {
		GetMeetActivity meets = openMeets();
		meets.findViewById(R.id.tab_meet_list).performClick();
		TestSupport.waitUntil("a page of meets", () -> meets.meetAdapter != null && meets.meetAdapter.getCount() > 3);
		int row = 0;
		// Searches the adapter's data; the list position is row + 1 because the list's header is
		// row 0.
		while (!meets.meetAdapter.meets.get(row).getMeet_name().equals("滨江歌友会")) {
			row++;
		}
		int meetId = meets.meetAdapter.meets.get(row).getMeet_id();
		meets.meetList.performItemClick(meets.meetList.getAdapter().getView(row + 1, null, meets.meetList), row + 1, row + 1);
		MeetDetailsActivity details = TestSupport.next(meets, MeetDetailsActivity.class);
		View screen = details.getWindow().getDecorView();
		TestSupport.waitUntil("the meet's details", () -> text(screen, R.id.meetname).equals("滨江歌友会"));
		assertEquals("甜甜", text(screen, R.id.meet_details_nickname));
		assertEquals("女", text(screen, R.id.meet_details_sex));
		assertEquals("25", text(screen, R.id.meet_details_age));
		assertEquals("聚会.AA", text(screen, R.id.meet_details_way));
		assertEquals("江南大道(10km范围内)", text(screen, R.id.meet_details_street));
		// The shop is 11 km away, outside the meet's 10 km range shown in the street text, which
		// is why bidding warns first below.
		assertEquals("11km", text(screen, R.id.meet_details_distance_gap));
		assertEquals("(30人)", text(screen, R.id.meet_details_number));
		assertEquals("2人", text(screen, R.id.meet_details_join_count));
		assertEquals("￥1200", text(screen, R.id.meet_details_budget));
		assertEquals("约局ID:" + meetId, text(screen, R.id.meet_details_id));

		// an operator may not chat with the meet's creator
		details.findViewById(R.id.meet_details_chat).performClick();
		assertEquals("您没有聊天权限！", TestSupport.toast());

		// the shop is 11 km away, beyond the meet's 10 km: bidding warns first
		details.findViewById(R.id.meet_details_bidding).performClick();
		AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的店未被列入该约局的考虑范围,失标机率较大!还继续竞标吗?", shadowOf(warning).getMessage().toString());
		warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The meet id reaches the bidding screen as a string extra.
		assertEquals(meetId + "", TestSupport.next(details, BiddingMeetActivity.class).getIntent().getStringExtra("meetId"));

		// report: the sheet's one item opens the report screen for this meet
		details.findViewById(R.id.meet_details_report).performClick();
		// The report sheet has no ids to look up, so its item is found by its text.
		withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "举报").performClick();
		assertEquals(meetId + "", TestSupport.next(details, ReportActivity.class).getIntent().getStringExtra("KEY_INFORMED_ID"));

		// the count of those who joined opens the members: the creator and 小明
		details.findViewById(R.id.meet_details_join_count).performClick();
		MeetMemberActivity members = TestSupport.next(details, MeetMemberActivity.class);
		TestSupport.waitUntil("the members", () -> members.memberList.getAdapter() != null);
		ListAdapter memberRows = members.memberList.getAdapter();
		// The members list holds the creator first, then the one who joined.
		assertEquals(2, memberRows.getCount());
		assertEquals("甜甜", text(memberRows.getView(0, null, members.memberList), R.id.remark));
		assertEquals("(小明)", text(memberRows.getView(1, null, members.memberList), R.id.nickname));
		assertEquals("爱唱歌的程序员", text(memberRows.getView(1, null, members.memberList), R.id.signature));
	}

	@Test
	public void aRowUsedAgainForACreatorWithNoRecordShowsNoneOfTheLastOnes() {
		ObjectNode record;
		synchronized (Backend.class) {
			// Removes customer 10004's record and keeps it, so the finally block can restore it
			// for later tests.
			record = (ObjectNode) Backend.customers.get(10004).remove("user_integrity");
		}
		try {
			GetMeetActivity meets = openMeets();
			meets.findViewById(R.id.tab_meet_list).performClick();
			TestSupport.waitUntil("a page of meets", () -> meets.meetAdapter != null && meets.meetAdapter.getCount() > 3);
			int ming = 0, tian = 0;
			while (!meets.meetAdapter.meets.get(ming).getMeet_name().equals("周末K歌局")) {
				ming++;
			}
			while (!meets.meetAdapter.meets.get(tian).getMeet_name().equals("滨江歌友会")) {
				tian++;
			}
			// The row built for 周末K歌局 first shows its creator's record.
			View row = meets.meetAdapter.getView(ming, null, meets.meetList);
			assertEquals("5/6", text(row, R.id.meet_integrity_item));
			// Rebinding the same view to 滨江歌友会, whose creator has no record, must clear the old
			// value: the view then reads 0/0.
			assertEquals("甜甜", text(meets.meetAdapter.getView(tian, row, meets.meetList), R.id.meet_nick_item));
			assertEquals("0/0", text(row, R.id.meet_integrity_item));
		} finally {
			synchronized (Backend.class) {
				// Puts the record back under the lock even if an assertion failed.
				Backend.customers.get(10004).set("user_integrity", record);
			}
		}
	}

	@Test
	public void meetsAndAMeetsDetailsTheServerDoesNotAnswerSaySo() {
		// The originals are saved because these ApiUrls fields and server.host are static and
		// shared with every later test; the finally block restores them.
		String list = ApiUrls.getNearbyMeetsUrl, details = ApiUrls.queryMeetDetailUrl, bids = ApiUrls.getBiddingsUrl, members = ApiUrls.getUserListOfOneGroupUrl, host = System.getProperty("server.host");
		// Moves four endpoints from port 8090 to port 1, where nothing answers.
		ApiUrls.getNearbyMeetsUrl = list.replace(":8090", ":1");
		ApiUrls.queryMeetDetailUrl = details.replace(":8090", ":1");
		ApiUrls.getBiddingsUrl = bids.replace(":8090", ":1");
		ApiUrls.getUserListOfOneGroupUrl = members.replace(":8090", ":1");
		try {
			GetMeetActivity meets = openMeets();
			meets.findViewById(R.id.tab_meet_list).performClick();
			TestSupport.waitUntil("the list's failure", () -> "服务器异常,请稍后再试".equals(TestSupport.toast()));

			// Clearing toasts ensures each wait sees the failure of the next screen, not an
			// earlier toast.
			ShadowToast.reset();
			// Details are opened directly with the extras the list would pass.
			Intent open = new Intent().putExtra("meetLatitude", "30.279").putExtra("meetLongitude", "120.13").putExtra("meetId", "1");
			MeetDetailsActivity shown = Robolectric.buildActivity(MeetDetailsActivity.class, open).setup().get();
			TestSupport.waitUntil("the details' failure", () -> "服务器异常,请稍后再试".equals(TestSupport.toast()));
			// The loading dialog is dismissed after the failure.
			assertFalse(shown.loadingDialog.isShowing());

			// the shop's meets, a meet's members, and the place the map shows (the geocoder on server.host)
			ShadowToast.reset();
			Robolectric.buildActivity(MeetManageActivity.class).setup();
			TestSupport.waitUntil("the shop's meets' failure", () -> "服务器异常,请稍后再试".equals(TestSupport.toast()));
			ShadowToast.reset();
			// The extra key is used as it stands, "meeId".
			Robolectric.buildActivity(MeetMemberActivity.class, new Intent().putExtra("meeId", "1")).setup();
			TestSupport.waitUntil("the members' failure", () -> "服务器异常,请稍后再试".equals(TestSupport.toast()));
			ShadowToast.reset();
			// Adding port 1 to server.host makes the geocoding request fail when loadMeets runs
			// again.
			System.setProperty("server.host", host + ":1/");
			meets.loadMeets();
			TestSupport.waitUntil("the place's failure", () -> "服务器异常,请稍后再试".equals(TestSupport.toast()));
		} finally {
			ApiUrls.getNearbyMeetsUrl = list;
			ApiUrls.queryMeetDetailUrl = details;
			ApiUrls.getBiddingsUrl = bids;
			ApiUrls.getUserListOfOneGroupUrl = members;
			System.setProperty("server.host", host);
		}
	}

	/** The view under root that shows this text. */
	static View withText(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return root;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View found = withText(((ViewGroup) root).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
