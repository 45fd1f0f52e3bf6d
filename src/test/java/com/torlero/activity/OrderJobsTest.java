/*
 * Robolectric tests that drive the shop app's buy-order list, order-details and report screens
 * against an in-process Backend replacement and a chat server. Each test seeds its own orders
 * through Backend, logs in as owner or operator, clicks views, and then polls with
 * TestSupport.waitUntil until a toast, a list row or a field shows the awaited value. Backend's
 * order and report nodes are shared with the threads that answer the app, so the tests read and
 * write them only while holding the Backend class lock. The chat server starts once per class,
 * Backend starts before each test, and the app's chat connection is dropped after each test.
 */
package com.torlero.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.torlero.R;
import com.torlero.TestSupport;
import com.torlero.server.Backend;
import com.torlero.service.XmppConnectionManager;
import com.torlero.util.ApiUrls;
import com.torlero.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.torlero.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 13: buy orders, order details and reports, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
	/**
	 * The owner and operator logins share one password; the operator is the one that lacks chat
	 * permission on the details screen.
	 */
	static final String OWNER = "13800000001", OPERATOR = "13800000002", PASSWORD = "123456";

	@BeforeClass
	public static void startProsody() throws Exception {
		TestSupport.startChatServer();
	}

	@Before
	public void startServer() throws Exception {
		Backend.start();
	}

	/** The app's process ends with the test, and with it the app's chat connection. */
	@After
	public void endProcess() {
		XmppConnectionManager.disconnect();
	}

	/** A customer buys one more copy of the shop's first package: a new unpaid order. */
	static ObjectNode newOrder(int userId) {
		// Holding the Backend lock matters because the server threads answering the app read these
		// same nodes; raising both counts by one gives the first package a copy to sell before the
		// order is placed.
		synchronized (Backend.class) {
			ObjectNode p = Backend.packages.get(1);
			p.put("package_total_count", p.get("package_total_count").asInt() + 1).put("package_usable_count", p.get("package_usable_count").asInt() + 1);
		}
		// The returned node is the backend's own order, so later status reads see what the app's
		// requests change.
		return Backend.placeOrder(userId, 1, 1, 0);
	}

	static int status(ObjectNode order) {
		// The lock is held because verify, pay and cancel requests from the app change this node
		// on server threads.
		synchronized (Backend.class) {
			return order.get("orders_status").asInt();
		}
	}

	/** The rows of the buy screen's list: "code status". */
	static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<>();
		// The list has no adapter until its first load, which yields an empty result so that
		// waiting callers keep polling; getView with a null convertView builds a fresh row every
		// time.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			rows.add(text(row, R.id.order_status_item_orderNumber) + " " + text(row, R.id.order_status_item_status));
		}
		return rows;
	}

	static int row(ListView list, String code) {
		List<String> rows = rows(list);
		for (int i = 0; i < rows.size(); i++) {
			// The trailing space makes the match exact on the code, so code 12 never matches a row
			// for order 123; -1 means no such row.
			if (rows.get(i).startsWith(code + " ")) {
				return i;
			}
		}
		return -1;
	}

	static BuyOrderActivity buyScreen(String phone) {
		MainActivity main = TestSupport.login(phone, PASSWORD);
		main.findViewById(R.id.tab_weixin).performClick();
		// This lets pending main-thread work run, so the tab's content is in place before the buy
		// button is clicked.
		TestSupport.pass(0);
		main.findViewById(R.id.buyButton).performClick();
		return TestSupport.next(main, BuyOrderActivity.class);
	}

	static OrderDetailsActivity details(ObjectNode order) {
		// as the order list tabs open it
		Intent intent = new Intent().putExtra("orderId", order.get("orders_id").asText());
		OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
		// The layout's ids do not name what they show: orders_time_text holds the order code, so
		// the wait ends once this order's details have loaded.
		TestSupport.waitUntil("order details", () -> text(details.getWindow().getDecorView(), R.id.orders_time_text).equals(order.get("orders_code").asText()));
		return details;
	}

	/** Taps the item of the action sheet shown last. */
	static void sheet(String item) {
		// The latest dialog is taken to be the action sheet, and every child of its content layout
		// is a TextView; a missing item fails the test with the item's text.
		ViewGroup items = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
		for (int i = 0; i < items.getChildCount(); i++) {
			if (((TextView) items.getChildAt(i)).getText().toString().equals(item)) {
				items.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no sheet item " + item);
	}

	@Test
	public void buyOrdersListBySearchVerifyAndPay() {
		// The already-paid order belongs to a different user and is placed first, so the unpaid
		// order is the newest.
		ObjectNode paid = newOrder(10004), order = newOrder(10001);
		synchronized (Backend.class) {
			// Status 2 keeps this order out of the default list, which shows unpaid orders only,
			// and the all-orders list shows it as 未好评.
			paid.put("orders_status", 2);
		}
		String code = order.get("orders_code").asText(), verify = order.get("orders_verify_code").asText();
		BuyOrderActivity buy = buyScreen(OPERATOR);
		ListView list = (ListView) buy.findViewById(R.id.order_list);

		// unpaid orders first, the newest on top; "all" brings the others too
		TestSupport.waitUntil("unpaid orders", () -> !rows(list).isEmpty());
		assertEquals(code + " 未买单", rows(list).get(0));
		assertTrue(rows(list).stream().allMatch(r -> r.endsWith(" 未买单")));
		buy.findViewById(R.id.order_query_all).performClick();
		TestSupport.waitUntil("all orders", () -> rows(list).contains(paid.get("orders_code").asText() + " 未好评"));
		assertTrue(rows(list).contains(code + " 未买单"));

		TestSupport.type(buy, R.id.order_number_input, code);
		buy.findViewById(R.id.search_order_button).performClick();
		TestSupport.waitUntil("search", () -> rows(list).equals(List.of(code + " 未买单")));

		// a tap on a row's number fills in the number and shows the status
		TestSupport.type(buy, R.id.order_number_input, "");
		list.getAdapter().getView(0, null, list).findViewById(R.id.order_status_item_orderNumber).performClick();
		TestSupport.waitUntil("number filled", () -> text(buy.getWindow().getDecorView(), R.id.order_number_input).equals(code));
		assertEquals("未买单", text(buy.getWindow().getDecorView(), R.id.order_status_view));

		TestSupport.type(buy, R.id.order_verify_code_input, verify);
		// The cancel button runs only the code check; the order keeps status 1, as it was placed.
		buy.findViewById(R.id.cancel_button).performClick();
		TestSupport.waitUntil("verified", () -> "验证成功!".equals(TestSupport.toast()));
		assertEquals(1, status(order));

		// Paying moves the order to status 2, clears both inputs and reloads the unpaid list
		// without this code.
		buy.findViewById(R.id.confirm_button).performClick();
		TestSupport.waitUntil("paid", () -> "购买成功！".equals(TestSupport.toast()));
		assertEquals(2, status(order));
		assertEquals("", text(buy.getWindow().getDecorView(), R.id.order_number_input));
		assertEquals("", text(buy.getWindow().getDecorView(), R.id.order_verify_code_input));
		// The non-empty check stops a list that is still reloading from passing the wait.
		TestSupport.waitUntil("unpaid orders again", () -> !rows(list).isEmpty() && row(list, code) < 0);
	}

	@Test
	public void ordersAndAnOrdersDetailsTheServerDoesNotAnswerSaySo() {
		ObjectNode order = newOrder(10001);
		// The original URLs are kept so that the finally block can restore these static fields for
		// later tests; swapping port 8090 for port 1 leaves each call with no answer.
		String list = ApiUrls.getOrdersUrl, search = ApiUrls.searchOrdersByCodeUrl, pay = ApiUrls.payOrdersUrl, one = ApiUrls.getOrdersByIdUrl, comments = ApiUrls.getShopCommentByOrdersIdUrl, update = ApiUrls.updateOrdersUrl;
		ApiUrls.getOrdersUrl = list.replace(":8090", ":1");
		ApiUrls.searchOrdersByCodeUrl = search.replace(":8090", ":1");
		ApiUrls.payOrdersUrl = pay.replace(":8090", ":1");
		ApiUrls.getShopCommentByOrdersIdUrl = comments.replace(":8090", ":1");
		ApiUrls.updateOrdersUrl = update.replace(":8090", ":1");
		try {
			BuyOrderActivity buy = buyScreen(OPERATOR);
			TestSupport.waitUntil("the list's failure", () -> "服务器异常,请稍后再试".equals(TestSupport.toast()));
			// Each reset clears the last toast, so the next wait cannot pass on the identical text
			// that the previous failure showed.
			ShadowToast.reset();
			TestSupport.type(buy, R.id.order_number_input, order.get("orders_code").asText());
			buy.findViewById(R.id.search_order_button).performClick();
			TestSupport.waitUntil("the search's failure", () -> "服务器异常,请稍后再试".equals(TestSupport.toast()));
			ShadowToast.reset();
			TestSupport.type(buy, R.id.order_verify_code_input, order.get("orders_verify_code").asText());
			buy.findViewById(R.id.confirm_button).performClick();
			TestSupport.waitUntil("the payment's failure", () -> "服务器异常,请稍后再试".equals(TestSupport.toast()));

			// the details show, their comments and a change get no answer, then the details themselves
			ShadowToast.reset();
			// The details URL still points at the backend here, so the screen loads and only its
			// comments request fails.
			OrderDetailsActivity details = details(order);
			TestSupport.waitUntil("the comments' failure", () -> "服务器异常,请稍后再试".equals(TestSupport.toast()));
			ShadowToast.reset();
			details.findViewById(R.id.orders_details_primary_button).performClick();
			TestSupport.waitUntil("the change's failure", () -> "服务器异常,请稍后再试".equals(TestSupport.toast()));
			ShadowToast.reset();
			// Only now does the details request itself fail; a fresh screen is built so that its
			// first load goes to the dead port.
			ApiUrls.getOrdersByIdUrl = one.replace(":8090", ":1");
			OrderDetailsActivity none = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent().putExtra("orderId", order.get("orders_id").asText())).setup().get();
			TestSupport.waitUntil("the details' failure", () -> "服务器异常,请稍后再试".equals(TestSupport.toast()));
			// The loading dialog must close even when the load fails.
			assertFalse(none.loadingDialog.isShowing());
		} finally {
			ApiUrls.getOrdersUrl = list;
			ApiUrls.searchOrdersByCodeUrl = search;
			ApiUrls.payOrdersUrl = pay;
			ApiUrls.getOrdersByIdUrl = one;
			ApiUrls.getShopCommentByOrdersIdUrl = comments;
			ApiUrls.updateOrdersUrl = update;
		}
	}

	@Test
	public void buyingNeedsTheNumberAndTheOrdersOwnCodeOfAnUnpaidOrder() {
		ObjectNode order = newOrder(10002);
		String code = order.get("orders_code").asText(), verify = order.get("orders_verify_code").asText();
		BuyOrderActivity buy = buyScreen(OPERATOR);

		buy.findViewById(R.id.search_order_button).performClick();
		// These checks happen in the app before any request, so the toast is read at once without
		// waiting.
		assertEquals("请输入订单号！", TestSupport.toast());
		buy.findViewById(R.id.confirm_button).performClick();
		assertEquals("请输入订单号！", TestSupport.toast());
		TestSupport.type(buy, R.id.order_number_input, code);
		buy.findViewById(R.id.cancel_button).performClick();
		assertEquals("请输入验证码！", TestSupport.toast());

		// The wrong code is picked so that it can never equal the real one.
		TestSupport.type(buy, R.id.order_verify_code_input, verify.equals("000000") ? "111111" : "000000");
		buy.findViewById(R.id.confirm_button).performClick();
		TestSupport.waitUntil("wrong code", () -> "验证码错误".equals(TestSupport.toast()));
		// A rejected code leaves the order unpaid at status 1.
		assertEquals(1, status(order));

		TestSupport.type(buy, R.id.order_verify_code_input, verify);
		buy.findViewById(R.id.confirm_button).performClick();
		TestSupport.waitUntil("paid", () -> "购买成功！".equals(TestSupport.toast()));
		// A successful payment clears both inputs, so they are typed again for the second attempt.
		TestSupport.type(buy, R.id.order_number_input, code);
		TestSupport.type(buy, R.id.order_verify_code_input, verify);
		buy.findViewById(R.id.confirm_button).performClick();
		// The server refuses the second payment because the order is no longer unpaid.
		TestSupport.waitUntil("paid twice", () -> "该订单不是未买单状态".equals(TestSupport.toast()));
	}

	@Test
	public void aBuyersLandlineShowsAndIsDialledAsWritten() {
		ObjectNode order = newOrder(10003);
		synchronized (Backend.class) {
			// A landline with an area-code dash must be shown and dialled unchanged.
			order.put("buy_phone", "0571-88000003");
		}
		OrderDetailsActivity details = details(order);
		assertEquals("0571-88000003", text(details.getWindow().getDecorView(), R.id.orders_date_text));
		details.findViewById(R.id.orders_details_phone_layout).performClick();
		assertEquals("tel:0571-88000003", shadowOf(details).getNextStartedActivity().getDataString());
	}

	@Test
	public void aRowOpensTheDetailsWhichContactTheBuyerAndAnswerACancelRequest() {
		ObjectNode order = newOrder(10002);
		int id = order.get("orders_id").asInt();
		String code = order.get("orders_code").asText();
		// Status 3 is the customer's cancel request, which the details screen shows as 申请取消中(用户).
		Backend.customerUpdateOrder(id, 3);
		BuyOrderActivity buy = buyScreen(OWNER);
		ListView list = (ListView) buy.findViewById(R.id.order_list);
		// Status 3 is not in the default unpaid list, so the all-orders list is needed to find the
		// row.
		buy.findViewById(R.id.order_query_all).performClick();
		TestSupport.waitUntil("all orders", () -> row(list, code) >= 0);
		int at = row(list, code);
		// A row click both fills in the order number and opens that order's details.
		list.performItemClick(list.getAdapter().getView(at, null, list), at, at);
		assertEquals(code, text(buy.getWindow().getDecorView(), R.id.order_number_input));
		OrderDetailsActivity details = TestSupport.next(buy, OrderDetailsActivity.class);
		View screen = details.getWindow().getDecorView();

		TestSupport.waitUntil("order details", () -> text(screen, R.id.orders_time_text).equals(code));
		// As on the details screen's code field, the ids do not match the content: this field
		// holds the status, and the ones below hold the verify code, the buyer, the phone and the
		// package.
		assertEquals("申请取消中(用户)", text(screen, R.id.orders_code_text));
		assertEquals(order.get("orders_verify_code").asText(), text(screen, R.id.orders_price_text));
		assertEquals("晓雨", text(screen, R.id.orders_count_text));
		assertEquals("13900000002", text(screen, R.id.orders_date_text));
		assertEquals("欢唱三小时", text(screen, R.id.user_name_text));
		assertEquals("88元", text(screen, R.id.user_phone_text));
		assertEquals("3小时", text(screen, R.id.total_price_text));
		assertEquals("星光KTV", text(screen, R.id.orders_service_time_text));
		assertEquals("到店支付", text(screen, R.id.orders_details_hint_text));
		// A cancel request turns the two buttons into confirming and refusing the cancel.
		assertEquals("确认取消", text(screen, R.id.orders_details_primary_button));
		assertEquals("拒绝取消", text(screen, R.id.orders_details_secondary_button));
		assertEquals(View.GONE, screen.findViewById(R.id.orders_details_comment_layout).getVisibility());
		assertFalse(details.loadingDialog.isShowing());

		// contact the buyer: chat, or the phone
		details.findViewById(R.id.orders_details_contact_image).performClick();
		// The contact sheet's chat item opens a chat whose extras carry the buyer's user id and
		// nickname.
		sheet("联系买家");
		Intent chat = shadowOf(details).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("10002", chat.getStringExtra("FRIENDID"));
		assertEquals("晓雨", chat.getStringExtra("friendNickName"));
		details.findViewById(R.id.orders_details_phone_layout).performClick();
		Intent dial = shadowOf(details).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13900000002", dial.getDataString());

		// the shop refuses the customer's cancel request
		details.findViewById(R.id.orders_details_secondary_button).performClick();
		// Refusing the request finishes the screen and puts the order back to status 1.
		TestSupport.waitUntil("refused", details::isFinishing);
		assertEquals("拒绝取消订单成功！", TestSupport.toast());
		assertEquals(1, status(order));
		assertEquals("3", PreferenceUtil.getString(details, "orderTag"));
	}

	@Test
	public void detailsOfAFinishedOrderShowItsCommentsAndAStaleChangeIsRefused() {
		ObjectNode done = newOrder(10003);
		synchronized (Backend.class) {
			done.put("orders_status", 2);
		}
		// A comment level of 3 shows as 好评 in the comment row.
		Backend.comment(done.get("orders_id").asInt(), 3, "包厢干净，下次再来");
		TestSupport.login(OPERATOR, PASSWORD);
		OrderDetailsActivity details = details(done);
		View screen = details.getWindow().getDecorView();
		// The empty-text view first reads 无 and then holds the comment time, which the pattern
		// check below expects as a minute-precision timestamp.
		TestSupport.waitUntil("comments", () -> !"无".equals(text(screen, R.id.comment_list_empty_text)));
		assertEquals("已完成", text(screen, R.id.orders_code_text));
		assertEquals(View.VISIBLE, screen.findViewById(R.id.orders_details_comment_layout).getVisibility());
		assertEquals(View.GONE, screen.findViewById(R.id.orders_details_secondary_button).getVisibility());
		ListView comments = (ListView) details.findViewById(R.id.comment_list_view);
		View comment = comments.getAdapter().getView(0, null, comments);
		assertEquals("阿杰:", text(comment, R.id.nick_name_text_view));
		assertEquals("包厢干净，下次再来", text(comment, R.id.content_text_view));
		assertEquals("好评", text(comment, R.id.level_text_view));
		assertTrue(text(screen, R.id.comment_list_empty_text).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		// an operator may not chat
		details.findViewById(R.id.orders_details_primary_button).performClick();
		assertEquals("您没有聊天权限！", TestSupport.toast());
		assertNull(shadowOf(details).getNextStartedActivity());

		// the customer takes the cancel request back while the shop looks at it
		ObjectNode asked = newOrder(10004);
		Backend.customerUpdateOrder(asked.get("orders_id").asInt(), 3);
		OrderDetailsActivity stale = details(asked);
		// The details were loaded at status 3; moving the order back to 1 makes the shop's confirm
		// stale.
		Backend.customerUpdateOrder(asked.get("orders_id").asInt(), 1);
		stale.findViewById(R.id.orders_details_primary_button).performClick();
		TestSupport.waitUntil("refused", () -> "订单状态不能修改".equals(TestSupport.toast()));
		// The server refuses the change, so the screen stays open and the status is still 1.
		assertFalse(stale.isFinishing());
		assertEquals(1, status(asked));
	}

	static ReportActivity report(OrderDetailsActivity details) {
		// The report image opens an action sheet whose report item starts ReportActivity.
		details.findViewById(R.id.orders_details_report_image).performClick();
		sheet("举报");
		return TestSupport.next(details, ReportActivity.class);
	}

	static ObjectNode lastReport() {
		synchronized (Backend.class) {
			// This is null when no report exists yet, which is why the test compares by identity
			// rather than by content.
			return Backend.reports.isEmpty() ? null : Backend.reports.get(Backend.reports.size() - 1);
		}
	}

	@Test
	public void aReportNamesTheOrderWithItsReasonsAndNote() {
		ObjectNode order = newOrder(10001);
		TestSupport.login(OPERATOR, PASSWORD);
		ReportActivity report = report(details(order));

		report.findViewById(R.id.layout_report_porn).performClick();
		// Each chosen reason is sent followed by a semicolon.
		report.findViewById(R.id.layout_report_ads).performClick();
		report.findViewById(R.id.layout_report_note_layout).performClick();
		AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) note.findViewById(R.id.et_dialog_edit)).setText("下单后一直打骚扰电话");
		note.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// This lets the dialog's click handling write the note into the report screen.
		TestSupport.pass(0);
		assertEquals("下单后一直打骚扰电话", text(report.getWindow().getDecorView(), R.id.note_content_text));

		ObjectNode before = lastReport();
		report.findViewById(R.id.report_confirm_button).performClick();
		TestSupport.waitUntil("reported", report::isFinishing);
		assertEquals("举报操作成功", TestSupport.toast());
		ObjectNode sent = lastReport();
		// Identity comparison proves that a new report node was appended even when none existed
		// before.
		assertTrue(sent != before);
		assertEquals("色情;垃圾广告;", sent.get("inform_item").asText());
		assertEquals("下单后一直打骚扰电话", sent.get("inform_desc").asText());
		assertEquals(order.get("orders_id").asInt(), sent.get("informed_id").asInt());
		assertEquals(10, sent.get("inform_type").asInt());
		assertEquals("1", sent.get("inform_user_id").asText());
	}

	@Test
	public void aReasonTappedTwiceIsDroppedACancelledNoteIsNotKeptAndAnEmptyReportGoesOutAsIs() {
		ObjectNode order = newOrder(10003);
		TestSupport.login(OPERATOR, PASSWORD);
		ReportActivity report = report(details(order));

		report.findViewById(R.id.layout_report_harass).performClick();
		// A second tap deselects the reason.
		report.findViewById(R.id.layout_report_harass).performClick();
		report.findViewById(R.id.layout_report_note_layout).performClick();
		AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) note.findViewById(R.id.et_dialog_edit)).setText("不想说了");
		// The negative button discards the typed note.
		note.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.pass(0);
		assertEquals("", text(report.getWindow().getDecorView(), R.id.note_content_text));

		report.findViewById(R.id.report_confirm_button).performClick();
		TestSupport.waitUntil("reported", report::isFinishing);
		ObjectNode sent = lastReport();
		assertEquals(order.get("orders_id").asInt(), sent.get("informed_id").asInt());
		// With no reasons and no note, the report still goes out carrying empty fields and the
		// order id.
		assertEquals("", sent.get("inform_item").asText());
		assertEquals("", sent.get("inform_desc").asText());
	}
}
