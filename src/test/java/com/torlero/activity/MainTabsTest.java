/*
 * Checks the main screen after a login: the four tabs that swap their screens inside
 * main_container and recolour their labels, the unread badge recounted from the chat database on a
 * "totalCount" broadcast, the double back press that leaves the app, logout through settings, and
 * that re-choosing the order tab keeps a single screen. shows() walks up from a view to the child
 * of main_container holding it and reports whether that screen is visible. Unread counts are
 * measured relative to what the database already holds, so earlier data does not break the badge
 * checks.
 */
package com.torlero.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torlero.R;
import com.torlero.TestSupport;
import com.torlero.entity.MessageEntity;
import com.torlero.server.Backend;
import com.torlero.service.XmppApplication;
import com.torlero.service.XmppConnectionManager;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {

	@Before
	public void startServer() throws Exception {
		Backend.start();
	}

	/** Whether the tab screen holding this view is the one shown in the main container. */
	static boolean shows(MainActivity main, int id) {
		View view = main.findViewById(id);
		if (view == null) {
			return false;
		}
		// Stops at the direct child of main_container, which is the tab screen's root. isShown on
		// that root is false if it or any ancestor is hidden.
		while (((View) view.getParent()).getId() != R.id.main_container) {
			view = (View) view.getParent();
		}
		return view.isShown();
	}

	@Test
	public void fourTabsShowTheirScreensAndTheBadgeCountsUnreadMessages() {
		MainActivity main = TestSupport.login("13800000002", "123456");
		// The getMeet view belongs to the tab shown right after login.
		assertTrue(main.findViewById(R.id.getMeet).isShown());
		// Each row holds the tab button, its label, and a view found only on that tab's screen.
		int[][] tabs = {{R.id.tab_findyou, R.id.tab_findyou_label, R.id.message_list},
				{R.id.tab_person, R.id.tab_person_label, R.id.m_view_pager},
				{R.id.tab_mine, R.id.tab_mine_label, R.id.shopInfoLayout},
				{R.id.tab_weixin, R.id.tab_weixin_label, R.id.getMeet}};
		for (int[] tab : tabs) {
			main.findViewById(tab[0]).performClick();
			TestSupport.waitUntil("tab shown", () -> shows(main, tab[2]));
			for (int[] other : tabs) {
				// Rows are compared by reference, so only the clicked tab's label must be #811ccf
				// and every other label #666666.
				assertEquals(other == tab ? Color.parseColor("#811ccf") : Color.parseColor("#666666"),
						((TextView) main.findViewById(other[1])).getCurrentTextColor());
				// Every other tab's screen must be hidden once the clicked one shows.
				assertTrue(other == tab || !shows(main, other[2]));
			}
		}

		// two chats with unread messages arrive as the incoming-message path stores them, then it broadcasts
		String a = "9" + System.nanoTime(), b = a + "1";
		for (String id : new String[] {a, b}) {
			MessageEntity entity = new MessageEntity();
			entity.messageId = id;
			entity.fromId = id;
			entity.toId = XmppApplication.userId;
			entity.chatType = "0";
			entity.contentType = "0";
			entity.nickName = "客人" + id;
			entity.headUrl = "";
			entity.lastContent = "在吗";
			entity.receiveTime = System.currentTimeMillis() + "";
			// id == a is a reference comparison, which holds here because id iterates over the
			// same String objects. Counts 3 and 2 add up to 5.
			entity.newCount = id == a ? "3" : "2";
			XmppApplication.chatDb.saveMessageEntity(entity);
		}
		// Subtracting the five just added gives the unread total from earlier data. For example, a
		// total of 7 gives before = 2, and the badge must read "7".
		int before = XmppApplication.chatDb.getNewMessageCount() - 5;
		main.sendBroadcast(new Intent("totalCount"));
		TextView badge = (TextView) main.findViewById(R.id.msg_total_number);
		TestSupport.waitUntil("badge", () -> badge.getVisibility() == View.VISIBLE && badge.getText().toString().equals(before + 5 + ""));

		// reading both chats sets their counts to 0, as the chat screen does; with nothing unread the badge hides
		XmppApplication.chatDb.updateNewCount(a, "0");
		XmppApplication.chatDb.updateNewCount(b, "0");
		main.sendBroadcast(new Intent("totalCount"));
		// With both chats at 0 the total falls back to before: the badge must be gone if that is
		// 0, otherwise it must show before.
		TestSupport.waitUntil("badge recount", () -> before == 0 ? badge.getVisibility() == View.GONE : badge.getText().toString().equals(before + ""));
	}

	@Test
	public void backTwiceWithinTwoSecondsLeavesTheApp() throws Exception {
		MainActivity main = TestSupport.login("13800000002", "123456");
		// One ACTION_DOWN event is reused for all three presses.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		// The first press only shows the toast; the screen keeps running and nothing is started.
		assertEquals("再按一次退出约歌", TestSupport.toast());
		assertFalse(main.isFinishing());
		assertNull(shadowOf(main).getNextStartedActivity());

		// too slow: the second press only asks again
		Thread.sleep(2100);
		main.dispatchKeyEvent(back);
		assertNull(shadowOf(main).getNextStartedActivity());

		SecurityManager system = System.getSecurityManager();
		// The replacement manager allows every permission, including the one needed to restore the
		// old manager later, but turns System.exit into a SecurityException, so the app can end
		// without stopping the test JVM.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			// This press comes within two seconds of the previous one, so it must reach
			// System.exit(0).
			main.dispatchKeyEvent(back);
			fail("the app did not end");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Restored in finally, so later tests run under the original manager even if the
			// assertion fails.
			System.setSecurityManager(system);
		}
		// Before exiting, the app starts the launcher's home intent.
		Intent home = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void logOutAsksThenSignsOutOfChatAndShowsLogin() throws Exception {
		// This class has no class-level chat server setup, so the owner login here starts it
		// itself.
		TestSupport.startChatServer();
		MainActivity main = TestSupport.login("13800000001", "123456");
		// The connection is kept so its state can be checked after logout has replaced or dropped
		// the manager's connection.
		XMPPConnection chat = XmppConnectionManager.getConnection();
		assertTrue(chat.isAuthenticated());
		main.findViewById(R.id.tab_mine).performClick();
		// The settings row exists only after the mine tab's screen is inflated.
		TestSupport.waitUntil("mine tab", () -> main.findViewById(R.id.systemSettingLayout) != null);
		main.findViewById(R.id.systemSettingLayout).performClick();
		SystemSettingActivity settings = TestSupport.next(main, SystemSettingActivity.class);

		settings.findViewById(R.id.logout_button).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("你确定退出当前账户吗？", shadowOf(ask).getMessage().toString());
		// The negative button keeps both the chat connection and the settings screen.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		TestSupport.waitUntil("dialog closed", () -> !ask.isShowing());
		assertTrue(chat.isConnected());
		assertFalse(settings.isFinishing());

		settings.findViewById(R.id.logout_button).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.next(settings, LoginActivity.class);
		// Confirming disconnects chat, opens login and finishes settings.
		assertFalse(chat.isConnected());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void theOrderTabReplacesItsScreenEachTimeItIsChosen() {
		MainActivity main = TestSupport.login("13800000002", "123456");
		// The tab is chosen three times, including while it is already showing.
		for (int i = 0; i < 3; i++) {
			main.findViewById(R.id.tab_findyou).performClick();
			TestSupport.waitUntil("order tab", () -> shows(main, R.id.message_list));
		}
		ViewGroup container = (ViewGroup) main.findViewById(R.id.main_container);
		int orderScreens = 0;
		// Counts the container's children that hold the order list; exactly one means each choice
		// replaced the old screen rather than adding one beside it.
		for (int i = 0; i < container.getChildCount(); i++) {
			orderScreens += container.getChildAt(i).findViewById(R.id.message_list) != null ? 1 : 0;
		}
		assertEquals(1, orderScreens);
	}
}
