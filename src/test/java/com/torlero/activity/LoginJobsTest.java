/*
 * Drives the login screen under Robolectric against the local backend and a chat server started
 * once for the class, then checks what ends up in preferences, on the chat connection, in toasts
 * and in the next started activity. Every test starts with Backend.start() and no chat connection,
 * so tests do not depend on their order. logIn builds a fresh LoginActivity, types both fields and
 * clicks login without waiting. Local input checks are asserted at once, while server and chat
 * outcomes are polled with TestSupport.waitUntil. The forgotten-password tests work the dialog the
 * forget link opens and read the code the backend issued.
 */
package com.torlero.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.torlero.R;
import com.torlero.TestSupport;
import com.torlero.server.Backend;
import com.torlero.service.XmppApplication;
import com.torlero.service.XmppConnectionManager;
import com.torlero.util.PreferenceUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Logging in (operator, and owner through the chat server) and the forgotten-password dialog of the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

	@BeforeClass
	public static void chatServer() throws Exception {
		TestSupport.startChatServer();
	}

	@Before
	public void start() throws Exception {
		// Runs before each test, so the backend is up before any screen sends a request.
		Backend.start();
	}

	/** Each test starts, and leaves the next one, with the app signed out of the chat server, as a new process is. */
	@Before
	@After
	public void signOut() {
		// Because this also runs as @After, and JUnit runs @After even when a test fails, a test
		// that breaks midway still leaves no live chat connection for the next one.
		XmppConnectionManager.disconnect();
	}

	/**
	 * Returns as soon as the click is performed. Toasts from local checks can be read at once, but
	 * server answers and the next activity arrive later, so callers must wait for those.
	 */
	static LoginActivity logIn(String phone, String password) {
		// Called before every login click in this file, including the repeated clicks on one
		// screen in the empty-fields test.
		TestSupport.freshClicks();
		// setup() takes the activity through create, start and resume, so its views exist before
		// anything is typed.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		TestSupport.type(login, R.id.login_et_user, phone);
		TestSupport.type(login, R.id.login_et_pwd, password);
		login.findViewById(R.id.btn_login).performClick();
		return login;
	}

	@Test
	public void operatorReachesMainWithWhatTheScreensRead() {
		MainActivity main = TestSupport.login("13800000002", "123456");
		// The expected ids and shop values are those the backend holds for this seeded operator;
		// later screens read them from these preference keys.
		assertEquals("2", PreferenceUtil.getString(main, "userId"));
		assertEquals("1", PreferenceUtil.getString(main, "shopId"));
		assertEquals(2, PreferenceUtil.getInt(main, "assistantType"));
		assertEquals("星光KTV", PreferenceUtil.getString(main, "shopName"));
		assertEquals("3", PreferenceUtil.getString(main, "shopStatus"));
	}

	@Test
	public void ownerSignsInToChatThenReachesMain() {
		TestSupport.login("13800000001", "123456");
		// Logging in as the owner also signs in to chat. The user string carries the resource
		// part, so the comparison covers the whole address, not just the account.
		assertEquals("ass1@openfireserver/Smack", XmppConnectionManager.getConnection().getUser());
		assertEquals("1", XmppApplication.userId);
	}

	@Test
	public void aChatPasswordOtherThanTheLoginsShowsTheAppsError() throws Exception {
		// Registers a fresh phone so the password change below touches no account that other tests
		// log in with.
		int id = TestSupport.register("13711190001", "123456");
		// Both edits are made while holding the Backend class lock, the same lock the other tests
		// take around backend data.
		synchronized (Backend.class) {
			// Audits the new shop to status 3, the status the seeded shop reports in the first
			// test, so login gets past the shop and reaches the chat sign-in.
			Backend.audit(Backend.assistants.get(id).get("shop_id").asInt(), 3, "");
			// the login password changes on the backend only: the chat account keeps the old one
			Backend.assistants.get(id).put("assistant_pwd", Backend.md5("654321"));
		}
		// The backend accepts this password but the chat account still has the old one, so only
		// the chat step can fail.
		LoginActivity login = logIn("13711190001", "654321");
		// The expected text is the app's own string resource, not a message taken from the chat
		// library.
		String error = login.getString(R.string.exception_lying_flat_server_error);
		TestSupport.waitUntil("the chat login error", () -> error.equals(TestSupport.toast()));
		// No MainActivity is started after the chat sign-in fails.
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void emptyFieldsAndAWrongPasswordShowTheirMessages() {
		LoginActivity login = logIn("", "");
		// Empty phone is checked first and both toasts are read without waiting, so these checks
		// run before any request is sent.
		assertEquals(login.getString(R.string.login_error_phone_number), TestSupport.toast());
		TestSupport.freshClicks();
		TestSupport.type(login, R.id.login_et_user, "13800000002");
		login.findViewById(R.id.btn_login).performClick();
		assertEquals(login.getString(R.string.login_error_password_empty), TestSupport.toast());
		TestSupport.freshClicks();
		TestSupport.type(login, R.id.login_et_pwd, "000000");
		login.findViewById(R.id.btn_login).performClick();
		// A wrong password reaches the server, so its message is polled for instead of read at
		// once.
		TestSupport.waitUntil("the server's message", () -> "手机号或密码错误".equals(TestSupport.toast()));
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void aForgottenPasswordIsSetAgainWithACodeAndThenLogsIn() throws Exception {
		String phone = "13711190002";
		// As in the chat-password test, a freshly registered and audited shop keeps the seeded
		// accounts untouched.
		int id = TestSupport.register(phone, "123456");
		Backend.audit(Backend.assistants.get(id).get("shop_id").asInt(), 3, "");
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_forget).performClick();
		// The dialog opened by the forget link is the latest AlertDialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.et_change_pwd_phone_number)).setText(phone);
		dialog.findViewById(R.id.tv_change_pwd_get_verify).performClick();
		// The toast and the new button label are both read at once, before the code has arrived.
		assertEquals("短信已发送，请注意查收", TestSupport.toast());
		assertEquals("已发送", ((TextView) dialog.findViewById(R.id.tv_change_pwd_get_verify)).getText().toString());
		// The backend creates the code asynchronously, so the test waits for it before typing it
		// in.
		TestSupport.waitUntil("the code", () -> Backend.verifyCode(phone) != null);

		((EditText) dialog.findViewById(R.id.et_change_pwd_verify_code)).setText(Backend.verifyCode(phone));
		((EditText) dialog.findViewById(R.id.et_change_pwd_new)).setText("654321");
		((EditText) dialog.findViewById(R.id.et_change_pwd_confirm)).setText("654321");
		dialog.findViewById(R.id.btn_change_pwd_change).performClick();
		TestSupport.waitUntil("the password changed", () -> "修改成功".equals(TestSupport.toast()));
		// A successful change closes the dialog, stores the MD5 of the new password on the
		// backend, and fills the login password field with the new password.
		assertFalse(dialog.isShowing());
		assertEquals(Backend.md5("654321"), Backend.assistants.get(id).get("assistant_pwd").asText());
		assertEquals("654321", ((TextView) login.findViewById(R.id.login_et_pwd)).getText().toString());

		// Only the phone is typed, because the password field already holds the new password.
		TestSupport.type(login, R.id.login_et_user, phone);
		TestSupport.freshClicks();
		login.findViewById(R.id.btn_login).performClick();
		TestSupport.next(login, MainActivity.class);
		// The chat user is built from the registered id, so this also shows the chat account
		// accepts the new password.
		assertEquals("ass" + id + "@openfireserver/Smack", XmppConnectionManager.getConnection().getUser());
	}

	@Test
	public void forgottenPasswordDialogRules() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_forget).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.tv_change_pwd_get_verify).performClick();
		// Asking for a code with an empty phone gives a local toast, read without waiting.
		assertEquals(login.getString(2131230732), TestSupport.toast());
		((EditText) dialog.findViewById(R.id.et_change_pwd_phone_number)).setText("13711199999");
		dialog.findViewById(R.id.tv_change_pwd_get_verify).performClick();
		// An unregistered phone is rejected by the server, so its message is polled for.
		TestSupport.waitUntil("the server's message", () -> "该手机号未注册".equals(TestSupport.toast()));
		// the server does not answer the code request
		login.verifyCodeUrl = login.verifyCodeUrl.replace(":8090", ":1");
		dialog.findViewById(R.id.tv_change_pwd_get_verify).performClick();
		TestSupport.waitUntil("the code's failure", () -> "服务器异常,请稍后再试".equals(TestSupport.toast()));

		((EditText) dialog.findViewById(R.id.et_change_pwd_verify_code)).setText("123456");
		((EditText) dialog.findViewById(R.id.et_change_pwd_new)).setText("111111");
		((EditText) dialog.findViewById(R.id.et_change_pwd_confirm)).setText("222222");
		dialog.findViewById(R.id.btn_change_pwd_change).performClick();
		// Mismatched new passwords are caught locally before any request, so the toast is read at
		// once.
		assertEquals(login.getString(R.string.change_pwd_two_pwd_no_same), TestSupport.toast());
		dialog.findViewById(R.id.tv_change_pwd_cancel).performClick();
		// Cancel closes the dialog without a request.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void aWifiThatIsOnButJoinedToNoNetworkLeavesTheDeviceOffline() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Wi-Fi switched on, joined to no network; no mobile network
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		// The fourth argument of ShadowNetworkInfo.newInstance is availability: Wi-Fi is reported
		// available but disconnected, and mobile is neither.
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
		LoginActivity login = logIn("13800000002", "123456");
		// The offline toast appears at once, so the check runs before any request.
		assertEquals("亲，检查网络连接噢!", TestSupport.toast());
		// Lets 100 ms pass, so a late start of the next activity would be seen by the assertion
		// below.
		TestSupport.pass(100);
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
