/*
 * Tests for the account screens, run against the backend replacement, which is started before each
 * test, and a chat server started once for the class. Every test reaches its screen by logging in
 * and tapping as a user would, through helpers that chain: settings logs in and opens settings,
 * accounts goes on to the account screen, and dialog and operatorDialog fill and submit forms.
 * Most tests register a fresh owner so their changes touch no other test. State outliving a test
 * lives in statics: Backend's maps, read under a lock on Backend.class, and the ApiUrls and
 * Backend upgrade fields that tests change, then restore in finally blocks.
 */
package com.torlero.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.torlero.R;
import com.torlero.TestSupport;
import com.torlero.imgbrowser.activity.ImagePagerActivity;
import com.torlero.server.Backend;
import com.torlero.service.XmppConnectionManager;
import com.torlero.util.ApiUrls;
import com.torlero.util.FileUploader;
import com.torlero.util.PreferenceUtil;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Random;

import javax.imageio.ImageIO;

import static com.torlero.TestSupport.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 15: shop info, account settings, operators, settings, help and update, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
	/**
	 * Accounts the tests log in with but never register, so the backend replacement must already
	 * hold them with PASSWORD.
	 */
	static final String OWNER = "13800000001", OPERATOR = "13800000002", PASSWORD = "123456";
	/**
	 * The address both the settings FAQ row and two help rows must load.
	 */
	static final String FAQ = "http://127.0.0.1:8090/bserver/struts/sys/getFaqBserverList.action";
	/**
	 * Counts the numbers handed out in this process, so two calls in the same second differ.
	 */
	static int phones;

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

	/** A phone number no one has used. */
	static String newPhone() {
		// 136, then the current second modulo 10000, then the counter, four digits each: at second
		// ...1234 with counter 1 this gives 13612340001, eleven digits, and a later run uses other
		// seconds.
		return String.format("136%04d%04d", System.currentTimeMillis() / 1000 % 10000, ++phones);
	}

	/** A new shop owner whose shop the platform approved; returns the owner's assistant id. */
	static int newOwner(String phone) throws Exception {
		int id = TestSupport.register(phone, PASSWORD);
		// Audit status 3 is the value the refusal test restores its shop to afterwards; the lock
		// is the one every read of Backend's maps takes here.
		synchronized (Backend.class) {
			Backend.audit(Backend.assistants.get(id).get("shop_id").asInt(), 3, "");
		}
		return id;
	}

	/**
	 * Returns the live node, which the backend can still change after the lock is released; null
	 * once the assistant is deleted.
	 */
	static ObjectNode assistant(int id) {
		synchronized (Backend.class) {
			return Backend.assistants.get(id);
		}
	}

	static SystemSettingActivity settings(String phone) {
		MainActivity main = TestSupport.login(phone, PASSWORD);
		main.findViewById(R.id.tab_mine).performClick();
		// Runs the work the tab tap posted before the settings row is looked up and clicked.
		TestSupport.pass(0);
		main.findViewById(R.id.systemSettingLayout).performClick();
		return TestSupport.next(main, SystemSettingActivity.class);
	}

	static UserAccountsSet accounts(String phone) {
		SystemSettingActivity settings = settings(phone);
		settings.findViewById(R.id.account_layout).performClick();
		return TestSupport.next(settings, UserAccountsSet.class);
	}

	/** Opens a row's dialog, fills its fields (id, text, ...) and presses its positive button if it has one. */
	static AlertDialog dialog(UserAccountsSet accounts, int row, Object... fields) {
		accounts.findViewById(row).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		for (int i = 0; i < fields.length; i += 2) {
			((EditText) dialog.findViewById((Integer) fields[i])).setText((String) fields[i + 1]);
		}
		// Dialogs whose positive button is hidden, such as the phone change with its own submit
		// button, are left open for the caller to drive.
		if (dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility() == View.VISIBLE) {
			dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			TestSupport.pass(0);
		}
		return dialog;
	}

	static File picture(File file) throws Exception {
		// A black 640 x 400 picture with a white diagonal: pixel x is at row x*400/640, so x=320
		// lands on row 200.
		BufferedImage image = new BufferedImage(640, 400, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 640; x++) {
			image.setRGB(x, x * 400 / 640, 0xFFFFFF);
		}
		ImageIO.write(image, "jpg", file);
		return file;
	}

	@Test
	public void shopInfoShowsTheRefusalAndTheLicenceAndOffersToResubmit() throws Exception {
		// the shop's licence photo, uploaded as the audit screen does
		File photo = picture(File.createTempFile("licence", ".jpg"));
		// The upload reply's pic_url is a path the app later joins to ApiUrls.resourceUrl.
		String licence = new JSONObject(FileUploader.uploadFile(ApiUrls.shopLicencePhotoUploadUrl, photo)).getString("pic_url");
		synchronized (Backend.class) {
			Backend.shops.get(1).put("shop_licence_photo", licence);
		}
		MainActivity main = TestSupport.login(OPERATOR, PASSWORD);
		// the platform refuses the shop's data after the login
		Backend.audit(1, 2, "营业执照照片不清晰");
		try {
			main.findViewById(R.id.tab_mine).performClick();
			TestSupport.pass(0);
			main.findViewById(R.id.shopInfoLayout).performClick();
			ShopInfoActivity shop = TestSupport.next(main, ShopInfoActivity.class);
			View screen = shop.getWindow().getDecorView();
			// The view ids don't match what they show: shop_name_text holds the audit status,
			// shop_address_text the reason and so on, and the asserts pin each value to its view.
			TestSupport.waitUntil("shop info", () -> text(screen, R.id.shop_name_text).equals("审核状态：\t您的审核失败！"));
			assertEquals("营业执照照片不清晰", text(screen, R.id.shop_address_text));
			assertEquals("星光KTV", text(screen, R.id.shop_phone_text));
			assertEquals("杭州市西湖区文三路100号", text(screen, R.id.shop_open_time_text));
			assertEquals("057188000001", text(screen, R.id.shop_rating_text));
			assertEquals("120元", text(screen, R.id.shop_category_text));
			assertEquals("音响一流，包厢干净", text(screen, R.id.shop_tag_text));
			assertEquals("已选点", text(screen, R.id.shop_intro_text));

			shop.findViewById(R.id.shop_image_gallery).performClick();
			ImagePagerActivity pager = TestSupport.next(shop, ImagePagerActivity.class);
			// The image_index extra carries the full address, resourceUrl plus the uploaded path.
			assertEquals(ApiUrls.resourceUrl + licence, pager.getIntent().getStringExtra("image_index"));
			ImageView full = (ImageView) ((ViewGroup) pager.findViewById(android.R.id.content)).getChildAt(0);
			// the picture is 640 x 400 (the loading picture is square)
			TestSupport.waitUntil("licence shown", () -> full.getDrawable() != null && full.getDrawable().getIntrinsicWidth() * 10 == full.getDrawable().getIntrinsicHeight() * 16);

			shop.findViewById(R.id.register_now_text).performClick();
			Intent resubmit = shadowOf(shop).getNextStartedActivity();
			assertEquals(RegistNextActivity.class.getName(), resubmit.getComponent().getClassName());
			// The resubmit screen is told the refusal status, the 2 given to audit.
			assertEquals("2", resubmit.getStringExtra("auditTag"));
		} finally {
			// Restored even when an assertion fails, so later tests see shop 1 approved with no
			// licence photo.
			synchronized (Backend.class) {
				Backend.shops.get(1).put("shop_licence_photo", "");
			}
			Backend.audit(1, 3, "");
		}
	}

	@Test
	public void anOwnerChangesNicknamePasswordAndBoundPhone() throws Exception {
		String phone = newPhone(), newPhone = newPhone();
		int id = newOwner(phone);
		UserAccountsSet accounts = accounts(phone);
		View screen = accounts.getWindow().getDecorView();
		// The screen shows the name register made, the plain password, the phone, the id and the
		// owner's role.
		assertEquals("店主" + phone.substring(7), text(screen, R.id.name_set_text));
		assertEquals(PASSWORD, text(screen, R.id.password_set_text));
		assertEquals(phone, text(screen, R.id.phone_set_text));
		assertEquals(String.valueOf(id), text(screen, R.id.id_text));
		assertEquals("管理员", text(screen, R.id.role_text));

		dialog(accounts, R.id.name_set_layout, R.id.name_set_dialog_input, "星光王老板");
		TestSupport.waitUntil("nickname", () -> "星光王老板".equals(text(screen, R.id.name_set_text)));
		// The toast is read only after the name changed on screen, since it comes with the
		// server's reply.
		assertEquals("昵称修改成功", TestSupport.toast());
		assertEquals("星光王老板", assistant(id).get("assistant_name").asText());

		dialog(accounts, R.id.password_set_layout, R.id.old_pwd_dialog_input, PASSWORD, R.id.new_pwd_dialog_input, "abc12345",
				R.id.confirm_pwd_dialog_input, "abc12345");
		TestSupport.waitUntil("password", () -> "abc12345".equals(text(screen, R.id.password_set_text)));
		assertEquals("密码修改成功", TestSupport.toast());
		// The backend keeps the MD5 of the password, not the text.
		assertEquals(Backend.md5("abc12345"), assistant(id).get("assistant_pwd").asText());

		AlertDialog change = dialog(accounts, R.id.phone_set_layout, R.id.phone_update, newPhone);
		Button getCode = (Button) change.findViewById(R.id.get_vertify_phone);
		getCode.performClick();
		// The button changes and disables, and its toast shows, at the tap itself, before any
		// reply, so no wait is needed.
		assertEquals("已发送", getCode.getText().toString());
		assertFalse(getCode.isEnabled());
		assertEquals("短信已发送，请注意查收", ShadowToast.getTextOfLatestToast());
		// The code exists only once the server has handled the request, so it is read after this
		// wait.
		TestSupport.waitUntil("code sent", () -> Backend.verifyCode(newPhone) != null);
		((EditText) change.findViewById(R.id.verifyCode_phone)).setText(Backend.verifyCode(newPhone));
		change.findViewById(R.id.submit_phone).performClick();
		// The phone dialog closes only on success, so its closing marks the reply.
		TestSupport.waitUntil("phone changed", () -> !change.isShowing());
		assertEquals("号码修改成功！", TestSupport.toast());
		assertEquals(newPhone, text(screen, R.id.phone_set_text));
		// The new phone is also kept in the app's preferences.
		assertEquals(newPhone, PreferenceUtil.getString(accounts, "phoneNumber"));
		assertEquals(newPhone, assistant(id).get("phone_number").asText());
	}

	/**
	 * Fills the password dialog, presses its positive button and returns the toast the app showed.
	 */
	static String passwordMistake(UserAccountsSet accounts, String old, String fresh, String confirm) {
		dialog(accounts, R.id.password_set_layout, R.id.old_pwd_dialog_input, old, R.id.new_pwd_dialog_input, fresh,
				R.id.confirm_pwd_dialog_input, confirm);
		return TestSupport.toast();
	}

	@Test
	public void accountChangesKeepTheirRules() throws Exception {
		String phone = newPhone(), newPhone = newPhone();
		int id = newOwner(phone);
		UserAccountsSet accounts = accounts(phone);

		// Each rule only shows a toast; the final asserts check that none of these attempts
		// changed the owner on the backend.
		dialog(accounts, R.id.name_set_layout, R.id.name_set_dialog_input, "");
		assertEquals("昵称不能不空", TestSupport.toast());
		// Eleven characters, one over the limit of ten.
		dialog(accounts, R.id.name_set_layout, R.id.name_set_dialog_input, "一二三四五六七八九十一");
		assertEquals("昵称最多为10位", TestSupport.toast());

		assertEquals("旧密码不能为空", passwordMistake(accounts, "", "abc12345", "abc12345"));
		assertEquals("旧密码输入有误", passwordMistake(accounts, "654321", "abc12345", "abc12345"));
		// Five and fourteen characters, on either side of the six to twelve allowed.
		assertEquals("新密码为6-12位", passwordMistake(accounts, PASSWORD, "abc12", "abc12"));
		assertEquals("新密码为6-12位", passwordMistake(accounts, PASSWORD, "abc12345678910", "abc12345678910"));
		assertEquals("输入新密码不一致", passwordMistake(accounts, PASSWORD, "abc12345", "abc12346"));

		AlertDialog change = dialog(accounts, R.id.phone_set_layout, R.id.phone_update, "");
		change.findViewById(R.id.get_vertify_phone).performClick();
		assertEquals("手机号不能为空", TestSupport.toast());
		((EditText) change.findViewById(R.id.phone_update)).setText("1380000000");
		change.findViewById(R.id.get_vertify_phone).performClick();
		assertEquals("请输入正确的11位手机号码", TestSupport.toast());
		((EditText) change.findViewById(R.id.phone_update)).setText(newPhone);
		change.findViewById(R.id.submit_phone).performClick();
		assertEquals("请输入验证码", TestSupport.toast());
		((EditText) change.findViewById(R.id.verifyCode_phone)).setText("12345");
		change.findViewById(R.id.submit_phone).performClick();
		assertEquals("验证码为6位，请重新输入", TestSupport.toast());
		change.findViewById(R.id.get_vertify_phone).performClick();
		TestSupport.waitUntil("code sent", () -> Backend.verifyCode(newPhone) != null);
		((EditText) change.findViewById(R.id.verifyCode_phone)).setText(Backend.verifyCode(newPhone).equals("000000") ? "111111" : "000000");
		change.findViewById(R.id.submit_phone).performClick();
		// The wrong-code toast comes with the server's reply, so it is waited for.
		TestSupport.waitUntil("wrong code", () -> "验证码错误".equals(TestSupport.toast()));
		change.findViewById(R.id.cancel_phone).performClick();
		assertFalse(change.isShowing());

		assertEquals("店主" + phone.substring(7), assistant(id).get("assistant_name").asText());
		assertEquals(Backend.md5(PASSWORD), assistant(id).get("assistant_pwd").asText());
		assertEquals(phone, assistant(id).get("phone_number").asText());
	}

	static String row(ListView list, int position) {
		// A fresh row built with no view to reuse.
		View row = list.getAdapter().getView(position, null, list);
		// The four views joined by spaces; the add test's assertion shows they hold id, name,
		// password hash and phone in that order.
		return text(row, R.id.assistant_name) + " " + text(row, R.id.assistant_phone) + " " + text(row, R.id.assistant_date) + " "
				+ text(row, R.id.assistant_status);
	}

	/**
	 * Fills the dialog shown last, so the caller must open it first with the add button or a row
	 * click.
	 */
	static AlertDialog operatorDialog(UserAccountsSet accounts, String name, String password, String phone) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.assistant_name_dialog_input)).setText(name);
		((EditText) dialog.findViewById(R.id.assistant_pwd_dialog_input)).setText(password);
		((EditText) dialog.findViewById(R.id.assistant_phone_dialog_input)).setText(phone);
		dialog.findViewById(R.id.save_operator_info).performClick();
		return dialog;
	}

	@Test
	public void anOwnerAddsEditsAndDeletesAnOperator() throws Exception {
		String phone = newPhone(), operatorPhone = newPhone();
		int id = newOwner(phone);
		UserAccountsSet accounts = accounts(phone);
		ListView list = (ListView) accounts.findViewById(R.id.assistant_list);
		// The adapter is set only once the list has loaded from the server.
		TestSupport.waitUntil("operators", () -> list.getAdapter() != null);
		assertEquals(0, list.getAdapter().getCount());

		accounts.findViewById(R.id.add_assisstant).performClick();
		assertEquals("添加操作员", text(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), R.id.operator_register_text));
		AlertDialog add = operatorDialog(accounts, "小王", "654321", operatorPhone);
		TestSupport.waitUntil("added", () -> list.getAdapter().getCount() == 1);
		assertEquals("操作员添加成功！", TestSupport.toast());
		assertFalse(add.isShowing());
		ObjectNode operator;
		synchronized (Backend.class) {
			// The new operator is found by its phone, under the lock.
			operator = Backend.assistants.values().stream().filter(a -> a.get("phone_number").asText().equals(operatorPhone)).findFirst().get();
		}
		int operatorId = operator.get("assistant_id").asInt();
		// Type 2, a parent id naming the owner and the owner's shop id tie the operator to the
		// owner.
		assertEquals(2, operator.get("assistant_type").asInt());
		assertEquals(id, operator.get("assistant_parent_id").asInt());
		assertEquals(assistant(id).get("shop_id").asInt(), operator.get("shop_id").asInt());
		assertEquals(operatorId + " 小王 " + Backend.md5("654321") + " " + operatorPhone, row(list, 0));

		// A row click opens the same dialog in update mode, filled from the row.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("更新操作员信息", text(edit.getWindow().getDecorView(), R.id.operator_register_text));
		assertEquals("小王", text(edit.getWindow().getDecorView(), R.id.assistant_name_dialog_input));
		assertEquals(operatorPhone, text(edit.getWindow().getDecorView(), R.id.assistant_phone_dialog_input));
		operatorDialog(accounts, "王小明", "888888", operatorPhone);
		// The row shows the new name only after the server has answered.
		TestSupport.waitUntil("updated", () -> row(list, 0).startsWith(operatorId + " 王小明 "));
		assertEquals("操作员信息更新成功！", TestSupport.toast());
		assertEquals(Backend.md5("888888"), assistant(operatorId).get("assistant_pwd").asText());

		// The delete link is taken from a freshly built row, which carries the adapter's listener.
		list.getAdapter().getView(0, null, list).findViewById(R.id.assistant_detail).performClick();
		AlertDialog sure = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定删除吗?", shadowOf(sure).getMessage().toString());
		sure.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		TestSupport.pass(0);
		TestSupport.waitUntil("deleted", () -> list.getAdapter().getCount() == 0);
		assertEquals("删除成功", TestSupport.toast());
		// The operator is gone from the backend's map.
		assertNull(assistant(operatorId));
	}

	@Test
	public void anOperatorNeedsNameAndPasswordAndAPhoneAndOnlyOwnersManageOperators() throws Exception {
		String phone = newPhone();
		int id = newOwner(phone);
		UserAccountsSet accounts = accounts(phone);
		accounts.findViewById(R.id.add_assisstant).performClick();
		// These rules toast at once, before any request, so the shadow's text is read without
		// waiting.
		operatorDialog(accounts, "", "654321", "13700000000");
		assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
		operatorDialog(accounts, "小王", "", "13700000000");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		operatorDialog(accounts, "小王", "654321", "");
		assertEquals("绑定信息不能为空", ShadowToast.getTextOfLatestToast());
		AlertDialog add = operatorDialog(accounts, "小王", "654321", "1370000000");
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.cancel_operator_info).performClick();
		assertFalse(add.isShowing());
		synchronized (Backend.class) {
			// None of the refused attempts created an operator under this owner.
			assertTrue(Backend.assistants.values().stream().noneMatch(a -> a.get("assistant_parent_id").asInt() == id));
		}

		// The same screen seen by an operator: no add button and no change dialogs for the name or
		// phone.
		UserAccountsSet operator = accounts(OPERATOR);
		View screen = operator.getWindow().getDecorView();
		assertEquals("操作员", text(screen, R.id.role_text));
		assertEquals(View.GONE, screen.findViewById(R.id.add_assisstant).getVisibility());
		assertFalse(screen.findViewById(R.id.name_set_layout).hasOnClickListeners());
		assertFalse(screen.findViewById(R.id.phone_set_layout).hasOnClickListeners());
	}

	@Test
	public void settingsOpenTheHelperChatAndTheFaqAndShowTheVersion() {
		SystemSettingActivity settings = settings(OWNER);
		// The version the screen shows, in brackets.
		assertEquals("(1.0)", text(settings.getWindow().getDecorView(), R.id.version_text));
		settings.findViewById(R.id.chat_layout).performClick();
		Intent chat = shadowOf(settings).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat is opened with the helper's id and nickname as extras.
		assertEquals("200000", chat.getStringExtra("FRIENDID"));
		assertEquals("约歌小秘书", chat.getStringExtra("friendNickName"));

		settings.findViewById(R.id.question_layout).performClick();
		UserHelpQuestionSet faq = TestSupport.next(settings, UserHelpQuestionSet.class);
		assertEquals("4", faq.getIntent().getStringExtra("tag"));
		assertEquals(FAQ, shadowOf((WebView) faq.findViewById(R.id.user_help_question_web)).getLastLoadedUrl());
		settings.findViewById(R.id.developing_layout).performClick();
		// This row only shows a toast and starts nothing.
		assertEquals("开发中。。。", TestSupport.toast());

		SystemSettingActivity operator = settings(OPERATOR);
		operator.findViewById(R.id.chat_layout).performClick();
		assertEquals("您没有聊天权限！", TestSupport.toast());
		// An operator gets a toast instead of a chat.
		assertNull(shadowOf(operator).getNextStartedActivity());
	}

	@Test
	public void helpPagesLoadTheirAddresses() throws Exception {
		MainActivity main = TestSupport.login(OPERATOR, PASSWORD);
		main.findViewById(R.id.tab_mine).performClick();
		TestSupport.pass(0);
		main.findViewById(R.id.userHelpLayout).performClick();
		UserHelpSet help = TestSupport.next(main, UserHelpSet.class);
		// Each help row and the address its page must load.
		Object[][] pages = {{R.id.layout_question1, FAQ}, {R.id.layout_question2, FAQ}, {R.id.layout_question3, "http://www.songapp.example/"}};
		for (Object[] page : pages) {
			help.findViewById((Integer) page[0]).performClick();
			UserHelpQuestionSet shown = TestSupport.next(help, UserHelpQuestionSet.class);
			assertEquals(page[1], shadowOf((WebView) shown.findViewById(R.id.user_help_question_web)).getLastLoadedUrl());
			// The page's back button finishes it.
			shown.findViewById(R.id.question_set_back).performClick();
			assertTrue(shown.isFinishing());
		}
		// the FAQ address answers with the replacement's questions
		try (InputStream in = new URL(FAQ).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("如何添加操作员？"));
		}
		help.findViewById(R.id.btn_back).performClick();
		assertTrue(help.isFinishing());
	}

	@Test
	public void aNewerVersionDownloadsWithProgressAndInstallsAndNoneNewerSaysSo() throws Exception {
		// 300 KiB of bytes seeded with 7, so the download can be compared byte for byte.
		byte[] apk = new byte[300 * 1024];
		new Random(7).nextBytes(apk);
		File file = File.createTempFile("torlero-2.0", ".apk");
		Files.write(file.toPath(), apk);
		String url = new JSONObject(FileUploader.uploadFile(ApiUrls.uploadFileUrl, file)).getString("fromFileUrl");
		// A version newer than the app's (1.0) makes the check offer an update from the uploaded
		// file.
		Backend.upgradeVersion = "2.0";
		Backend.upgradeUrl = url;
		try {
			SystemSettingActivity settings = settings(OPERATOR);
			settings.findViewById(R.id.update_layout).performClick();
			// The offer comes after the version reply, so the wait is on a dialog with the update
			// title.
			TestSupport.waitUntil("update offered", () -> ShadowAlertDialog.getLatestAlertDialog() != null
					&& "软件更新".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
			AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
			assertTrue(shadowOf(offer).getMessage().toString().endsWith("检测到新版本，立即更新吗？"));
			offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Runs the work the tap posted, which opens the progress dialog.
			TestSupport.pass(0);

			AlertDialog download = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("下载进度", shadowOf(download).getTitle().toString());
			ProgressBar progress = (ProgressBar) download.findViewById(R.id.update_progress);
			Intent[] install = new Intent[1];
			// The install intent is sent once the download completes.
			TestSupport.waitUntil("install", () -> (install[0] = shadowOf(settings).getNextStartedActivity()) != null);
			assertEquals(Intent.ACTION_VIEW, install[0].getAction());
			assertEquals("application/vnd.android.package-archive", install[0].getType());
			File saved = new File(install[0].getData().getPath());
			// The file is saved under the last part of the download address.
			assertEquals(new File(url).getName(), saved.getName());
			assertTrue(Arrays.equals(apk, Files.readAllBytes(saved.toPath())));
			// At least 99, since the last progress step may not land exactly on 100.
			assertTrue(progress.getProgress() >= 99);
			TestSupport.waitUntil("download dialog closed", () -> !download.isShowing());

			// The same version as the app's gives a toast and no dialog: the dialog shown last is
			// still the download one.
			Backend.upgradeVersion = "1.0";
			settings.findViewById(R.id.update_layout).performClick();
			TestSupport.waitUntil("none newer", () -> "当前为最新版本".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(download, ShadowAlertDialog.getLatestAlertDialog());
		} finally {
			Backend.upgradeVersion = "";
			Backend.upgradeUrl = "";
		}
	}

	@Test
	public void accountRequestsTheServerDoesNotAnswerSaySo() throws Exception {
		String phone = newPhone(), newPhone = newPhone(), operatorPhone = newPhone();
		int id = newOwner(phone);
		String failed = "服务器异常,请稍后再试";
		// The original addresses, put back in the finally block.
		String list = ApiUrls.getAssistantsUrl, name = ApiUrls.updateAssistantNameUrl, password = ApiUrls.changePwdByPwdUrl,
				code = ApiUrls.genPhVerifyForChangePhoneUrl, bind = ApiUrls.updatePhoneUrl, add = ApiUrls.addAssistantUrl,
				delete = ApiUrls.deleteAssistantUrl;
		try {
			// Port 8090 becomes port 1, where this test expects each request to fail and the app
			// to show its failure toast.
			ApiUrls.getAssistantsUrl = list.replace(":8090", ":1");
			UserAccountsSet accounts = accounts(phone);
			TestSupport.waitUntil("operators failed", () -> failed.equals(TestSupport.toast()));
			// Restored at once so the following steps load normally.
			ApiUrls.getAssistantsUrl = list;

			ApiUrls.updateAssistantNameUrl = name.replace(":8090", ":1");
			// Clearing the toasts keeps an earlier identical failure toast from satisfying the
			// next wait.
			ShadowToast.reset();
			dialog(accounts, R.id.name_set_layout, R.id.name_set_dialog_input, "星光王老板");
			TestSupport.waitUntil("nickname failed", () -> failed.equals(TestSupport.toast()));

			ApiUrls.changePwdByPwdUrl = password.replace(":8090", ":1");
			ShadowToast.reset();
			dialog(accounts, R.id.password_set_layout, R.id.old_pwd_dialog_input, PASSWORD, R.id.new_pwd_dialog_input, "abc12345",
					R.id.confirm_pwd_dialog_input, "abc12345");
			TestSupport.waitUntil("password failed", () -> failed.equals(TestSupport.toast()));

			ApiUrls.genPhVerifyForChangePhoneUrl = code.replace(":8090", ":1");
			ApiUrls.updatePhoneUrl = bind.replace(":8090", ":1");
			AlertDialog change = dialog(accounts, R.id.phone_set_layout, R.id.phone_update, newPhone);
			ShadowToast.reset();
			change.findViewById(R.id.get_vertify_phone).performClick();
			TestSupport.waitUntil("code failed", () -> failed.equals(TestSupport.toast()));
			((EditText) change.findViewById(R.id.verifyCode_phone)).setText("123456");
			ShadowToast.reset();
			change.findViewById(R.id.submit_phone).performClick();
			TestSupport.waitUntil("phone failed", () -> failed.equals(TestSupport.toast()));
			// On failure the phone dialog stays open.
			assertTrue(change.isShowing());
			change.findViewById(R.id.cancel_phone).performClick();

			ApiUrls.addAssistantUrl = add.replace(":8090", ":1");
			accounts.findViewById(R.id.add_assisstant).performClick();
			ShadowToast.reset();
			AlertDialog operator = operatorDialog(accounts, "小王", "654321", operatorPhone);
			TestSupport.waitUntil("add failed", () -> failed.equals(TestSupport.toast()));
			assertTrue(operator.isShowing());
			// With the address restored, saving the same dialog again succeeds, so a failed add
			// can be retried.
			ApiUrls.addAssistantUrl = add;
			operator.findViewById(R.id.save_operator_info).performClick();
			ListView assistants = (ListView) accounts.findViewById(R.id.assistant_list);
			TestSupport.waitUntil("added", () -> assistants.getAdapter() != null && assistants.getAdapter().getCount() == 1);

			ApiUrls.deleteAssistantUrl = delete.replace(":8090", ":1");
			ShadowToast.reset();
			// The delete fails too, so the operator stays.
			assistants.getAdapter().getView(0, null, assistants).findViewById(R.id.assistant_detail).performClick();
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			TestSupport.waitUntil("delete failed", () -> failed.equals(TestSupport.toast()));
		} finally {
			ApiUrls.getAssistantsUrl = list;
			ApiUrls.updateAssistantNameUrl = name;
			ApiUrls.changePwdByPwdUrl = password;
			ApiUrls.genPhVerifyForChangePhoneUrl = code;
			ApiUrls.updatePhoneUrl = bind;
			ApiUrls.addAssistantUrl = add;
			ApiUrls.deleteAssistantUrl = delete;
		}
		// None of the failed requests changed the owner, and the operator exists exactly once:
		// added by the retry, never deleted.
		assertEquals("店主" + phone.substring(7), assistant(id).get("assistant_name").asText());
		assertEquals(Backend.md5(PASSWORD), assistant(id).get("assistant_pwd").asText());
		assertEquals(phone, assistant(id).get("phone_number").asText());
		synchronized (Backend.class) {
			assertEquals(1, Backend.assistants.values().stream().filter(a -> a.get("phone_number").asText().equals(operatorPhone)).count());
		}
	}
}
