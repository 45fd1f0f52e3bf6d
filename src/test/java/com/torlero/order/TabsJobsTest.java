/*
 * Exercises the main screen's tabs as a logged-in operator, against the test Backend. The tests
 * alter the Backend's shared maps (shops, packages, orders, assistants) under the Backend.class
 * lock and restore them in finally blocks. Home opens meets and buying, and package creation
 * proceeds only when the shop's status and account check out. Chats lists sessions from
 * XmppApplication.chatDb newest first, opens one on tap and deletes one only after confirmation.
 * Orders pages its sub-tabs ten at a time and reloads after a cancel in the details screen, while
 * Mine opens one screen per row. A server outage is simulated by pointing one static URL at port 1
 * and restoring it afterwards.
 */
package com.torlero.order;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.torlero.R;
import com.torlero.TestSupport;
import com.torlero.activity.BuyOrderActivity;
import com.torlero.activity.ChatActivity;
import com.torlero.activity.CreatePackageActivity;
import com.torlero.activity.GetMeetActivity;
import com.torlero.activity.MainActivity;
import com.torlero.activity.MeetManageActivity;
import com.torlero.activity.MyInfoPackageManActivity;
import com.torlero.activity.OrderDetailsActivity;
import com.torlero.activity.PackagePublishManageActivity;
import com.torlero.activity.ShopInfoActivity;
import com.torlero.activity.SystemSettingActivity;
import com.torlero.activity.UserHelpSet;
import com.torlero.entity.ChatMessage;
import com.torlero.entity.MessageEntity;
import com.torlero.entity.OrderListDetails;
import com.torlero.listView.XListView;
import com.torlero.server.Backend;
import com.torlero.service.XmppApplication;
import com.torlero.util.ApiUrls;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TabsJobsTest {

	@Before
	public void startServer() throws Exception {
		Backend.start();
	}

	/**
	 * Every test logs the same operator in afresh, then taps the tab with the given id.
	 */
	static MainActivity tab(int tabId) {
		MainActivity main = TestSupport.login("13800000002", "123456");
		main.findViewById(tabId).performClick();
		TestSupport.pass(0);
		return main;
	}

	/** The activity the screen asked to start, checked by class; the screen itself belongs to another job. */
	static Intent started(MainActivity main, Class<?> expected) {
		// The one-element array lets the lambda store the intent. getNextStartedActivity removes
		// the intent from Robolectric's queue, so the value kept is the one checked and a second
		// call would not see it again.
		Intent[] intent = new Intent[1];
		TestSupport.waitUntil(expected.getSimpleName(), () -> (intent[0] = shadowOf(main).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), intent[0].getComponent().getClassName());
		return intent[0];
	}

	@Test
	public void homeOpensMeetsAndBuyingAndPackagesOnlyForAnApprovedShop() {
		MainActivity main = tab(R.id.tab_weixin);
		main.findViewById(R.id.getMeet).performClick();
		started(main, GetMeetActivity.class);
		main.findViewById(R.id.buyButton).performClick();
		started(main, BuyOrderActivity.class);

		// attestButton opens a dialog offering to create or manage packages.
		main.findViewById(R.id.attestButton).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.createNewPackage).performClick();
		// Create passes setsTag "1", and choosing closes the dialog.
		assertEquals("1", started(main, CreatePackageActivity.class).getStringExtra("setsTag"));
		assertFalse(dialog.isShowing());
		main.findViewById(R.id.attestButton).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.managePackage).performClick();
		started(main, PackagePublishManageActivity.class);

		// the shop's data went back for review: publishing waits
		synchronized (Backend.class) {
			// Shop 1 is the logged-in operator's shop; the lock keeps the server from reading the
			// map mid-change.
			Backend.shops.get(1).put("shop_status", 1);
		}
		try {
			assertEquals("您的帐号正在审核中,不能发布套餐！", createRefused(main));
			assertNull(shadowOf(main).getNextStartedActivity());
		} finally {
			// In the finally, so the shop leaves the reviewing state even when an assertion above
			// fails.
			Backend.audit(1, 3, "");
		}

		// no answer: the choice closes and says so
		String status = ApiUrls.queryAttestationStatusUrl;
		// ApiUrls fields are static, so every screen uses the unanswered port until the finally
		// restores the URL.
		ApiUrls.queryAttestationStatusUrl = status.replace(":8090", ":1");
		try {
			assertEquals("服务器异常,请稍后再试", createRefused(main));
		} finally {
			ApiUrls.queryAttestationStatusUrl = status;
		}

		// the owner removed this operator meanwhile: the server's answer shows
		Map<Integer, ObjectNode> accounts;
		synchronized (Backend.class) {
			// A copy is taken before removing the account, so the finally can put every account
			// back.
			accounts = new LinkedHashMap<>(Backend.assistants);
			Backend.assistants.values().removeIf(a -> a.get("phone_number").asText().equals("13800000002"));
		}
		try {
			assertEquals("帐号不存在", createRefused(main));
			assertNull(shadowOf(main).getNextStartedActivity());
		} finally {
			synchronized (Backend.class) {
				// Clearing and refilling the same map, rather than replacing it, keeps the
				// instance the Backend reads from.
				Backend.assistants.clear();
				Backend.assistants.putAll(accounts);
			}
		}
	}

	/** Taps "create" in the home tab's package choice, waits for the choice to close, and returns the toast it left. */
	static String createRefused(MainActivity main) {
		main.findViewById(R.id.attestButton).performClick();
		Dialog asked = ShadowDialog.getLatestDialog();
		asked.findViewById(R.id.createNewPackage).performClick();
		// The refusal arrives only after the status request returns, so the method waits for the
		// dialog to close before reading the toast.
		TestSupport.waitUntil("the choice to close", () -> !asked.isShowing());
		return TestSupport.toast();
	}

	/**
	 * Stores both the chat record and the session entry for one incoming text. The sender id
	 * doubles as messageId and fromId, so deleting the session can find its records. The unread
	 * count is passed as a string.
	 */
	static MessageEntity chat(String id, String name, long time, String unread) {
		// as IncomingMessageListener stores a text message from a customer
		ChatMessage message = new ChatMessage();
		message.setFromUserId(id);
		message.setToId(XmppApplication.userId);
		message.setFromNickName(name);
		message.setFromTextContent("今晚有包厢吗");
		message.setFromSendTimeStamp(time);
		message.setInOrOut(ChatMessage.FROM_TYPE[0]);
		XmppApplication.chatDb.saveChatRecord(message);
		MessageEntity entity = new MessageEntity();
		entity.messageId = id;
		entity.fromId = id;
		entity.toId = XmppApplication.userId;
		entity.chatType = "0";
		entity.contentType = "0";
		entity.nickName = name;
		entity.headUrl = "/avatar/" + id + ".jpg";
		entity.lastContent = "今晚有包厢吗";
		// The session time is stored as the decimal string of the milliseconds.
		entity.receiveTime = time + "";
		entity.newCount = unread;
		XmppApplication.chatDb.saveMessageEntity(entity);
		return entity;
	}

	@Test
	public void chatSessionsNewestFirstOpenAChatAndDeleteOneAfterAsking() {
		MainActivity main = tab(R.id.tab_findyou);
		ListView list = (ListView) main.findViewById(R.id.message_list);
		// an operator has no chat: with no conversation stored the tab says so
		assertEquals(list.getAdapter().isEmpty(), main.findViewById(R.id.emptyLayout).isShown());
		assertEquals("对不起，您没有聊天的权限!", ((TextView) main.findViewById(R.id.emptyText)).getText().toString());
		// A minute in the future, so both test sessions sort ahead of any session already stored.
		long now = System.currentTimeMillis() + 60000;
		// The ids differ and neither can clash with the other: with now = 5 they would be "85" and
		// "851".
		String older = "8" + now, newer = older + "1";
		chat(older, "小明", now, "0");
		chat(newer, "晓雨", now + 1000, "2");
		// The "newMsg" broadcast makes the tab reload its sessions from chatDb.
		main.sendBroadcast(new Intent("newMsg"));
		TestSupport.waitUntil("sessions", () -> list.getAdapter().getCount() >= 2 && list.isShown());

		// A null convertView makes the adapter build fresh rows to inspect.
		View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
		assertEquals("晓雨", ((TextView) first.findViewById(R.id.message_nickname)).getText().toString());
		assertEquals("2", ((TextView) first.findViewById(R.id.unread)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.unread).getVisibility());
		assertEquals("小明", ((TextView) second.findViewById(R.id.message_nickname)).getText().toString());
		// An unread count of "0" hides the badge, while "2" shows it.
		assertEquals(View.GONE, second.findViewById(R.id.unread).getVisibility());
		assertEquals("今晚有包厢吗", ((TextView) second.findViewById(R.id.last_content)).getText().toString());

		list.performItemClick(first, 0, 0);
		Intent open = started(main, ChatActivity.class);
		assertEquals(newer, open.getStringExtra("FRIENDID"));
		assertEquals("晓雨", open.getStringExtra("friendNickName"));
		assertEquals("/avatar/" + newer + ".jpg", open.getStringExtra("friendHeadUrl"));

		// a long press asks first; cancelling keeps the chat
		list.getOnItemLongClickListener().onItemLongClick(list, second, 1, 1);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要删除该记录吗?", shadowOf(ask).getTitle().toString());
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// Cancelling leaves the older session in place at position 1.
		assertEquals(older, ((MessageEntity) list.getAdapter().getItem(1)).messageId);

		list.getOnItemLongClickListener().onItemLongClick(list, second, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.pass(0);
		List<String> left = new ArrayList<>();
		for (MessageEntity e : XmppApplication.chatDb.getMessageEntities()) {
			left.add(e.messageId);
		}
		assertTrue(left.contains(newer));
		assertFalse(left.contains(older));
		// Deleting removes the session's chat records as well as its entry.
		assertTrue(XmppApplication.chatDb.getChatRecords(older, 0, 10).isEmpty());
		assertEquals(1, XmppApplication.chatDb.getChatRecords(newer, 0, 10).size());
		// The list must match the database after the delete.
		assertEquals(left.size(), list.getAdapter().getCount());
		assertEquals(newer, ((MessageEntity) list.getAdapter().getItem(0)).messageId);
	}

	/** The codes of the orders a sub-tab's list holds (its adapter counts the header and footer too). */
	static List<String> codes(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> codes = new ArrayList<>();
		// Position 0 is the header and the last position is the footer, so a count of 12 yields
		// positions 1 to 10, i.e. ten codes. A null adapter yields an empty list.
		for (int i = 1; adapter != null && i < adapter.getCount() - 1; i++) {
			codes.add(((OrderListDetails) adapter.getItem(i)).getOrders_code());
		}
		return codes;
	}

	static String row(ListView list, int position, int id) {
		// Row positions count the header, so the first order is at position 1.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	static String code(String orderId) {
		synchronized (Backend.class) {
			// The orderId extra is the Backend's order key in decimal; anything else throws
			// NumberFormatException.
			return Backend.orders.get(Integer.parseInt(orderId)).get("orders_code").asText();
		}
	}

	static int unpaid() {
		synchronized (Backend.class) {
			// Counts shop 1's orders with status 1, the ones sub-tab 1 lists as unpaid.
			return (int) Backend.orders.values().stream().filter(o -> o.get("shop_id").asInt() == 1 && o.get("orders_status").asInt() == 1).count();
		}
	}

	static View footer(ListView list) {
		// The footer is the adapter's last position; its click asks for the next page.
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	@Test
	public void ordersTabListsBySubTabTenAPageAndATapOpensThatOrder() {
		// customers buy twelve more copies of the shop's package
		synchronized (Backend.class) {
			ObjectNode p = Backend.packages.get(1);
			// Both the total and the usable counts rise by 12, so the twelve orders below can be
			// placed.
			p.put("package_total_count", p.get("package_total_count").asInt() + 12).put("package_usable_count", p.get("package_usable_count").asInt() + 12);
		}
		for (int i = 0; i < 12; i++) {
			// The first argument cycles through 10001 to 10004, spreading the orders over four
			// customers.
			Backend.placeOrder(10001 + i % 4, 1, 1, 0);
		}
		MainActivity main = tab(R.id.tab_person);
		XListView list = (XListView) main.findViewById(R.id.listView_1);
		TestSupport.waitUntil("first page", () -> list.getAdapter() != null);
		int unpaid = unpaid();
		List<String> page = codes(list);
		// There are at least twelve unpaid orders, so the first page must be full.
		assertEquals(10, page.size());
		assertEquals(page.get(0), row(list, 1, R.id.order_code_icon));
		assertEquals("未买单", row(list, 1, R.id.order_status_icon));
		assertTrue(footer(list).hasOnClickListeners());

		footer(list).performClick();
		TestSupport.pass(2000);
		TestSupport.waitUntil("second page", () -> codes(list).size() > 10);
		List<String> two = codes(list);
		// The second page adds up to ten more: 15 unpaid orders give 15 rows, while 25 give 20.
		assertEquals(Math.min(unpaid, 20), two.size());
		assertEquals(page, two.subList(0, 10));
		// Position 11 is the eleventh order, which is two.get(10).
		list.performItemClick(null, 11, 11);
		assertEquals(two.get(10), code(started(main, OrderDetailsActivity.class).getStringExtra("orderId")));

		// the other sub-tabs: cancel requests (statuses 3 and 4) and closed orders (5, 6 and 8)
		main.findViewById(R.id.tabTv_3).performClick();
		XListView cancels = (XListView) main.findViewById(R.id.listView_3);
		TestSupport.waitUntil("sub-tab 3", () -> !codes(cancels).isEmpty());
		assertEquals("待取消", row(cancels, 1, R.id.order_status_icon));
		cancels.performItemClick(null, 1, 1);
		assertEquals(codes(cancels).get(0), code(started(main, OrderDetailsActivity.class).getStringExtra("orderId")));
		// sub-tab 2 unanswered: it stops loading and says so
		String orders = ApiUrls.getOrdersUrl;
		ApiUrls.getOrdersUrl = orders.replace(":8090", ":1");
		try {
			main.findViewById(R.id.tabTv_2).performClick();
			TestSupport.waitUntil("sub-tab 2's failure", () -> "服务器异常,请稍后再试".equals(TestSupport.toast()));
		} finally {
			ApiUrls.getOrdersUrl = orders;
		}
		// After the failure, sub-tab 2's loading indicator must be hidden.
		assertEquals(View.GONE, main.findViewById(R.id.order_loading_2).getVisibility());
		main.findViewById(R.id.tabTv_1).performClick();
		// Returning to sub-tab 1 shows its first page again, identical to before.
		TestSupport.waitUntil("sub-tab 1 again", () -> codes(list).equals(page));

		// pages past the end bring nothing more
		footer(list).performClick();
		TestSupport.pass(2000);
		TestSupport.waitUntil("second page again", () -> codes(list).size() > 10);
		// The end-of-data toast is expected only when every unpaid order fits in two pages;
		// otherwise a third page exists.
		if (unpaid <= 20) {
			footer(list).performClick();
			TestSupport.pass(2000);
			TestSupport.waitUntil("end toast", () -> "数据加载完成".equals(TestSupport.toast()));
			assertEquals(two, codes(list));
		}
	}

	@Test
	public void aSubTabChosenBeforeTheFirstPageArrivesShowsOnlyItsOwnOrders() {
		MainActivity main = TestSupport.login("13800000002", "123456");
		// the server answers neither sub-tab's request before the user is on sub-tab 3
		synchronized (Backend.class) {
			// The taps happen while this thread holds the Backend lock. The sleep afterwards gives
			// both late answers time to land before the list is read, so a stale sub-tab 1 answer
			// would show up as wrong rows.
			main.findViewById(R.id.tab_person).performClick();
			TestSupport.pass(0);
			main.findViewById(R.id.tabTv_3).performClick();
		}
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		XListView cancels = (XListView) main.findViewById(R.id.listView_3);
		TestSupport.waitUntil("sub-tab 3", () -> !codes(cancels).isEmpty());
		int asked;
		synchronized (Backend.class) {
			asked = (int) Backend.orders.values().stream().filter(o -> o.get("shop_id").asInt() == 1 && (o.get("orders_status").asInt() == 3 || o.get("orders_status").asInt() == 4)).count();
		}
		List<String> shown = codes(cancels);
		assertEquals(Math.min(asked, 10), shown.size());
		// Late answers must not duplicate rows or mix in another sub-tab's orders.
		assertEquals(shown.size(), shown.stream().distinct().count());
		for (int i = 1; i <= shown.size(); i++) {
			assertEquals("待取消", row(cancels, i, R.id.order_status_icon));
		}
	}

	static boolean shows(View view, String text) {
		// Searches the tree depth first for a TextView whose text matches exactly.
		if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
			return true;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			if (shows(((ViewGroup) view).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void afterCancellingInDetailsTheTabReloadsAndATapOpensTheOrderShown() {
		synchronized (Backend.class) {
			ObjectNode p = Backend.packages.get(1);
			p.put("package_total_count", p.get("package_total_count").asInt() + 2).put("package_usable_count", p.get("package_usable_count").asInt() + 2);
		}
		Backend.placeOrder(10002, 1, 1, 0);
		String newest = Backend.placeOrder(10003, 1, 1, 0).get("orders_code").asText();
		MainActivity main = tab(R.id.tab_person);
		XListView list = (XListView) main.findViewById(R.id.listView_1);
		TestSupport.waitUntil("first page", () -> list.getAdapter() != null);
		// The order placed last is listed first.
		assertEquals(newest, codes(list).get(0));
		list.performItemClick(null, 1, 1);
		OrderDetailsActivity details = TestSupport.next(main, OrderDetailsActivity.class);
		// Pausing the main screen as if details covered it, then resuming it below, triggers the
		// reload under test.
		ShadowInstrumentation.getInstrumentation().callActivityOnPause(main);

		// the shop asks the customer to cancel the order (status 4), which leaves sub-tab 1
		TestSupport.waitUntil("order details", () -> shows(details.getWindow().getDecorView(), newest));
		details.findViewById(R.id.orders_details_primary_button).performClick();
		TestSupport.waitUntil("details closed", details::isFinishing);
		ShadowInstrumentation.getInstrumentation().callActivityOnResume(main);
		// The reload must drop the cancelled order and still show a full first page of the
		// remaining unpaid orders.
		TestSupport.waitUntil("reloaded", () -> codes(list).size() == Math.min(unpaid(), 10) && !codes(list).contains(newest));
		List<String> shown = codes(list);
		list.performItemClick(null, 1, 1);
		assertEquals(shown.get(0), code(started(main, OrderDetailsActivity.class).getStringExtra("orderId")));
	}

	@Test
	public void mineShowsTheShopAndItsRowsOpenTheirScreens() {
		MainActivity main = tab(R.id.tab_mine);
		assertEquals("星光KTV", ((TextView) main.findViewById(R.id.nameText)).getText().toString());
		// The shop number shown comes from shop 1.
		assertEquals("店家约歌号:1", ((TextView) main.findViewById(R.id.shopNumber)).getText().toString());
		Object[][] rows = {{R.id.shopInfoLayout, ShopInfoActivity.class}, {R.id.packageLayout, MyInfoPackageManActivity.class},
				{R.id.meetManageLayout, MeetManageActivity.class}, {R.id.userHelpLayout, UserHelpSet.class},
				{R.id.systemSettingLayout, SystemSettingActivity.class}};
		// Each row must start its own screen, checked by class.
		for (Object[] row : rows) {
			main.findViewById((Integer) row[0]).performClick();
			started(main, (Class<?>) row[1]);
		}
	}
}
