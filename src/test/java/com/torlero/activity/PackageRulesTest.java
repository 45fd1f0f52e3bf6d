/*
 * Tests the refusals, failures and list behaviour of the package screens: form checks, counts that
 * don't fit, paging, tab separation and rows that stay ticked while scrolling. They use the same
 * backend and login as PackageJobsTest and reuse its static helpers. Outcomes are read mostly from
 * TestSupport.toast() and from whether an activity started or finished. Shared state that a test
 * changes is put back, in finally blocks where a failure must not affect later tests: the shop's
 * review status, the static ApiUrls fields and PackageDepotActivity.pageIndex; chosenPackageIds is
 * cleared.
 */
package com.torlero.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.torlero.R;
import com.torlero.TestSupport;
import com.torlero.server.Backend;
import com.torlero.service.XmppApplication;
import com.torlero.util.ApiUrls;
import com.torlero.util.PreferenceUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashSet;
import java.util.List;

import static com.torlero.activity.PackageJobsTest.choose;
import static com.torlero.activity.PackageJobsTest.count;
import static com.torlero.activity.PackageJobsTest.fill;
import static com.torlero.activity.PackageJobsTest.newPackage;
import static com.torlero.activity.PackageJobsTest.pick;
import static com.torlero.activity.PackageJobsTest.rows;
import static com.torlero.activity.PackageJobsTest.text;
import static com.torlero.activity.PackageJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules and error paths the package jobs rest on, and the slips mended on their way. */
@RunWith(RobolectricTestRunner.class)
public class PackageRulesTest {

	MainActivity main;

	@Before
	public void logIn() throws Exception {
		Backend.start();
		main = TestSupport.login("13800000002", "123456");
	}

	@Test
	public void hubRefusesToCreateWhileTheShopIsUnderReview() throws Exception {
		int shopId = Integer.parseInt(PreferenceUtil.getString(main, "shopId"));
		JSONObject shop;
		synchronized (Backend.class) {
			// Copies the stored shop under the lock, then applies for attestation with it, which
			// puts the shop under review.
			shop = new JSONObject(Backend.shops.get(shopId).toString());
		}
		PackageJobsTest.post(ApiUrls.applyAttestationUrl, new JSONObject().put("assistant_info",
				new JSONObject().put("assistant_id", PreferenceUtil.getString(main, "userId"))).put("shop_info", shop).toString());
		try {
			MyInfoPackageManActivity hub = Robolectric.buildActivity(MyInfoPackageManActivity.class).setup().get();
			hub.findViewById(R.id.button_package_attest).performClick();
			// The refusal comes as a toast after the hub asks the server for the attestation
			// status, so the test waits for it instead of checking at once.
			TestSupport.waitUntil("the refusal", () -> "您的帐号正在审核中,不能发布套餐！".equals(TestSupport.toast()));
			assertNull(shadowOf(hub).getNextStartedActivity());
			assertFalse(hub.isFinishing());
		} finally {
			// The shop is audited again even if an assertion fails, because the other tests need
			// to create packages.
			Backend.audit(shopId, 3, "");
		}
	}

	@Test
	public void createChecksTheFormAndThePublishCount() {
		CreatePackageActivity create = Robolectric.buildActivity(CreatePackageActivity.class, new Intent().putExtra("setsTag", "1")).setup().get();
		// The checks run in a fixed order: name, end empty, end in the past, end after sign, sign
		// empty, total empty. Each step below fixes only the field named in the latest toast.
		create.findViewById(R.id.btn_create_pack).performClick();
		assertEquals("套餐主题不能为空", TestSupport.toast());

		String name = "规则" + System.nanoTime();
		fill(create, name);
		create.findViewById(R.id.btn_create_pack).performClick();
		assertEquals("截止时间不能为空", TestSupport.toast());
		// Yesterday's date gives an end time in the past.
		pick(create, R.id.end_time_create_pack, -1);
		create.findViewById(R.id.btn_create_pack).performClick();
		assertEquals("截止时间必须为当前时间或当前时间以后！", TestSupport.toast());
		// End two days ahead and sign one: an end after the sign time is refused.
		pick(create, R.id.end_time_create_pack, 2);
		pick(create, R.id.sign_time_create_pack, 1);
		create.findViewById(R.id.btn_create_pack).performClick();
		assertEquals("截至时间不能大于签到时间！", TestSupport.toast());
		create.findViewById(R.id.sign_time_create_pack).performClick();
		// Cancelling the picker empties the sign field instead of keeping the earlier date.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.waitUntil("the picker's cancel", () -> text(create, R.id.sign_time_create_pack).isEmpty());
		create.findViewById(R.id.btn_create_pack).performClick();
		assertEquals("签到时间不能为空", TestSupport.toast());
		pick(create, R.id.sign_time_create_pack, 3);
		TestSupport.type(create, R.id.total_count_create_pack, "");
		create.findViewById(R.id.btn_create_pack).performClick();
		assertEquals("可用套餐数不能为空", TestSupport.toast());

		TestSupport.type(create, R.id.total_count_create_pack, "5");
		// The count dialog refuses an empty number and 6, which exceeds the total of 5; neither
		// refusal stores a package.
		for (String number : new String[] {"", "6"}) {
			create.findViewById(R.id.btn_create_pack).performClick();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			type(dialog, R.id.count_exit_dialog, number);
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			TestSupport.waitUntil("the count dialog to close", () -> !dialog.isShowing());
			assertEquals(number.isEmpty() ? "套餐数不能为空" : "套餐数不够", TestSupport.toast());
		}
		synchronized (Backend.class) {
			assertFalse(Backend.packages.values().stream().anyMatch(p -> p.get("package_name").asText().equals(name)));
		}
		assertFalse(create.isFinishing());
	}

	@Test
	public void extraDescriptionMustNotBeEmpty() {
		CreatePackageAddInfo addInfo = Robolectric.buildActivity(CreatePackageAddInfo.class).setup().get();
		TestSupport.type(addInfo, R.id.content_create_pack_add_info, "");
		addInfo.findViewById(R.id.save).performClick();
		assertEquals("附加内容不能为空", TestSupport.toast());
		assertFalse(addInfo.isFinishing());
	}

	@Test
	public void depotFilterAndPagingShowEachPageOnce() throws Exception {
		// Eleven packages, each with one copy published, make sure both filters have more than one
		// page of 10.
		for (int i = 0; i < 11; i++) {
			newPackage(main, "分页" + i + "-" + System.nanoTime(), 2, 1);
		}
		int shopId = Integer.parseInt(PreferenceUtil.getString(main, "shopId"));
		long all, published;
		synchronized (Backend.class) {
			// The expected counts cover every package of the shop, including those left by earlier
			// tests. Packages with a usable count above 0 are the ones the published filter shows.
			all = Backend.packages.values().stream().filter(p -> p.get("shop_id").asInt() == shopId).count();
			published = Backend.packages.values().stream().filter(p -> p.get("shop_id").asInt() == shopId && p.get("package_usable_count").asInt() > 0).count();
		}
		PackageDepotActivity depot = Robolectric.buildActivity(PackageDepotActivity.class).setup().get();
		ListView list = (ListView) depot.findViewById(R.id.package_depot_list_view);
		TestSupport.waitUntil("the first page", () -> rows(list).size() == 10);
		// One more page is expected, capped at 20 rows. For example, with 25 packages the list
		// should hold 20 rows after the footer tap, each once.
		more(list, Math.min(20, all));

		// The filter sheet must close after the choice.
		assertFalse(choose(depot, R.id.package_depot_filter_text, "已发布").isShowing());
		TestSupport.waitUntil("the published packages' first page", () -> rows(list).size() == 10);
		more(list, Math.min(20, published));

		choose(depot, R.id.package_depot_filter_text, "全部");
		// Switching back to all starts again at the first page alone, with no rows carried over
		// from the published pages.
		TestSupport.waitUntil("all packages' first page, alone", () -> rows(list).size() == 10);
		more(list, Math.min(20, all));
	}

	@Test
	public void publishDetailsCountsMustBeGivenAndAvailable() throws Exception {
		// Total 4 with 2 published.
		int id = newPackage(main, "不够" + System.nanoTime(), 4, 2);
		PackagePublishMannageDetails details = Robolectric.buildActivity(PackagePublishMannageDetails.class,
				new Intent().putExtra("packageId", String.valueOf(id))).setup().get();
		TestSupport.waitUntil("the package", () -> "4".equals(text(details, R.id.tv_unpublished_count)));
		count(details, R.id.btn_unpublish, "");
		assertEquals("套餐数不能为空", TestSupport.toast());
		count(details, R.id.btn_unpublish, "3");
		// Publishing 3 and recalling 3 are both refused with the same message.
		assertEquals("套餐不够", TestSupport.toast());
		count(details, R.id.btn_publish, "3");
		assertEquals("套餐不够", TestSupport.toast());
		// Gives any stray request time to finish before checking that the stored usable count is
		// still 2 and no screen was started.
		TestSupport.pass(100);
		assertEquals(2, PackageJobsTest.storedById(id).get("package_usable_count").asInt());
		assertNull(shadowOf(details).getNextStartedActivity());
	}

	@Test
	public void chooseBidPackagesNeedsOneAndTicksOnlyTheChosenRows() throws Exception {
		XmppApplication.chosenPackageIds.clear();
		// Twelve packages are more than fit on screen, so scrolling reuses row views.
		for (int i = 0; i < 12; i++) {
			newPackage(main, "勾选" + i + "-" + System.nanoTime(), 1, 1);
		}
		SelectBidPackageActivity select = Robolectric.buildActivity(SelectBidPackageActivity.class, new Intent().putExtra("meetId", "1"))
				.setup().get();
		// Confirming with nothing ticked is refused, even before the list has loaded.
		select.findViewById(R.id.select_package_confirm_button).performClick();
		assertEquals("请选择至少一个套餐", TestSupport.toast());

		ListView list = (ListView) select.findViewById(R.id.select_package_list);
		TestSupport.waitUntil("the packages", () -> rows(list).size() >= 12);
		TestSupport.pass(100);
		list.performItemClick(list.getChildAt(0), 0, 0);
		int rowHeight = list.getChildAt(0).getHeight();
		// Scrolls three rows down, so that some reused row views now show other packages.
		for (int i = 0; i < 3; i++) {
			list.scrollListBy(rowHeight);
			TestSupport.pass(100);
		}
		assertTrue(list.getFirstVisiblePosition() > 0);
		for (int i = 0; i < list.getChildCount(); i++) {
			// No header here, so the visible row at child i is packageList entry
			// firstVisiblePosition + i. Its tick must match whether that package's id is in
			// chosenPackageIds, so a reused view must not keep the first row's tick.
			String id = String.valueOf(select.packageList.get(list.getFirstVisiblePosition() + i).getPackage_id());
			assertEquals("row " + (list.getFirstVisiblePosition() + i), XmppApplication.chosenPackageIds.containsKey(id),
					((CheckBox) list.getChildAt(i).findViewById(R.id.check_box)).isChecked());
		}
		XmppApplication.chosenPackageIds.clear();
	}

	@Test
	public void aMeetsBidPackagesShowTheServersRefusal() {
		MeetpackageDetailsActivity details = Robolectric.buildActivity(MeetpackageDetailsActivity.class,
				new Intent().putExtra("meetId", "999")).setup().get();
		// The loading dialog must be dismissed once the server refuses meet 999, and the toast
		// must carry the server's message.
		TestSupport.waitUntil("the refusal", () -> !details.loadingDialog.isShowing());
		assertTrue(TestSupport.toast(), TestSupport.toast().contains("约局"));
	}

	@Test
	public void failedRequestsEndEachPackageScreensWaitWithTheServerError() {
		String error = "服务器异常,请稍后再试";
		String create = ApiUrls.createPackageUrl, bids = ApiUrls.getBiddingByMeetIdUrl, select = ApiUrls.getPackagesForBiddingUrl,
				publish = ApiUrls.getForPublishUrl, single = ApiUrls.getPackageByIdUrl, depot = ApiUrls.getPackagesForHouseUrl,
				attest = ApiUrls.queryAttestationStatusUrl;
		// Each URL's port 8090 is changed to 1, so every request these screens make fails. The
		// originals are saved above and put back in finally.
		ApiUrls.createPackageUrl = create.replace(":8090", ":1");
		ApiUrls.getBiddingByMeetIdUrl = bids.replace(":8090", ":1");
		ApiUrls.getPackagesForBiddingUrl = select.replace(":8090", ":1");
		ApiUrls.getForPublishUrl = publish.replace(":8090", ":1");
		ApiUrls.getPackageByIdUrl = single.replace(":8090", ":1");
		ApiUrls.getPackagesForHouseUrl = depot.replace(":8090", ":1");
		ApiUrls.queryAttestationStatusUrl = attest.replace(":8090", ":1");
		try {
			// setsTag "2" with a meetId skips the publish-count dialog, so the click goes straight
			// to the create request.
			CreatePackageActivity form = Robolectric.buildActivity(CreatePackageActivity.class,
					new Intent().putExtra("setsTag", "2").putExtra("meetId", "1")).setup().get();
			fill(form, "失败" + System.nanoTime());
			pick(form, R.id.end_time_create_pack, 1);
			pick(form, R.id.sign_time_create_pack, 1);
			// Resetting the toasts before each screen means the wait below matches only that
			// screen's error.
			ShadowToast.reset();
			form.findViewById(R.id.btn_create_pack).performClick();
			TestSupport.waitUntil("the create failure", () -> error.equals(TestSupport.toast()));
			assertFalse(form.loadingDialog.isShowing());

			ShadowToast.reset();
			MeetpackageDetailsActivity details = Robolectric.buildActivity(MeetpackageDetailsActivity.class,
					new Intent().putExtra("meetId", "1")).setup().get();
			TestSupport.waitUntil("the bid packages' failure", () -> error.equals(TestSupport.toast()));
			assertFalse(details.loadingDialog.isShowing());

			ShadowToast.reset();
			Robolectric.buildActivity(SelectBidPackageActivity.class, new Intent().putExtra("meetId", "1")).setup();
			TestSupport.waitUntil("the bid choice's failure", () -> error.equals(TestSupport.toast()));
			ShadowToast.reset();
			Robolectric.buildActivity(PackagePublishManageActivity.class).setup();
			TestSupport.waitUntil("the publish list's failure", () -> error.equals(TestSupport.toast()));
			ShadowToast.reset();
			Robolectric.buildActivity(PackagePublishMannageDetails.class, new Intent().putExtra("packageId", "1")).setup();
			TestSupport.waitUntil("the publish details' failure", () -> error.equals(TestSupport.toast()));

			// a depot left at page 3 starts again from page 1, though its first load fails
			PackageDepotActivity.pageIndex = 3;
			ShadowToast.reset();
			Robolectric.buildActivity(PackageDepotActivity.class).setup();
			TestSupport.waitUntil("the depot's failure", () -> error.equals(TestSupport.toast()));
			// pageIndex is static and would otherwise carry over to later depot screens.
			assertEquals(1, PackageDepotActivity.pageIndex);

			ShadowToast.reset();
			// The attest button's status query fails too, with the same error and no crash.
			Robolectric.buildActivity(MyInfoPackageManActivity.class).setup().get().findViewById(R.id.button_package_attest).performClick();
			TestSupport.waitUntil("the hub's failure", () -> error.equals(TestSupport.toast()));
		} finally {
			// The URL fields are static, so they are restored whatever happens, or later tests
			// would hit the wrong port.
			ApiUrls.createPackageUrl = create;
			ApiUrls.getBiddingByMeetIdUrl = bids;
			ApiUrls.getPackagesForBiddingUrl = select;
			ApiUrls.getForPublishUrl = publish;
			ApiUrls.getPackageByIdUrl = single;
			ApiUrls.getPackagesForHouseUrl = depot;
			ApiUrls.queryAttestationStatusUrl = attest;
		}
	}

	@Test
	public void publishTabsKeepTheirOwnRows() throws Exception {
		String name = "分栏" + System.nanoTime();
		newPackage(main, name, 3, 0);
		newPackage(main, "已发" + System.nanoTime(), 3, 1);
		// a switch before the first tab's page returns: the second tab shows only its own packages
		PackagePublishManageActivity manage = Robolectric.buildActivity(PackagePublishManageActivity.class).setup().get();
		manage.findViewById(R.id.package_publish_manage_second_tab_button).performClick();
		ListView published = (ListView) manage.findViewById(R.id.mine_list_view);
		TestSupport.waitUntil("the published packages", () -> rows(published).size() > 0);
		// Waits a further second so the first tab's late response has arrived, then checks that it
		// did not land in the published list.
		long late = System.currentTimeMillis() + 1000;
		TestSupport.waitUntil("the first tab's page too", () -> System.currentTimeMillis() > late);
		assertFalse(String.join("|", rows(published)).contains(name));

		// the first tab's rows stay its own after a switch
		manage = Robolectric.buildActivity(PackagePublishManageActivity.class).setup().get();
		ListView all = (ListView) manage.findViewById(R.id.campaign_order_list_view);
		TestSupport.waitUntil("all packages", () -> rows(all).size() > 0);
		// A snapshot of the first tab's rows, compared after the switch to prove the second tab's
		// load left them alone.
		List<String> allRows = rows(all);
		ListView published2 = (ListView) manage.findViewById(R.id.mine_list_view);
		manage.findViewById(R.id.package_publish_manage_second_tab_button).performClick();
		TestSupport.waitUntil("the published packages", () -> rows(published2).size() > 0);
		assertEquals(allRows, rows(all));
	}

	/** Taps the list's footer to load the next page and waits for the list to hold the expected rows, each once. */
	static void more(ListView list, long expected) {
		// The footer is the adapter's last position; tapping it asks for the next page.
		View footer = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
		footer.performClick();
		// Waits at least 2 seconds, so that a duplicate load would have time to add rows before
		// the checks.
		TestSupport.pass(2000);
		TestSupport.waitUntil(expected + " rows", () -> rows(list).size() >= expected);
		List<String> rows = rows(list);
		assertEquals(expected, rows.size());
		// Row texts contain unique names, so equal set and list sizes mean no package appears
		// twice.
		assertEquals(expected, new HashSet<>(rows).size());
	}
}
