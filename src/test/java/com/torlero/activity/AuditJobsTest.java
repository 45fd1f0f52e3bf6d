/*
 * Drives the shop audit screen end to end under Robolectric against the in-process Backend. A
 * login sends an unapproved owner to RegistNextActivity, and fill then works through the form,
 * answering the map, gallery, camera and crop requests through receiveResult. The tests read
 * Backend's maps under its class lock to check what was stored. The helpers share state through
 * the shadows: started drains the screen's queue of started intents, choose clicks in the latest
 * dialog, and crop expects the crop request to be the earliest intent left in that queue. The
 * location fields and the ApiUrls fields are static, so each test resets or restores them.
 */
package com.torlero.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.torlero.R;
import com.torlero.TestSupport;
import com.torlero.server.Backend;
import com.torlero.service.XmppApplication;
import com.torlero.util.ActionSheetDialog;
import com.torlero.util.ApiUrls;
import com.torlero.util.PreferenceUtil;
import com.torlero.util.ThemeColor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Submitting the shop for audit and submitting it again after a refusal. The device's gallery, camera and crop apps
 * answer through the screen's onActivityResult, as they do on a device; the map and the locate button get their
 * position from the Baidu stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AuditJobsTest {

	@Before
	public void start() throws Exception {
		// Set before any screen is built, because the photo steps write their files into the
		// screen's external files directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Backend.start();
		// no point chosen yet, as in a new process
		XmppApplication.longitude = null;
		// Both coordinates are static, so a point chosen in an earlier test would otherwise
		// satisfy a later test's check that no point has been chosen.
		XmppApplication.latitude = null;
	}

	/** Logs in as the owner of a shop that isn't approved, which brings the owner to the audit screen. */
	static RegistNextActivity logIn(String phone) {
		TestSupport.freshClicks();
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		TestSupport.type(login, R.id.login_et_user, phone);
		TestSupport.type(login, R.id.login_et_pwd, "123456");
		login.findViewById(R.id.btn_login).performClick();
		return TestSupport.next(login, RegistNextActivity.class);
	}

	/** What the screen started since last asked, first to last. */
	static List<Intent> started(Activity activity) {
		List<Intent> started = new ArrayList<>();
		// Each call removes an intent and hands back the newest first, so inserting at index 0
		// rebuilds the start order. The queue is left empty, and a second call made straight after
		// returns an empty list.
		for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
			started.add(0, i);
		}
		return started;
	}

	/** Picks an item of the photo chooser the screen shows. */
	static void choose(String item) {
		LinearLayout items = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
		for (int i = 0; i < items.getChildCount(); i++) {
			// Every child whose text matches is clicked, not only the first; the cast throws if a
			// child of the dialog's content layout is not a TextView.
			if (((TextView) items.getChildAt(i)).getText().toString().equals(item)) {
				items.getChildAt(i).performClick();
			}
		}
	}

	/** The crop app crops the picture the screen asks it to and returns it; then the screen uploads it. */
	static void crop(RegistNextActivity audit, Uri picture, String uploaded) {
		// This also drains the queue, so get(0) is the first intent started after the gallery or
		// camera answer, which must be the crop request for the same picture.
		Intent crop = started(audit).get(0);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(picture, crop.getData());
		// The cropped picture comes back as a bitmap under the extra "data". The screen uploads it
		// on its own, and the wait below ends on the toast that the upload reports, whether it
		// succeeded or failed.
		shadowOf(audit).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
		TestSupport.waitUntil(uploaded, () -> uploaded.equals(TestSupport.toast()));
	}

	/** Fills the form: the fields, a point on the map, the licence from the gallery and the shop's photo from the camera. */
	static void fill(RegistNextActivity audit, String name) throws Exception {
		TestSupport.type(audit, R.id.reg_shop_name, name);
		TestSupport.type(audit, R.id.reg_shop_address, "杭州市西湖区文二路8号");
		TestSupport.type(audit, R.id.reg_phone_number, "057188001234");
		TestSupport.type(audit, R.id.avg_price_edit, "90");
		TestSupport.type(audit, R.id.shop_introduce_edit, "新开的KTV");
		// Opening the map chooses a point by itself. The audit screen's label switching to the
		// chosen text shows the point has reached it, and only then is the map closed.
		audit.findViewById(R.id.map_layout).performClick();
		MapLocationActivity map = TestSupport.next(audit, MapLocationActivity.class);
		TextView point = (TextView) audit.findViewById(R.id.location_str_text);
		TestSupport.waitUntil("the point", () -> "已选".equals(point.getText().toString()));
		map.findViewById(R.id.ll_back).performClick();

		audit.findViewById(R.id.license_photo_label).performClick();
		choose("去相册选择");
		Intent pick = started(audit).get(0);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File picked = new File(audit.getExternalFilesDir(null), "licence.jpg");
		// The file has to exist at the URI the gallery returns, because crop asserts that the crop
		// request names this same URI.
		Files.write(picked.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
		shadowOf(audit).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		crop(audit, Uri.fromFile(picked), "营业执照上传成功");

		audit.findViewById(R.id.shop_avatar_label).performClick();
		choose("拍照");
		List<Intent> camera = started(audit);
		// the crop waits for the camera's picture
		assertEquals(1, camera.size());
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.get(0).getAction());
		// The camera writes to the URI the screen put in EXTRA_OUTPUT. The test therefore creates
		// the file there and answers with null data, as a camera that was given an output does.
		Uri shot = camera.get(0).getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(shot.getPath()).toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
		shadowOf(audit).receiveResult(camera.get(0), Activity.RESULT_OK, null);
		crop(audit, shot, "商家头像上传成功");
	}

	@Test
	public void aNewShopIsSubmittedThenSubmittedAgainAfterARefusal() throws Exception {
		String phone = "13711190021";
		// register returns the assistant id. The shop id is then read from that assistant's
		// record, and the record is read under the Backend class lock, like every other read of
		// Backend's maps here.
		int id = TestSupport.register(phone, "123456");
		int shopId;
		synchronized (Backend.class) {
			shopId = Backend.assistants.get(id).get("shop_id").asInt();
		}
		RegistNextActivity audit = logIn(phone);
		// auditTag "1" marks a first submission; after the refusal below the same login opens the
		// screen with "2".
		assertEquals("1", audit.getIntent().getStringExtra("auditTag"));
		fill(audit, "星河KTV");
		audit.findViewById(R.id.reg_shop_button).performClick();
		TestSupport.next(audit, MainActivity.class);
		assertEquals("提交审核成功", TestSupport.toast());
		synchronized (Backend.class) {
			ObjectNode shop = Backend.shops.get(shopId);
			assertEquals(1, shop.get("shop_status").asInt());
			assertEquals("星河KTV", shop.get("shop_name").asText());
			// The latitude stored is the one the map chose; the second test sees the same value in
			// XmppApplication.latitude.
			assertEquals("39.9087", shop.get("shop_latitude").asText());
			assertTrue(shop.get("shop_licence_photo").asText().startsWith("/licence/"));
			assertTrue(shop.get("s_photo_url").asText().startsWith("/head/"));
		}

		// Status 2 with a reason refuses the shop, so the next login shows the refusal toast and a
		// resubmission form.
		Backend.audit(shopId, 2, "照片不清楚");
		audit = logIn(phone);
		assertEquals("您的审核失败,请重新提交审核！", TestSupport.toast());
		assertEquals("2", audit.getIntent().getStringExtra("auditTag"));
		// A different name proves the resubmission overwrote the stored shop rather than leaving
		// the first one in place.
		fill(audit, "星河KTV文二路店");
		audit.findViewById(R.id.reg_shop_button).performClick();
		TestSupport.next(audit, MainActivity.class);
		assertEquals("重新提交审核成功", TestSupport.toast());
		synchronized (Backend.class) {
			// Resubmitting puts the status back to 1, the same value a first submission gives.
			assertEquals(1, Backend.shops.get(shopId).get("shop_status").asInt());
			assertEquals("星河KTV文二路店", Backend.shops.get(shopId).get("shop_name").asText());
		}
	}

	@Test
	public void theFormsChecksInOrderAndTheLocateButtonChoosesThePoint() {
		// Built directly with auditTag "1" and no login, since only the form's checks run here and
		// nothing reaches the server.
		RegistNextActivity audit = Robolectric.buildActivity(RegistNextActivity.class, new Intent().putExtra("auditTag", "1")).setup().get();
		// Each row holds a name, an address, an unused column and the expected toast. A click
		// reports only the first failing check, so the order of the rows pins the order of the
		// checks.
		String[][] steps = {
				{"", "", "", "企业名不能为空"},
				{"星河KTV", "", "", "地址不能为空"},
				{"星河KTV", "文二路8号", "", "您未选点"},
		};
		for (String[] s : steps) {
			TestSupport.type(audit, R.id.reg_shop_name, s[0]);
			TestSupport.type(audit, R.id.reg_shop_address, s[1]);
			audit.findViewById(R.id.reg_shop_button).performClick();
			assertEquals(s[3], TestSupport.toast());
		}
		// The locate button picks the point and also overwrites the address field with a
		// description of it, replacing the address typed above.
		audit.findViewById(R.id.palce_location_button).performClick();
		TextView point = (TextView) audit.findViewById(R.id.location_str_text);
		TestSupport.waitUntil("the located point", () -> "已选".equals(point.getText().toString()));
		assertEquals("纬度 39.908700, 经度 116.397500 附近", ((TextView) audit.findViewById(R.id.reg_shop_address)).getText().toString());
		assertEquals("39.9087", XmppApplication.latitude);

		// Name, address and point stay valid from above, so these rows reach the later checks.
		// Each row holds a phone, an average price and the toast: a price in words is rejected as
		// non-numeric, and once everything is valid the first missing item is the licence.
		steps = new String[][] {
				{"", "", "电话不能为空"},
				{"057188001234", "", "人均消费不能为空"},
				{"057188001234", "九十", "人均消费只能为数字"},
				{"057188001234", "90", "请上传营业执照"},
		};
		for (String[] s : steps) {
			TestSupport.type(audit, R.id.reg_phone_number, s[0]);
			TestSupport.type(audit, R.id.avg_price_edit, s[1]);
			audit.findViewById(R.id.reg_shop_button).performClick();
			assertEquals(s[2], TestSupport.toast());
		}
	}

	@Test
	public void failedUploadsAndAFailedSubmitSaySo() throws Exception {
		String phone = "13711190022";
		TestSupport.register(phone, "123456");
		String licence = ApiUrls.shopLicencePhotoUploadUrl, head = ApiUrls.shopHeadUploadUrl, apply = ApiUrls.applyAttestationUrl;
		RegistNextActivity audit;
		// Changing the port to 1 leaves these requests unanswered. The statics are restored as
		// soon as the screen exists because the screen keeps its own URL fields: this screen stays
		// unanswered, while later screens are not affected.
		ApiUrls.shopLicencePhotoUploadUrl = licence.replace(":8090", ":1");
		ApiUrls.shopHeadUploadUrl = head.replace(":8090", ":1");
		ApiUrls.applyAttestationUrl = apply.replace(":8090", ":1");
		try {
			audit = logIn(phone);
		} finally {
			ApiUrls.shopLicencePhotoUploadUrl = licence;
			ApiUrls.shopHeadUploadUrl = head;
			ApiUrls.applyAttestationUrl = apply;
		}
		audit.findViewById(R.id.license_photo_label).performClick();
		choose("去相册选择");
		File picked = new File(audit.getExternalFilesDir(null), "licence.jpg");
		Files.write(picked.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
		shadowOf(audit).receiveResult(started(audit).get(0), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		crop(audit, Uri.fromFile(picked), "营业执照上传失败");
		audit.findViewById(R.id.shop_avatar_label).performClick();
		choose("拍照");
		Intent camera = started(audit).get(0);
		Uri shot = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		Files.write(new File(shot.getPath()).toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
		shadowOf(audit).receiveResult(camera, Activity.RESULT_OK, null);
		crop(audit, shot, "商家头像上传失败");
		// After both failed uploads the wait dialog must be closed, not left spinning.
		assertFalse(audit.waitDialog.isShowing());

		// the photos go up once the server answers them; the submit still gets no answer
		audit.licenceUploadUrl = licence;
		audit.headUploadUrl = head;
		// Filling again uploads both photos through the reset fields, but the submit URL this
		// screen holds still gets no answer.
		fill(audit, "星河KTV新店");
		audit.findViewById(R.id.reg_shop_button).performClick();
		TestSupport.waitUntil("submit failed", () -> "服务器异常,请稍后再试".equals(TestSupport.toast()));
		assertFalse(audit.waitDialog.isShowing());
		// A failed submit starts no screen; started returns an empty list only if nothing was
		// queued.
		assertTrue(started(audit).isEmpty());
	}

	@Test
	public void actionSheetItemsTakeTheirThemeColors() {
		RegistNextActivity audit = Robolectric.buildActivity(RegistNextActivity.class, new Intent().putExtra("auditTag", "1")).setup().get();
		ActionSheetDialog sheet = new ActionSheetDialog(audit).build();
		for (ThemeColor color : ThemeColor.values()) {
			sheet.addItem(color.name(), color, position -> { });
		}
		sheet.show();
		LinearLayout items = (LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content);
		// The first three items are checked in ThemeColor's declaration order; any further
		// constants are added but not checked.
		int[] colors = {Color.parseColor("#037BFF"), Color.parseColor("#FD4A2E"), Color.BLACK};
		for (int i = 0; i < colors.length; i++) {
			assertEquals(colors[i], ((TextView) items.getChildAt(i)).getCurrentTextColor());
		}
	}

	@Test
	public void shopInfoTellsAShopWithoutAPointAndAnAnswerWithoutTheShop() throws Exception {
		// The shop id and user id go into preferences before ShopInfoActivity is built, so the
		// screen asks for this new shop.
		int id = TestSupport.register("13711190023", "123456");
		synchronized (Backend.class) {
			PreferenceUtil.putString(RuntimeEnvironment.getApplication(), "shopId", Backend.assistants.get(id).get("shop_id").asText());
		}
		PreferenceUtil.putString(RuntimeEnvironment.getApplication(), "userId", String.valueOf(id));
		// a new shop has chosen no point yet
		ShopInfoActivity shop = Robolectric.buildActivity(ShopInfoActivity.class).setup().get();
		TestSupport.waitUntil("shop info", () -> "审核状态：\t您未提交审核！".equals(shop.auditStatusText.getText().toString()));
		assertEquals("未选点", shop.shopPointText.getText().toString());

		// the server answers success but sends no shop
		String url = ApiUrls.getShopByIdUrl;
		ApiUrls.getShopByIdUrl = ApiUrls.getAssistantsUrl;
		try {
			Robolectric.buildActivity(ShopInfoActivity.class).setup();
			TestSupport.waitUntil("the error", () -> "服务器异常,请稍后再试".equals(TestSupport.toast()));
			// the server does not answer
			ApiUrls.getShopByIdUrl = url.replace(":8090", ":1");
			// Both failures end in the same toast, so clearing the toasts keeps the first one from
			// satisfying the second wait.
			ShadowToast.reset();
			Robolectric.buildActivity(ShopInfoActivity.class).setup();
			TestSupport.waitUntil("the failure", () -> "服务器异常,请稍后再试".equals(TestSupport.toast()));
		} finally {
			ApiUrls.getShopByIdUrl = url;
		}
	}
}
