/*
 * Robolectric tests that walk each package screen as the logged-in operator, checking both where
 * the screens lead and what the in-process Backend ends up storing. Every test first starts the
 * backend and logs in, then either clicks through from the main screen or builds the activity
 * directly with the extras it reads: setsTag, meetId or packageId. Test data is created over HTTP
 * by newPackage and read back from Backend.packages under a lock on Backend.class. The static
 * helpers at the end (fill, pick, choose, count, rows, texts, post, stored) are shared with
 * PackageRulesTest. Tests that touch bids clear the static XmppApplication.chosenPackageIds before
 * and after, because they assert its exact contents.
 */
package com.torlero.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.torlero.R;
import com.torlero.TestSupport;
import com.torlero.server.Backend;
import com.torlero.service.XmppApplication;
import com.torlero.util.ApiUrls;
import com.torlero.util.HttpUtils;
import com.torlero.util.PreferenceUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The package jobs, each from where the user starts it, against the backend replacement (logged in as the operator). */
@RunWith(RobolectricTestRunner.class)
public class PackageJobsTest {

	/**
	 * The activity returned by the login; its preferences supply the shopId and userId the tests
	 * and helpers read.
	 */
	MainActivity main;

	/**
	 * The backend is started before the login, and every test relies on the shopId and userId the
	 * login leaves in preferences.
	 */
	@Before
	public void logIn() throws Exception {
		Backend.start();
		main = TestSupport.login("13800000002", "123456");
	}

	@Test
	public void hubOpensDepotAndPublishingAndCreatesWhenTheShopIsApproved() {
		// The shop goes through Backend.audit with status 3, the same call PackageRulesTest uses
		// to end a review, so the attest button below opens the form instead of refusing.
		Backend.audit(Integer.parseInt(PreferenceUtil.getString(main, "shopId")), 3, "");
		main.findViewById(R.id.tab_mine).performClick();
		// packageLayout is only looked up once it exists; clicking a view that findViewById
		// returned as null would throw.
		TestSupport.waitUntil("the mine tab", () -> main.findViewById(R.id.packageLayout) != null);
		main.findViewById(R.id.packageLayout).performClick();
		MyInfoPackageManActivity hub = TestSupport.next(main, MyInfoPackageManActivity.class);

		// The depot and publish buttons only start activities. getNextStartedActivity consumes
		// each intent, so the second assertion sees the second start and not the first again.
		hub.findViewById(R.id.button_package_depot).performClick();
		assertEquals(PackageDepotActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		hub.findViewById(R.id.button_package_publish).performClick();
		assertEquals(PackagePublishManageActivity.class.getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());

		// Unlike the other two buttons, attest moves on for good: it starts the create form with
		// setsTag "1" and finishes the hub.
		hub.findViewById(R.id.button_package_attest).performClick();
		CreatePackageActivity create = TestSupport.next(hub, CreatePackageActivity.class);
		assertEquals("1", create.getIntent().getStringExtra("setsTag"));
		assertTrue(hub.isFinishing());
	}

	@Test
	public void createWithExtraDescriptionAndPublishCountEndsOnSuccess() throws Exception {
		// The controller is kept, not just the activity, so the form can be paused and resumed
		// later.
		ActivityController<CreatePackageActivity> controller = Robolectric.buildActivity(CreatePackageActivity.class,
				new Intent().putExtra("setsTag", "1")).setup();
		CreatePackageActivity create = controller.get();
		// With setsTag "1" the button reads publish-and-save; opened from a bid it reads "创建"
		// instead.
		assertEquals("发布并保存", ((Button) create.findViewById(R.id.btn_create_pack)).getText().toString());
		// The nanoTime suffix keeps the name unique in the shared backend, so stored(name) finds
		// this test's package and no other.
		String name = "创建测试" + System.nanoTime();
		fill(create, name);
		// End is one day ahead and sign two, so end comes before sign, which the form requires.
		String end = pick(create, R.id.end_time_create_pack, 1), sign = pick(create, R.id.sign_time_create_pack, 2);
		// Only the date is changed in the picker, and the field always ends in ":00" seconds.
		assertTrue(end, end.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:00"));

		create.findViewById(R.id.add_info_create_pack).performClick();
		CreatePackageAddInfo addInfo = TestSupport.next(create, CreatePackageAddInfo.class);
		TestSupport.type(addInfo, R.id.content_create_pack_add_info, "含果盘");
		addInfo.findViewById(R.id.save).performClick();
		assertTrue(addInfo.isFinishing());
		// Pausing and resuming the form mirrors coming back from the add-info screen; the label is
		// checked only after that.
		controller.pause().resume();
		assertEquals("已填写", ((TextView) create.findViewById(R.id.add_info_create_pack)).getText().toString());

		// With setsTag "1", the create button asks how many to publish; 3 of the 5 typed by fill.
		create.findViewById(R.id.btn_create_pack).performClick();
		AlertDialog publish = ShadowAlertDialog.getLatestAlertDialog();
		type(publish, R.id.count_exit_dialog, "3");
		publish.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.next(create, CreatePackageSuccess.class);
		assertEquals("套餐创建成功", TestSupport.toast());

		// Total 5 comes from fill and usable 3 from the dialog. The times are compared as epoch
		// millis parsed from the field text.
		ObjectNode p = stored(name);
		assertEquals(5, p.get("package_total_count").asInt());
		assertEquals(3, p.get("package_usable_count").asInt());
		assertEquals("含果盘", p.get("package_desc").asText());
		assertEquals(millis(end), p.get("package_end_time").asLong());
		assertEquals(millis(sign), p.get("package_sign_time").asLong());
	}

	@Test
	public void createForABidReturnsToTheBidWithThePackageChosen() throws Exception {
		XmppApplication.chosenPackageIds.clear();
		// A bid screen for meet "1" is the starting point, so creating returns there instead of to
		// the success screen.
		BiddingMeetActivity bid = Robolectric.buildActivity(BiddingMeetActivity.class, new Intent().putExtra("meetId", "1")).setup().get();
		bid.findViewById(R.id.create_packages_layout).performClick();
		CreatePackageActivity create = TestSupport.next(bid, CreatePackageActivity.class);
		assertEquals("创建", ((Button) create.findViewById(R.id.btn_create_pack)).getText().toString());
		String name = "竞标新建" + System.nanoTime();
		fill(create, name);
		// Both dates are one day ahead: an end equal to the sign time is accepted, while an end
		// after it is refused in PackageRulesTest.
		pick(create, R.id.end_time_create_pack, 1);
		pick(create, R.id.sign_time_create_pack, 1);
		create.findViewById(R.id.btn_create_pack).performClick();

		// A create started from a bid leads back to the bid screen with the same meetId and no
		// publish-count dialog.
		BiddingMeetActivity back = TestSupport.next(create, BiddingMeetActivity.class);
		assertEquals("1", back.getIntent().getStringExtra("meetId"));
		assertEquals("1套", ((TextView) back.findViewById(R.id.package_count_imgview)).getText().toString());
		ObjectNode p = stored(name);
		// The new package is chosen automatically: chosenPackageIds maps its id to itself, and the
		// bid screen shows "1套".
		assertEquals(p.get("package_id").asText(), XmppApplication.chosenPackageIds.get(p.get("package_id").asText()));
		// A package made from a bid is stored with one bid and one usable copy.
		assertEquals(1, p.get("package_bid_count").asInt());
		assertEquals(1, p.get("package_usable_count").asInt());
		XmppApplication.chosenPackageIds.clear();
	}

	@Test
	public void successLeadsToTheMeetsOrTheMainScreen() {
		CreatePackageSuccess success = Robolectric.buildActivity(CreatePackageSuccess.class).setup().get();
		// Each success button starts its screen and finishes the success screen; the second is
		// built afresh because the first has finished.
		success.findViewById(R.id.to_meet_page).performClick();
		assertEquals(GetMeetActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
		assertTrue(success.isFinishing());
		success = Robolectric.buildActivity(CreatePackageSuccess.class).setup().get();
		success.findViewById(R.id.to_first_page).performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void depotListsPackagesByUseStatusAndOpensDetails() throws Exception {
		String name = "仓库" + System.nanoTime();
		// Total 4 and none published, so the package appears under the full list but not under the
		// published filter.
		newPackage(main, name, 4, 0);
		PackageDepotActivity depot = Robolectric.buildActivity(PackageDepotActivity.class).setup().get();
		ListView list = (ListView) depot.findViewById(R.id.package_depot_list_view);
		TestSupport.waitUntil("the depot's packages", () -> rows(list).size() > 0);
		// The new package must be the first row, showing its total as "共4套".
		assertTrue(rows(list).get(0), rows(list).get(0).contains(name) && rows(list).get(0).contains("共4套"));

		choose(depot, R.id.package_depot_filter_text, "已发布");
		TestSupport.waitUntil("the published packages", () -> rows(list).size() > 0);
		// The published filter has loaded rows from other packages, but none of them is this
		// unpublished one.
		assertFalse(String.join("|", rows(list)).contains(name));

		choose(depot, R.id.package_depot_filter_text, "全部");
		TestSupport.waitUntil("all packages", () -> rows(list).size() > 0 && rows(list).get(0).contains(name));
		// Position 1 is the first data row; rows() starts after the list's header views, and
		// position 0 falls on the header.
		list.performItemClick(null, 1, 0);
		PackageDepotPackageDetails details = TestSupport.next(depot, PackageDepotPackageDetails.class);
		assertEquals(name, ((TextView) details.findViewById(R.id.package_depot_details_old_package_name)).getText().toString());
	}

	@Test
	public void publishManagementListsThreeTabsAndOpensDetails() throws Exception {
		String name = "发布管理" + System.nanoTime();
		// The id returned by the server is checked later against the packageId extra that the
		// details screen receives.
		int id = newPackage(main, name, 3, 0);
		PackagePublishManageActivity manage = Robolectric.buildActivity(PackagePublishManageActivity.class).setup().get();
		ListView all = (ListView) manage.findViewById(R.id.campaign_order_list_view);
		TestSupport.waitUntil("all packages", () -> rows(all).size() > 0);
		assertTrue(rows(all).get(0), rows(all).get(0).contains(name));

		// Each tab has its own ListView, so every tab's list is looked up by its own id.
		manage.findViewById(R.id.package_publish_manage_second_tab_button).performClick();
		ListView published = (ListView) manage.findViewById(R.id.mine_list_view);
		TestSupport.waitUntil("the published packages", () -> rows(published).size() > 0);
		assertFalse(String.join("|", rows(published)).contains(name));

		manage.findViewById(R.id.package_publish_manage_third_tab_button).performClick();
		ListView unpublished = (ListView) manage.findViewById(R.id.list_view_category);
		TestSupport.waitUntil("the unpublished packages", () -> rows(unpublished).size() > 0);
		assertTrue(rows(unpublished).get(0), rows(unpublished).get(0).contains(name));
		// As in the depot, position 1 is the first data row after the header.
		unpublished.performItemClick(null, 1, 0);
		PackagePublishMannageDetails details = TestSupport.next(manage, PackagePublishMannageDetails.class);
		assertEquals(String.valueOf(id), details.getIntent().getStringExtra("packageId"));
		assertTrue(manage.isFinishing());
	}

	@Test
	public void publishDetailsPublishRecallAndChangeTheUnpublishedCount() throws Exception {
		String name = "详情" + System.nanoTime();
		// Total 6 with 2 published, the starting counts the details screen shows.
		int id = newPackage(main, name, 6, 2);
		PackagePublishMannageDetails details = Robolectric.buildActivity(PackagePublishMannageDetails.class,
				new Intent().putExtra("packageId", String.valueOf(id))).setup().get();
		// The package counts as loaded once its name shows up in the tv_total_count view.
		TestSupport.waitUntil("the package", () -> text(details, R.id.tv_total_count).equals(name));
		assertEquals("6", text(details, R.id.tv_unpublished_count));
		assertEquals("2", text(details, R.id.tv_recall_count));
		// a package not expired: its header is shown and says nothing of expiry
		assertTrue(details.findViewById(R.id.layout_header).isShown());
		assertFalse(texts(details.findViewById(R.id.layout_header)).contains("过期"));

		// The view with id btn_unpublish carries the publish text, and btn_publish the recall
		// text, as asserted here and below.
		assertEquals("发布", text(details, R.id.btn_unpublish));
		count(details, R.id.btn_unpublish, "3");
		// Publishing 3 raises the published count shown from 2 to 5; the wait covers the server
		// round trip.
		TestSupport.waitUntil("the publish", () -> "5".equals(text(details, R.id.tv_recall_count)));
		assertEquals("套餐发布成功", TestSupport.toast());
		assertEquals(CreatePackageSuccess.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());

		assertEquals("撤回", text(details, R.id.btn_publish));
		count(details, R.id.btn_publish, "1");
		// Recalling 1 drops the published count from 5 to 4.
		TestSupport.waitUntil("the recall", () -> "4".equals(text(details, R.id.tv_recall_count)));
		assertEquals("套餐撤回成功", TestSupport.toast());

		// The edit icon opens an action sheet, and picking its change-count item closes the sheet
		// and opens a number dialog.
		Dialog sheet = choose(details, R.id.iv_edit, "修改未发布份数");
		assertFalse(sheet.isShowing());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		type(dialog, R.id.edt_num, "1");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitUntil("the change", () -> "5".equals(text(details, R.id.tv_unpublished_count)));
		assertEquals("套餐修改成功", TestSupport.toast());
		assertEquals("1", text(details, R.id.tv_valid_date));
	}

	@Test
	public void chooseBidPackagesKeepsTheTickedOnesForTheBid() throws Exception {
		XmppApplication.chosenPackageIds.clear();
		String name = "选套餐" + System.nanoTime();
		// Total 2, all 2 published, so the row reads "剩2套".
		int id = newPackage(main, name, 2, 2);
		BiddingMeetActivity bid = Robolectric.buildActivity(BiddingMeetActivity.class, new Intent().putExtra("meetId", "1")).setup().get();
		bid.findViewById(R.id.select_package_layout).performClick();
		SelectBidPackageActivity select = TestSupport.next(bid, SelectBidPackageActivity.class);
		ListView list = (ListView) select.findViewById(R.id.select_package_list);
		TestSupport.waitUntil("the packages", () -> rows(list).size() > 0);
		assertTrue(rows(list).get(0), rows(list).get(0).contains(name) && rows(list).get(0).contains("剩2套"));
		// Gives the list time to lay out its rows, because getChildAt(0) is used next.
		TestSupport.pass(100);
		// This list has no header: position 0 is the first package, matching rows(list).get(0).
		list.performItemClick(list.getChildAt(0), 0, 0);
		assertTrue(((CheckBox) list.getChildAt(0).findViewById(R.id.check_box)).isChecked());
		// Ticking a row stores its id under itself in chosenPackageIds, which the bid screen reads
		// when it counts choices.
		assertEquals(String.valueOf(id), XmppApplication.chosenPackageIds.get(String.valueOf(id)));

		select.findViewById(R.id.select_package_confirm_button).performClick();
		BiddingMeetActivity back = TestSupport.next(select, BiddingMeetActivity.class);
		assertEquals("1套", ((TextView) back.findViewById(R.id.package_count_imgview)).getText().toString());
		// Confirming returns to the bid screen with radioTag "1" and one package counted.
		assertEquals("1", back.getIntent().getStringExtra("radioTag"));
		XmppApplication.chosenPackageIds.clear();
	}

	@Test
	public void aMeetsBidPackagesOpenFromBidManagement() throws Exception {
		String name = "竞标" + System.nanoTime(), meetName = "约局" + System.nanoTime();
		int id = newPackage(main, name, 2, 2), meetId;
		// Backend's maps are only touched under the Backend.class lock, as in stored and
		// storedById. The meet is dated 48 hours ahead.
		synchronized (Backend.class) {
			meetId = Backend.addMeet(new ObjectMapper().createObjectNode().put("user_id", 10001).put("meet_name", meetName)
					.put("meet_desc", "").put("meet_street", "文三路").put("meet_latitude", "30.28000").put("meet_longitude", "120.13000")
					.put("meet_time", String.valueOf(System.currentTimeMillis() + 48 * 3600000L)).put("meet_budget", 300)
					.put("meet_num", 6).put("meet_cost", 2)).get("meet_id").asInt();
		}
		// Bids one copy of the new package on that meet directly through the API; post fails the
		// test unless ret_code is "0".
		post(ApiUrls.addMeetBiddingUrl, "{\"assistant_info\":{\"assistant_id\":\"" + PreferenceUtil.getString(main, "userId")
				+ "\"},\"meet_packages\":[{\"meet_id\":\"" + meetId + "\",\"package_id\":\"" + id + "\",\"shop_id\":\""
				+ PreferenceUtil.getString(main, "shopId") + "\",\"package_count\":\"1\",\"leave_msg\":\"\"}]}");
		MeetManageActivity manage = Robolectric.buildActivity(MeetManageActivity.class).setup().get();
		ListView bidding = (ListView) manage.findViewById(R.id.lv_pull_down);
		TestSupport.waitUntil("the bids", () -> String.join("|", rows(bidding)).contains(meetName));
		// The wait above guarantees a matching row, so this loop stops before running past the
		// list.
		int row = 0;
		while (!rows(bidding).get(row).contains(meetName)) {
			row++;
		}
		// The header sits at position 0, so data row n is clicked at position n + 1.
		bidding.performItemClick(null, row + 1, 0);
		MeetpackageDetailsActivity details = TestSupport.next(manage, MeetpackageDetailsActivity.class);
		assertEquals(String.valueOf(meetId), details.getIntent().getStringExtra("meetId"));
		ListView packages = (ListView) details.findViewById(R.id.meet_details_list_packages);
		TestSupport.waitUntil("the meet's bid packages", () -> rows(packages).size() == 1);
		assertEquals(meetName, text(details, R.id.package_details_nickname));
		// The meet's only bid package is this one, shown with status "竞标中".
		assertTrue(rows(packages).get(0), rows(packages).get(0).contains(name) && rows(packages).get(0).contains("竞标中"));
	}

	// ---- helpers (PackageRulesTest uses them too)

	/** Types what the create form needs besides its times. */
	static void fill(CreatePackageActivity create, String name) {
		// Total 5 is the count the rules tests push against: publishing 6 is too many.
		TestSupport.type(create, R.id.package_name, name);
		TestSupport.type(create, R.id.old_price_create_pack, "128");
		TestSupport.type(create, R.id.price_create_pack, "88");
		TestSupport.type(create, R.id.roome_type_create_pack, "小包");
		TestSupport.type(create, R.id.people_count_create_pack, "4");
		TestSupport.type(create, R.id.cost_time_create_pack, "3");
		TestSupport.type(create, R.id.total_count_create_pack, "5");
	}

	/** Picks today plus the given days (at the time shown) in the date-time picker the view opens; returns what it writes. */
	static String pick(Activity activity, int id, int days) {
		activity.findViewById(id).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_YEAR, days);
		((DatePicker) dialog.findViewById(R.id.datetime_date_picker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
				day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The field is read only after the dialog has closed and written its value.
		TestSupport.waitUntil("the picker to close", () -> !dialog.isShowing());
		return text(activity, id);
	}

	/** Taps the view that opens an action sheet, then the sheet's choice; returns the sheet. */
	static Dialog choose(Activity activity, int id, String choice) {
		// Clicks every item whose text matches. If none matches, nothing is clicked and the
		// returned sheet is still showing, which callers check with isShowing.
		activity.findViewById(id).performClick();
		Dialog sheet = ShadowDialog.getLatestDialog();
		// The sheet's items are the children of lLayout_content, and each child is cast to
		// TextView.
		ViewGroup items = (ViewGroup) sheet.findViewById(R.id.lLayout_content);
		for (int i = 0; i < items.getChildCount(); i++) {
			if (((TextView) items.getChildAt(i)).getText().toString().equals(choice)) {
				items.getChildAt(i).performClick();
			}
		}
		return sheet;
	}

	/** Taps a publish-details button and confirms the number in its dialog. */
	static void count(PackagePublishMannageDetails details, int button, String number) {
		// Waits for the dialog to close in every case, including refusals, so the caller can read
		// the toast afterwards.
		details.findViewById(button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		type(dialog, R.id.edt_num, number);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.waitUntil("the dialog to close", () -> !dialog.isShowing());
	}

	static void type(Dialog dialog, int id, String text) {
		((EditText) dialog.findViewById(id)).setText(text);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The texts of each data row of a list, as its adapter draws them. */
	static List<String> rows(ListView list) {
		// Walks the adapter, skipping header and footer positions. With 12 items, one header and
		// one footer, i runs from 1 to 10 for 10 rows. A list without an adapter gives an empty
		// list.
		List<String> rows = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			// getView with no view to reuse builds each row afresh, so every data row is read, not
			// only those on screen.
			rows.add(texts(adapter.getView(i, null, list)));
		}
		return rows;
	}

	static String texts(View view) {
		// TextView subclasses such as Button and CheckBox count too; each text is followed by a
		// space.
		if (view instanceof TextView) {
			return ((TextView) view).getText() + " ";
		}
		StringBuilder all = new StringBuilder();
		// Depth first through view groups; any view that is neither a TextView nor a group adds
		// nothing.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			all.append(texts(((ViewGroup) view).getChildAt(i)));
		}
		return all.toString();
	}

	/** Creates a package of the logged-in shop through the server's create call (valid from tomorrow). */
	static int newPackage(Activity activity, String name, int total, int published) throws Exception {
		// End is a day from now and sign two days, so the package is valid from tomorrow. The
		// published argument becomes package_usable_count, and the bid count starts at 0.
		long day = 24 * 3600000L, now = System.currentTimeMillis();
		JSONObject p = new JSONObject().put("package_name", name).put("shop_id", Integer.parseInt(PreferenceUtil.getString(activity, "shopId")))
				.put("package_type", 1).put("package_end_time", now + day).put("package_sign_time", now + 2 * day).put("package_price", 99)
				.put("package_old_price", 199).put("package_room_type", "中包").put("package_people_count", "6").put("package_cost_time", "2")
				.put("package_tel", "057188000001").put("package_total_count", total).put("package_bid_count", 0)
				.put("package_usable_count", published);
		JSONObject r = post(ApiUrls.createPackageUrl, new JSONObject().put("assistant_info", new JSONObject()
				.put("assistant_id", PreferenceUtil.getString(activity, "userId"))).put("package_info", p).toString());
		// The new package id is read from the server's response.
		return r.getJSONObject("package_info").getInt("package_id");
	}

	static JSONObject post(String url, String json) throws Exception {
		JSONObject r = new JSONObject(HttpUtils.httpPostJson(url, new JSONObject(json)));
		// Fails the test with the whole response as its message unless ret_code is "0".
		assertEquals(r.toString(), "0", r.getJSONObject("result_info").getString("ret_code"));
		return r;
	}

	/** The server's package of that name. */
	static ObjectNode stored(String name) {
		synchronized (Backend.class) {
			// findFirst().get() throws if no package has that name, and names are unique because
			// of their nanoTime suffix.
			return Backend.packages.values().stream().filter(p -> p.get("package_name").asText().equals(name)).findFirst().get();
		}
	}

	static ObjectNode storedById(int id) {
		synchronized (Backend.class) {
			return Backend.packages.get(id);
		}
	}

	static long millis(String time) throws Exception {
		// Parses the form's text in the JVM's default time zone, giving epoch millis to compare
		// with the stored times.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time).getTime();
	}
}
