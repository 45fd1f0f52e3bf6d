/*
 * Static helpers that every test builds on. waitUntil is the polling loop behind next and the
 * tests' own waits: it runs the main looper so results the app's worker threads post back get
 * handled. login chains freshClicks, type, a click and next. register skips the screens and speaks
 * HTTP to the backend replacement directly, as the register screen's requests would. toast
 * reconciles the two places a toast's text can sit.
 */
package com.torlero;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torlero.activity.LoginActivity;
import com.torlero.activity.MainActivity;
import com.torlero.server.Backend;
import com.torlero.util.ApiUrls;
import com.torlero.util.ClickThrottle;
import com.torlero.util.EncryptUtil;
import com.torlero.util.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Drives the app as a user and a device would: runs the main looper while the app's threads talk to the servers. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Runs the main looper and lets the app's threads work until the condition holds; fails after 30 seconds. */
	public static void waitUntil(String what, BooleanSupplier condition) {
		// The deadline is on the real clock, since waiting is for real threads and network
		// replies, not for the looper's fake time.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			ShadowLooper.idleMainLooper();
			if (condition.getAsBoolean()) {
				return;
			}
			// Checked after the condition, so a condition that comes true at the last moment still
			// passes.
			assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
			try {
				// The 20 ms sleep gives the app's background threads real time to finish before
				// the looper is run again.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Starts the chat server (prosody) unless it is running, as README's commands do. */
	public static void startChatServer() throws Exception {
		// inheritIO shows the script's output in the test log; any non-zero exit fails the test.
		assertEquals(0, new ProcessBuilder("bash", "stubs/prosody/start.sh").inheritIO().start().waitFor());
	}

	/** Runs the main looper's clock forward, as time passes on a device. */
	public static void pass(long millis) {
		// Moves the looper's fake clock and runs each message due in that time; pass(0) runs only
		// what is due now, such as work posted by a tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Waits for the activity to start another one, then starts it as the system would. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		// A one-element array because the lambda cannot assign a local; getNextStartedActivity
		// removes the intent it returns, so it is kept from the same call that finds it.
		Intent[] started = new Intent[1];
		waitUntil(expected.getSimpleName() + " to start", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(expected.getName(), started[0].getComponent().getClassName());
		return Robolectric.buildActivity(expected, started[0]).setup().get();
	}

	public static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** The text a TextView under root shows. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * The text of the toast shown last (the app's toasts carry their text in the message view). A text the app sets by
	 * resource id stays in Robolectric's shadow of the toast, where a device puts it in the view: it is moved there, and a
	 * watcher on the view drops it from the shadow once the app sets a text itself, so the newer of the two is shown.
	 */
	public static String toast() {
		Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return null;
		}
		// A toast with no view of its own, or no message view in it, has its text only in the
		// shadow.
		TextView message = toast.getView() == null ? null : (TextView) toast.getView().findViewById(R.id.message);
		if (message == null) {
			return ShadowToast.getTextOfLatestToast();
		}
		// The tag keyed by R.id.message marks a view whose watcher is already installed, so each
		// message view gets one watcher however often toast() is called.
		if (message.getTag(R.id.message) == null) {
			message.setTag(R.id.message, toast);
			message.addTextChangedListener(new TextWatcher() {
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				public void afterTextChanged(Editable s) {
					// Any change to the view's text clears the shadow's text, so the check below
					// won't later overwrite a newer app-set text with the older resource text; the
					// setText below triggers this too, so a resource text is copied over once.
					ReflectionHelpers.setField(Shadow.extract(toast), "text", null);
				}
			});
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			message.setText(ShadowToast.getTextOfLatestToast());
		}
		return message.getText().toString();
	}

	/** Logs in through the login screen and returns the main screen it opens. */
	public static MainActivity login(String phone, String password) {
		// Cleared first so a tap from an earlier test can't make the throttle swallow the login
		// tap.
		freshClicks();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		type(login, R.id.login_et_user, phone);
		type(login, R.id.login_et_pwd, password);
		login.findViewById(R.id.btn_login).performClick();
		return next(login, MainActivity.class);
	}

	/**
	 * Forgets the last tap ClickThrottle saw, as a pause of a second or a new process of the app does (the static outlives
	 * a test; it reads the real clock, which the looper's idleFor doesn't move).
	 */
	public static void freshClicks() {
		// With the last tap at time 0, any current time is far enough from it for the next tap to
		// count.
		ReflectionHelpers.setStaticField(ClickThrottle.class, "lastClickTime", 0L);
	}

	/** A new shop owner, registered on the backend replacement as the register screen does; returns its assistant_id. */
	public static int register(String phone, String password) throws JSONException {
		// Asking for a code first gives Backend.verifyCode(phone) a code to return below.
		HttpUtils.httpPostJson(ApiUrls.genPhVerifyCodeUrl, new JSONObject().put("verify_info", new JSONObject().put("phone_number", phone)));
		// The password goes as its MD5, and the name is 店主 plus the phone from index 7 on:
		// 13612340001 gives 店主0001.
		JSONObject info = new JSONObject().put("phone_number", phone).put("assistant_pwd", EncryptUtil.md5(password))
				.put("sinvite_code", "8888").put("assistant_name", "店主" + phone.substring(7));
		String reply = HttpUtils.httpPostJson(ApiUrls.assistantRegisterV2Url, new JSONObject().put("assistant_info", info)
				.put("verify_info", new JSONObject().put("verify_code", Backend.verifyCode(phone))));
		// The new id is read from the reply's assistant_info object.
		return new JSONObject(reply).getJSONObject("assistant_info").getInt("assistant_id");
	}
}
