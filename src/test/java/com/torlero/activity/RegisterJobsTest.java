/*
 * Drives the registration screen under Robolectric against the test Backend, which start()
 * launches before each test. The first test requests a verification code, waits for the button's
 * countdown and for the backend to hold a code for the phone, then submits a complete form. It
 * checks that the audit screen follows, that the stored account has the nickname and hashed
 * password, and that the userId preference points at that account. The second test walks the
 * form's own checks in the order the screen applies them. It then covers the server rejecting a
 * code never sent, and both requests failing when their URLs point at a port that does not answer.
 */
package com.torlero.activity;

import android.widget.Button;
import android.widget.CheckBox;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.torlero.R;
import com.torlero.TestSupport;
import com.torlero.server.Backend;
import com.torlero.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registering a shop owner's account, which goes on to the shop's audit. */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobsTest {

	@Before
	public void start() throws Exception {
		Backend.start();
	}

	/** Fills the form; each value may be "" to leave its field empty. */
	static void fill(RegistActivity regist, String nickname, String phone, String invite, String code, String password, String confirm) {
		// All six fields are written on every call, so a row of the tables below never inherits a
		// value typed by the previous row.
		TestSupport.type(regist, R.id.et_nickname, nickname);
		TestSupport.type(regist, R.id.et_phone, phone);
		TestSupport.type(regist, R.id.et_invite_code, invite);
		TestSupport.type(regist, R.id.et_verify_code, code);
		TestSupport.type(regist, R.id.et_password, password);
		TestSupport.type(regist, R.id.et_confirm_password, confirm);
	}

	@Test
	public void anAccountRegisteredWithItsCodeGoesOnToTheAudit() {
		String phone = "13711190011";
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		TestSupport.type(regist, R.id.et_phone, phone);
		Button getCode = (Button) regist.findViewById(R.id.btn_get_verify_code);
		getCode.performClick();
		// Seeing this text proves the button began its countdown; the code itself reaches the
		// backend separately, hence the second wait.
		TestSupport.waitUntil("the countdown", () -> "59秒后重试".equals(getCode.getText().toString()));
		assertFalse(getCode.isEnabled());
		TestSupport.waitUntil("the code", () -> Backend.verifyCode(phone) != null);

		// Uses the code the backend recorded for this phone, with matching six-character
		// passwords, so every local check and the server's check pass.
		fill(regist, "阿强", phone, "8888", Backend.verifyCode(phone), "123456", "123456");
		((CheckBox) regist.findViewById(R.id.cb_agreement)).setChecked(true);
		regist.findViewById(R.id.btn_register).performClick();
		// Fails unless the registration started RegistNextActivity.
		RegistNextActivity audit = TestSupport.next(regist, RegistNextActivity.class);
		assertEquals(regist.getString(2131230725), TestSupport.toast());
		// The audit screen is opened with auditTag "1".
		assertEquals("1", audit.getIntent().getStringExtra("auditTag"));
		ObjectNode owner;
		// Backend's maps are read under the Backend.class lock, as every test here does.
		synchronized (Backend.class) {
			// findFirst().get() throws if no account has this phone, which fails the test.
			owner = Backend.assistants.values().stream().filter(a -> phone.equals(a.get("phone_number").asText())).findFirst().get();
		}
		assertEquals("阿强", owner.get("assistant_name").asText());
		// The password is stored as Backend.md5 of the plain text, not as typed.
		assertEquals(Backend.md5("123456"), owner.get("assistant_pwd").asText());
		// The saved userId must be the new account's assistant_id, so the audit screen acts for
		// that account.
		assertEquals(owner.get("assistant_id").asText(), PreferenceUtil.getString(audit, "userId"));
	}

	@Test
	public void theFormsChecksInTheirOrderThenTheServers() {
		RegistActivity regist = Robolectric.buildActivity(RegistActivity.class).setup().get();
		// With the phone empty, the code request is refused locally: a toast appears and the
		// button stays enabled, so no countdown started.
		regist.findViewById(R.id.btn_get_verify_code).performClick();
		assertEquals(regist.getString(R.string.error_phone), TestSupport.toast());
		assertTrue(regist.findViewById(R.id.btn_get_verify_code).isEnabled());

		// Each row holds the six field values and then the expected toast. Each row fills one more
		// field than the row before, so it proves the check that follows. For example, the
		// ten-digit "1371119001" fails the number check, while the eleven-digit "13711190012"
		// passes and reaches the invite code check.
		String[][] steps = {
				{"", "", "", "", "", "", "用户昵称不能为空"},
				{"阿强", "", "", "", "", "", regist.getString(R.string.error_phone_blank)},
				{"阿强", "1371119001", "", "", "", "", regist.getString(R.string.error_phone_number)},
				{"阿强", "13711190012", "", "", "", "", "邀请码不能为空"},
				{"阿强", "13711190012", "8888", "", "", "", regist.getString(R.string.error_aggrement)},
		};
		for (String[] s : steps) {
			fill(regist, s[0], s[1], s[2], s[3], s[4], s[5]);
			regist.findViewById(R.id.btn_register).performClick();
			assertEquals(s[6], TestSupport.toast());
		}
		((CheckBox) regist.findViewById(R.id.cb_agreement)).setChecked(true);
		// These checks come only after the agreement is ticked. A three-character code fails its
		// length check, a six-character one passes, and the same applies to the password before
		// the match is compared.
		steps = new String[][] {
				{"阿强", "13711190012", "8888", "123", "", "", regist.getString(R.string.error_verify_code_number)},
				{"阿强", "13711190012", "8888", "123456", "", "", regist.getString(R.string.error_password_blank)},
				{"阿强", "13711190012", "8888", "123456", "123", "123", regist.getString(R.string.error_password_number)},
				{"阿强", "13711190012", "8888", "123456", "123456", "654321", regist.getString(R.string.error_password_not_match)},
		};
		for (String[] s : steps) {
			fill(regist, s[0], s[1], s[2], s[3], s[4], s[5]);
			regist.findViewById(R.id.btn_register).performClick();
			assertEquals(s[6], TestSupport.toast());
		}
		// no code was sent to this phone
		fill(regist, "阿强", "13711190012", "8888", "123456", "123456", "123456");
		regist.findViewById(R.id.btn_register).performClick();
		// The local checks all pass here, so this toast can only come from the server's answer.
		TestSupport.waitUntil("the server's message", () -> "验证码错误".equals(TestSupport.toast()));
		// A rejected registration must not start the audit screen.
		assertNull(shadowOf(regist).getNextStartedActivity());

		// the server does not answer the registration, nor the code request
		regist.serverUrl = regist.serverUrl.replace(":8090", ":1");
		// Only serverUrl now points at the unanswered port, so this failure comes from the
		// registration request alone.
		regist.findViewById(R.id.btn_register).performClick();
		TestSupport.waitUntil("the registration's failure", () -> "服务器异常,请稍后再试".equals(TestSupport.toast()));
		regist.serverPath = regist.serverPath.replace(":8090", ":1");
		// The previous toast had the same text, so without this reset the wait below would pass at
		// once instead of waiting for the code request's own failure.
		ShadowToast.reset();
		regist.findViewById(R.id.btn_get_verify_code).performClick();
		TestSupport.waitUntil("the code's failure", () -> "服务器异常,请稍后再试".equals(TestSupport.toast()));
	}
}
