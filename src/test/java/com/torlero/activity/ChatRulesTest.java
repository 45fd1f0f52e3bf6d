/*
 * Robolectric tests of the chat screen's rules and failure paths, sharing ChatJobsTest's phone
 * setup, owner account, Customer clients and helpers. Each test starts with startPhone and ends
 * with endProcess, so the static started stamp and the customer list are the same ones
 * ChatJobsTest uses. Texts carry started so this run's messages can be picked out of stored
 * history. The tests check that things stay undone: no chat for an account without it, no message
 * for a picture that can't be read or uploaded, no photo or voice without external storage, and no
 * stored row for an incomplete body.
 */
package com.torlero.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.torlero.R;
import com.torlero.TestSupport;
import com.torlero.activity.ChatJobsTest.Customer;
import com.torlero.entity.ChatMessage;
import com.torlero.server.Backend;
import com.torlero.service.XmppApplication;
import com.torlero.service.XmppConnectionManager;
import com.torlero.util.ApiUrls;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.io.File;
import java.util.List;

import static com.torlero.activity.ChatJobsTest.OWNER;
import static com.torlero.activity.ChatJobsTest.PASSWORD;
import static com.torlero.activity.ChatJobsTest.chatWith;
import static com.torlero.activity.ChatJobsTest.shown;
import static com.torlero.activity.ChatJobsTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules and error paths the chat jobs rest on (see ChatJobsTest for the phone and the customers). */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChatRulesTest {

	@Before
	public void start() throws Exception {
		ChatJobsTest.startPhone();
	}

	@After
	public void leave() {
		ChatJobsTest.endProcess();
	}

	@Test
	public void anOperatorHasNoChat() {
		// This second account gets no chat connection.
		TestSupport.login("13800000002", PASSWORD);
		assertFalse(XmppConnectionManager.isConnected());
		int orderId;
		synchronized (Backend.class) {
			// Any order in a chat-opening status will do, whatever its customer.
			orderId = Backend.orders.values().stream().filter(o -> ChatJobsTest.OPENS_CHAT.contains(o.path("orders_status").asInt())).findFirst().get().path("orders_id").asInt();
		}
		OrderDetailsActivity order = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent().putExtra("orderId", orderId + "")).setup().get();
		TestSupport.waitUntil("order details", () -> order.friendId != null);
		order.findViewById(R.id.orders_details_primary_button).performClick();
		// A toast replaces the chat, and no activity is started.
		assertEquals("您没有聊天权限！", TestSupport.toast());
		assertNull(shadowOf(order).getNextStartedActivity());

		SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		settings.findViewById(R.id.chat_layout).performClick();
		assertEquals("您没有聊天权限！", TestSupport.toast());
		assertNull(shadowOf(settings).getNextStartedActivity());
	}

	@Test
	public void theSendKeyShowsOnlyWhileThereIsText() throws Exception {
		TestSupport.login(OWNER, PASSWORD);
		ChatActivity chat = chatWith(new Customer("10001", "小明"));
		assertFalse(chat.findViewById(R.id.sendButton).isShown());
		// A single space already counts as text.
		TestSupport.type(chat, R.id.inputEditText, " ");
		assertTrue(chat.findViewById(R.id.sendButton).isShown());
		assertFalse(chat.findViewById(R.id.moreButton).isShown());
		TestSupport.type(chat, R.id.inputEditText, "");
		assertFalse(chat.findViewById(R.id.sendButton).isShown());
		assertTrue(chat.findViewById(R.id.moreButton).isShown());
	}

	@Test
	public void theDeleteKeyRemovesOneCharacterOrNothingAtTheStart() throws Exception {
		TestSupport.login(OWNER, PASSWORD);
		ChatActivity chat = chatWith(new Customer("10001", "小明"));
		chat.findViewById(R.id.emojiButton).performClick();
		GridView page = chat.expressionGrids.get(0);
		EditText input = chat.findViewById(R.id.inputEditText);
		// Eight characters with the cursor at the end.
		input.setText("[f001]ab");
		input.setSelection(8);
		// Cell 20 is the delete key; no token ends at the cursor, so only b goes.
		page.performItemClick(null, 20, 20);
		assertEquals("[f001]a", input.getText().toString());
		// With nothing before the cursor, delete leaves the text unchanged.
		input.setSelection(0);
		page.performItemClick(null, 20, 20);
		assertEquals("[f001]a", input.getText().toString());
	}

	@Test
	public void aCancelledOrUnreadablePictureSendsNothing() throws Exception {
		TestSupport.login(OWNER, PASSWORD);
		Customer xiaoming = new Customer("10001", "小明");
		ChatActivity chat = chatWith(xiaoming);
		chat.findViewById(R.id.moreButton).performClick();
		chat.findViewById(R.id.pickImageButton).performClick();
		// Both pick and capture come back cancelled.
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		chat.findViewById(R.id.takePhotoButton).performClick();
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
		// The loading dialog must never appear for a cancelled picture.
		assertFalse(chat.loadingHelper.isShowing());
		// a picture from an app whose content the phone can't read
		chat.findViewById(R.id.pickImageButton).performClick();
		shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://com.example.gone/pictures/7")));
		assertEquals("图片没找到", TestSupport.toast());
		assertFalse(chat.loadingHelper.isShowing());
		// a gallery that has no row for the picture, or gives no file path for it
		ShadowContentResolver.registerProviderInternal("media", new ChatJobsTest.Gallery() {
			public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
				// Only an _id column: picture 7 gets no row, and picture 8 gets a row with no DATA
				// column.
				MatrixCursor c = new MatrixCursor(new String[] {"_id"});
				if (uri.getLastPathSegment().equals("8")) {
					c.addRow(new Object[] {8});
				}
				return c;
			}
		});
		for (String picture : new String[] {"7", "8"}) {
			// Cleared so that each round reads its own toast.
			ShadowToast.reset();
			chat.findViewById(R.id.pickImageButton).performClick();
			shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
					new Intent().setData(Uri.parse("content://media/external/images/media/" + picture)));
			assertEquals("图片没找到", TestSupport.toast());
			assertFalse(chat.loadingHelper.isShowing());
		}

		TestSupport.type(chat, R.id.inputEditText, "只有这句" + started);
		chat.findViewById(R.id.sendButton).performClick();
		// next returns the oldest queued body, so the text arriving first shows that no failed
		// pick sent a notice.
		assertEquals("只有这句" + started, xiaoming.next().getString("fromTextContent"));
	}

	@Test
	public void aPictureWhoseUploadFailsSaysSo() throws Exception {
		TestSupport.login(OWNER, PASSWORD);
		ChatActivity chat = chatWith(new Customer("10001", "小明"));
		String upload = ApiUrls.uploadFileUrl;
		// Port 8090 becomes 1, so the upload fails; the static URL is restored in finally, since
		// later tests in the same JVM read it.
		ApiUrls.uploadFileUrl = upload.replace(":8090", ":1");
		try {
			chat.findViewById(R.id.moreButton).performClick();
			chat.findViewById(R.id.takePhotoButton).performClick();
			Intent capture = shadowOf(chat).getNextStartedActivity();
			ChatJobsTest.photo(new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), Color.RED);
			shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
			// The dialog is up as the upload starts, and must close when it fails.
			assertTrue(chat.loadingHelper.isShowing());
			TestSupport.waitUntil("failure shown", () -> !chat.loadingHelper.isShowing());
			assertEquals("图片发送失败", TestSupport.toast());
		} finally {
			ApiUrls.uploadFileUrl = upload;
		}
	}

	@Test
	public void withoutAnSdCardNoPhotoOrVoiceIsTaken() throws Exception {
		// Overrides startPhone's mounted state before the app starts.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		TestSupport.login(OWNER, PASSWORD);
		ChatActivity chat = chatWith(new Customer("10001", "小明"));
		chat.findViewById(R.id.moreButton).performClick();
		chat.findViewById(R.id.takePhotoButton).performClick();
		assertEquals("请检查手机SD卡 !", TestSupport.toast());
		assertNull(shadowOf(chat).getNextStartedActivity());
		chat.findViewById(R.id.voiceToggleButton).performClick();
		// The voice toast has no space before the exclamation mark, unlike the photo toast, and
		// the comparison is exact.
		assertEquals("请检查手机SD卡!", TestSupport.toast());
	}

	@Test
	public void pullingDownWithNothingOlderClosesTheHeaderAgain() throws Exception {
		TestSupport.login(OWNER, PASSWORD);
		// The secretary chat has no history to load.
		SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		settings.findViewById(R.id.chat_layout).performClick();
		ChatActivity chat = TestSupport.next(settings, ChatActivity.class);
		ListView list = chat.findViewById(R.id.messageListView);
		// The header is the parent of xlistview_header_content.
		View header = (View) list.findViewById(R.id.xlistview_header_content).getParent();
		ChatJobsTest.pullDown(list);
		// The pull must open the header.
		assertTrue(header.getHeight() > 0);
		TestSupport.pass(2500);
		// the header slides back as the screen's frames are drawn
		View screen = chat.getWindow().getDecorView();
		// One full draw of the window onto an offscreen ARGB_8888 bitmap of its size.
		screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
		TestSupport.waitUntil("header closed", () -> header.getHeight() == 0);
		// Nothing older was loaded.
		assertEquals(0, shown(chat).size());
	}

	@Test
	public void incompleteMessagesAreDroppedAndAPictureNotFetchedWaits() throws Exception {
		TestSupport.login(OWNER, PASSWORD);
		Customer ajie = new Customer("10003", "阿杰");
		String count = XmppApplication.chatDb.getNewCountByMessageId("10003");
		// A null count counts as 0.
		int before = count == null ? 0 : Integer.parseInt(count);
		// a picture's notice without addresses, a text without its sender, a text whose body lacks its last key, a text
		// that is no JSON, a picture the server doesn't have, then a text
		ajie.says(1, "", "", "", "");
		// A sender id blanked to the empty string.
		ajie.send(ajie.body(0, "无名" + started, "", "", "").put("fromUserId", ""));
		JSONObject partial = ajie.body(0, "缺键" + started, "", "", "");
		// The last key, fromFileUrl_l1, is taken out.
		partial.remove("fromFileUrl_l1");
		ajie.send(partial);
		// A raw string, bypassing body and send, which always build JSON.
		ajie.xmpp.getChatManager().createChat("ass1@openfireserver", null).sendMessage("不是JSON" + started);
		ajie.says(1, "", "/chat/gone-" + started + ".jpg", "/chat/gone-" + started + "_l1.jpg", "");
		ajie.says(0, "好的" + started, "", "", "");
		TestSupport.waitUntil("text stored", () -> XmppApplication.chatDb.getChatRecords("10003", 0, 1).stream().anyMatch(m -> ("好的" + started).equals(m.getFromTextContent())));
		// Only the missing picture and the final text are counted, two in all.
		assertEquals(before + 2 + "", XmppApplication.chatDb.getNewCountByMessageId("10003"));

		ChatActivity chat = chatWith(ajie);
		List<String> rows = shown(chat);
		// The missing picture sits just before the text, showing the loading text.
		assertEquals("图片加载中...", rows.get(rows.size() - 2));
		assertEquals("好的" + started, rows.get(rows.size() - 1));
		assertFalse(rows.contains("无名" + started));
		assertFalse(rows.contains("缺键" + started));
		ListView list = chat.findViewById(R.id.messageListView);
		View picture = list.getAdapter().getView(list.getCount() - list.getFooterViewsCount() - 2, null, list);
		// A picture that was never fetched gets no click listener.
		assertFalse(picture.findViewById(R.id.imageContent).hasOnClickListeners());
		// a message without a body is no message of the app's either
		assertNull(ChatMessage.analyseMsgBody(null));
	}
}
