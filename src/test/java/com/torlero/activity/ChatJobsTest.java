package com.torlero.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Process;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.torlero.R;
import com.torlero.TestSupport;
import com.torlero.adapter.MessageListAdapter;
import com.torlero.entity.MessageEntity;
import com.torlero.imgbrowser.activity.ImagePagerActivity;
import com.torlero.server.Backend;
import com.torlero.service.XmppApplication;
import com.torlero.service.XmppConnectionManager;
import com.torlero.util.ApiUrls;
import com.torlero.util.FileUploader;
import com.torlero.util.RecordButton;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat jobs between the shop's owner (assistant 1, chat account ass1) and a customer, whose phone is played by a
 * second chat client on the replacement's customer accounts. The app starts on a device whose SD card is mounted.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class ChatJobsTest {

	/**
	 * The owner's login; the customers sign in to the chat server with Backend.md5 of the same
	 * PASSWORD.
	 */
	static final String OWNER = "13800000001", PASSWORD = "123456";
	/** The order statuses whose details open the chat with the order's customer. */
	static final List<Integer> OPENS_CHAT = Arrays.asList(2, 4, 5, 6, 8);
	/**
	 * Wall-clock stamp set in startPhone before any customer connects; customers ignore bodies
	 * stamped earlier, and tests append it to texts so this run's messages can be told from
	 * history stored by earlier runs.
	 */
	static long started;
	/**
	 * Each Customer adds itself here once it has logged in, so endProcess can disconnect it; the
	 * list is static and is cleared after every test so connections don't carry into the next one.
	 */
	static final List<Customer> customers = new ArrayList<>();

	@Before
	public void start() throws Exception {
		startPhone();
	}

	@After
	public void leave() {
		endProcess();
	}

	/** The phone's SD card is mounted before the app starts (the app starts with the first screen a test opens). */
	static void startPhone() throws Exception {
		// Set before the first screen is built; withoutAnSdCardNoPhotoOrVoiceIsTaken overrides it
		// with MEDIA_REMOVED after this has run.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Backend.start();
		// Taken after Backend.start, so every body a customer sends in this test carries a stamp
		// at or above it.
		started = System.currentTimeMillis();
	}

	/** The app's process ends with the test, and with it the app's chat connection; the customers put their phones away. */
	static void endProcess() {
		// The app's connection goes first, then every customer's; clearing the list afterwards
		// keeps a later test from disconnecting them again.
		XmppConnectionManager.disconnect();
		customers.forEach(c -> c.xmpp.disconnect());
		customers.clear();
	}

	/** A customer's phone: the customers' app signed in to the chat server as user_id with the md5 of the password. */
	static final class Customer {
		final String id, nick;
		final XMPPConnection xmpp;
		/**
		 * Filled from the chat library's listener thread and drained by next on the test thread,
		 * hence a thread-safe queue.
		 */
		final LinkedBlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();
		/**
		 * Last fromSendTimeStamp this customer used; zero until its first body.
		 */
		long sent;

		Customer(String id, String nick) throws Exception {
			this.id = id;
			this.nick = nick;
			// Plain connection with SASL and TLS off, unlike the app's own connection, which the
			// text test checks uses TLS and SASL.
			ConnectionConfiguration c = new ConnectionConfiguration("127.0.0.1", 5222, "openfireserver");
			c.setSASLAuthenticationEnabled(false);
			c.setSecurityMode(ConnectionConfiguration.SecurityMode.disabled);
			xmpp = new XMPPConnection(c);
			xmpp.connect();
			// messages stored for this account by earlier runs are left out
			xmpp.addPacketListener(p -> {
				try {
					JSONObject body = new JSONObject(((Message) p).getBody());
					if (body.getLong("fromSendTimeStamp") >= started) {
						received.add(body);
					}
				} catch (Exception e) {
					// A body that is not JSON or lacks fromSendTimeStamp ends in an AssertionError
					// thrown on the listener's thread instead of being dropped quietly.
					throw new AssertionError(e);
				}
			}, new PacketTypeFilter(Message.class));
			xmpp.login(id, Backend.md5(PASSWORD));
			// Added only after login succeeds, so a customer whose connect or login throws is
			// never in the list.
			customers.add(this);
		}

		/** Sends the app's JSON body to the shop's owner, as the customers' app does. */
		void says(int contentType, String text, String fileUrl, String thumbUrl, String audioLen) throws Exception {
			// The tests use contentType 0 for text, 1 for a picture and 2 for voice; fields a type
			// doesn't use are passed as empty strings.
			send(body(contentType, text, fileUrl, thumbUrl, audioLen));
		}

		/**
		 * ChatRulesTest edits or removes keys of the returned body before send to produce
		 * incomplete messages.
		 */
		JSONObject body(int contentType, String text, String fileUrl, String thumbUrl, String audioLen) throws Exception {
			// Keeps stamps strictly increasing: with sent at 1000 and the clock also at 1000 the
			// next stamp is 1001, so two bodies built in the same millisecond still differ.
			sent = Math.max(sent + 1, System.currentTimeMillis());
			return new JSONObject().put("toId", "ass1").put("fromUserId", id).put("fromHeadUrl", "/avatar/" + id + ".jpg")
					.put("fromNickName", nick).put("fromSendTimeStamp", sent).put("toIdType", 0).put("fromLocation_x", 0)
					.put("fromLocation_y", 0).put("fromContentType", contentType).put("fromTextContent", text)
					.put("fromAudioTimeLen", audioLen).put("fromFileName", "").put("fromFileSize", "")
					.put("fromFileUrl", fileUrl).put("fromFileUrl_l1", thumbUrl);
		}

		void send(JSONObject body) throws Exception {
			// A new chat object for each message, with no listener of its own, because replies are
			// caught by the connection-wide packet listener.
			xmpp.getChatManager().createChat("ass1@openfireserver", null).sendMessage(body.toString());
		}

		/**
		 * Waits through TestSupport.waitUntil until a body is queued, then takes the oldest, so
		 * bodies come back in arrival order; only the test thread drains the queue, so poll can't
		 * come back empty.
		 */
		JSONObject next() {
			TestSupport.waitUntil("a message to customer " + id, () -> !received.isEmpty());
			return received.poll();
		}
	}

	/** The chat screen as the sessions tab opens it. */
	static ChatActivity chatWith(Customer c) {
		// Needs XmppApplication.instance, so every test calls it only after TestSupport.login.
		Intent intent = new Intent(XmppApplication.instance, ChatActivity.class).putExtra("FRIENDID", c.id)
				.putExtra("friendNickName", c.nick).putExtra("friendHeadUrl", "/avatar/" + c.id + ".jpg");
		// setup runs the activity through create, start and resume, so the list has been filled by
		// the time it is returned.
		return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
	}

	/** What each row of the chat list shows in its text bubble. */
	static List<String> shown(ChatActivity chat) {
		List<String> rows = new ArrayList<>();
		ListView list = chat.findViewById(R.id.messageListView);
		// Skips header rows (the pull-down header) and footers; picture and voice rows are
		// included with whatever their textContent holds.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			// Each row is drawn fresh with a null convertView, so no recycled state leaks into the
			// text read.
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.textContent)).getText().toString());
		}
		return rows;
	}

	/** The row of the last message in the chat list, as drawn. */
	static View lastRow(ChatActivity chat) {
		ListView list = chat.findViewById(R.id.messageListView);
		// With one header, 15 messages and one footer, getCount is 17 and the index is 17 - 1 - 1
		// = 15, the last message row.
		return list.getAdapter().getView(list.getCount() - list.getFooterViewsCount() - 1, null, list);
	}

	static void pressBack(ChatActivity chat) {
		chat.findViewById(R.id.chatBackText).performClick();
		// The back text must finish the activity; the caller then opens the next chat from another
		// screen.
		assertTrue(chat.isFinishing());
	}

	/** A photo as a phone's camera stores it. */
	static File photo(File file, Color color) throws Exception {
		// Creates missing folders such as DCIM/Camera first, since ImageIO.write doesn't.
		file.getParentFile().mkdirs();
		// 1280 by 960 is 4:3, the ratio aReceivedPictureOpensFullScreen checks on the full-screen
		// bitmap.
		BufferedImage image = new BufferedImage(1280, 960, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < 1280; x++) {
			for (int y = 0; y < 960; y++) {
				// x / 5 runs up to 255 and is shifted into the green byte, while y / 4 runs up to
				// 239 in the blue byte; at x 640, y 480 the mask is 0x8078, so the JPEG is not one
				// flat colour.
				image.setRGB(x, y, color.getRGB() ^ (x / 5 << 8 | y / 4));
			}
		}
		ImageIO.write(image, "jpg", file);
		return file;
	}

	/** The finger, at the top of the list, pulls it down and lets go. */
	static void pullDown(ListView list) {
		// Brings the list to its top and pauses with TestSupport.pass between events, so each move
		// is seen as a separate step of the drag.
		list.setSelection(0);
		TestSupport.pass(20);
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		// Ten moves, from y 140 to 500 in steps of 40, ending 400 pixels below the down point.
		for (int y = 140; y <= 500; y += 40) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, y, MotionEvent.ACTION_MOVE, 100, y, 0));
			TestSupport.pass(20);
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 600, MotionEvent.ACTION_UP, 100, 500, 0));
	}

	static byte[] download(String path) throws Exception {
		// Fetches the path from the server's resource address; readAllBytes needs Java 9 or later.
		try (InputStream in = new URL(ApiUrls.resourceUrl + path).openStream()) {
			return in.readAllBytes();
		}
	}

	@Test
	public void openChatFromSessionsMeetOrderAndSettingsShowsStoredHistory() throws Exception {
		// The main screen is kept as the parent of the details screens opened below.
		MainActivity main = TestSupport.login(OWNER, PASSWORD);
		Customer xiaoyu = new Customer("10002", "晓雨");
		// started makes the text unique, so the session row matched below is this run's
		// conversation.
		String text = "我到门口了" + started;
		xiaoyu.says(0, text, "", "", "");

		// the sessions tab lists the conversation; tapping it opens the chat with the stored message
		main.findViewById(R.id.tab_findyou).performClick();
		TestSupport.waitUntil("sessions tab", () -> main.findViewById(R.id.message_list) != null);
		ListView sessions = main.findViewById(R.id.message_list);
		// A one-element array lets the lambda record the index; if several rows match, the last
		// one wins.
		int[] row = {-1};
		TestSupport.waitUntil("session row", () -> {
			for (int i = 0; i < sessions.getCount(); i++) {
				if (text.equals(((MessageEntity) sessions.getItemAtPosition(i)).lastContent)) {
					row[0] = i;
				}
			}
			return row[0] >= 0;
		});
		// Passes the found position as both position and id, with no view.
		sessions.performItemClick(null, row[0], row[0]);
		ChatActivity chat = TestSupport.next(main, ChatActivity.class);
		assertEquals("晓雨", ((TextView) chat.findViewById(R.id.chatTitleText)).getText().toString());
		// The customer's text was stored before the chat opened, so it must already be the last
		// row.
		assertEquals(text, shown(chat).get(shown(chat).size() - 1));
		pressBack(chat);

		// the details of the customer's meet
		ObjectNode meet;
		ObjectNode order;
		// Both maps are read while holding the Backend class lock; findFirst().get() throws if the
		// backend data has no meet for user 10002 or no order of that user in an OPENS_CHAT
		// status.
		synchronized (Backend.class) {
			meet = Backend.meets.values().stream().filter(m -> m.path("user_id").asInt() == 10002).findFirst().get();
			order = Backend.orders.values().stream().filter(o -> o.path("user_id").asInt() == 10002 && OPENS_CHAT.contains(o.path("orders_status").asInt())).findFirst().get();
		}
		MeetDetailsActivity details = Robolectric.buildActivity(MeetDetailsActivity.class, new Intent(main, MeetDetailsActivity.class)
				.putExtra("meetId", meet.path("meet_id").asText()).putExtra("meetLatitude", "30.279").putExtra("meetLongitude", "120.13"))
				.setup().get();
		// Waiting for the nickname means the meet has loaded before the chat button is pressed.
		TestSupport.waitUntil("meet details", () -> "晓雨".equals(((TextView) details.findViewById(R.id.meet_details_nickname)).getText().toString()));
		details.findViewById(R.id.meet_details_chat).performClick();
		chat = TestSupport.next(details, ChatActivity.class);
		// The meet screen must pass the customer's id and avatar path on to the chat.
		assertEquals("10002", chat.getIntent().getStringExtra("FRIENDID"));
		assertEquals("/avatar/10002.jpg", chat.getIntent().getStringExtra("friendHeadUrl"));
		assertEquals(text, shown(chat).get(shown(chat).size() - 1));
		pressBack(chat);

		// the details of the customer's order (paid, or being cancelled by the shop)
		OrderDetailsActivity orderDetails = Robolectric.buildActivity(OrderDetailsActivity.class, new Intent(main, OrderDetailsActivity.class)
				.putExtra("orderId", order.path("orders_id").asText())).setup().get();
		// friendId is filled once the order has loaded; the button is pressed only after that.
		TestSupport.waitUntil("order details", () -> orderDetails.friendId != null);
		orderDetails.findViewById(R.id.orders_details_primary_button).performClick();
		chat = TestSupport.next(orderDetails, ChatActivity.class);
		assertEquals("晓雨", ((TextView) chat.findViewById(R.id.chatTitleText)).getText().toString());
		assertEquals(text, shown(chat).get(shown(chat).size() - 1));
		pressBack(chat);

		// the settings' helper chat with the app's secretary, who has written nothing yet
		SystemSettingActivity settings = Robolectric.buildActivity(SystemSettingActivity.class).setup().get();
		settings.findViewById(R.id.chat_layout).performClick();
		chat = TestSupport.next(settings, ChatActivity.class);
		// The secretary's chat account is 200000.
		assertEquals("200000", chat.getIntent().getStringExtra("FRIENDID"));
		assertEquals("约歌小秘书", ((TextView) chat.findViewById(R.id.chatTitleText)).getText().toString());
		// Expects no rows, since the secretary has never written in this history.
		assertEquals(0, shown(chat).size());
	}

	@Test
	public void sendTextWithEmojiReachesTheCustomerAndIsStoredAndShown() throws Exception {
		TestSupport.login(OWNER, PASSWORD);
		Customer xiaoming = new Customer("10001", "小明");
		ChatActivity chat = chatWith(xiaoming);
		// The [f001] token is the form in which an emoji travels in the text.
		String text = "欢迎光临[f001]" + started;
		TestSupport.type(chat, R.id.inputEditText, text);
		// Typing swaps the more button for the send button.
		assertTrue(chat.findViewById(R.id.sendButton).isShown());
		assertFalse(chat.findViewById(R.id.moreButton).isShown());
		chat.findViewById(R.id.sendButton).performClick();

		JSONObject got = xiaoming.next();
		// it went over TLS, signed in with SASL
		assertTrue(XmppConnectionManager.getConnection().isUsingTLS());
		assertTrue(XmppConnectionManager.getConnection().getSASLAuthentication().isAuthenticated());
		assertEquals(text, got.getString("fromTextContent"));
		// The body goes from ass1 to the customer's id, under the shop's nickname.
		assertEquals("ass1", got.getString("fromUserId"));
		assertEquals("10001", got.getString("toId"));
		assertEquals("星光KTV", got.getString("fromNickName"));
		assertEquals(0, got.getInt("fromContentType"));
		// The input is cleared once the message is sent.
		assertEquals("", ((EditText) chat.findViewById(R.id.inputEditText)).getText().toString());

		TestSupport.waitUntil("sent row", () -> shown(chat).contains(text));
		Spanned bubble = (Spanned) ((TextView) lastRow(chat).findViewById(R.id.textContent)).getText();
		// The emoji token is drawn as exactly one ImageSpan in the bubble.
		assertEquals(1, bubble.getSpans(0, bubble.length(), ImageSpan.class).length);
		// stored: the chat opened again shows it, and the sessions tab has it as the last message
		List<String> again = shown(chatWith(xiaoming));
		assertEquals(text, again.get(again.size() - 1));
		// The sessions table keys a conversation by the customer's id in messageId.
		assertTrue(XmppApplication.chatDb.getMessageEntities().stream().anyMatch(e -> "10001".equals(e.messageId) && text.equals(e.lastContent)));
	}

	@Test
	public void emojiFromThePagesIsInsertedAndDeletedAsWholeTokens() throws Exception {
		TestSupport.login(OWNER, PASSWORD);
		ChatActivity chat = chatWith(new Customer("10001", "小明"));
		EditText input = chat.findViewById(R.id.inputEditText);
		chat.findViewById(R.id.emojiButton).performClick();
		ViewPager pager = chat.findViewById(R.id.expressionPager);
		assertTrue(pager.isShown());
		// The emoji pager has seven pages.
		assertEquals(7, pager.getAdapter().getCount());

		GridView page0 = chat.expressionGrids.get(0), page1 = chat.expressionGrids.get(1);
		// The pager attaches its pages lazily; clicking a cell of a page that isn't attached yet
		// would test nothing.
		TestSupport.waitUntil("first pages shown", () -> page0.getParent() == pager && page1.getParent() == pager);
		// Cell 1 of page 0 gives [f001] and cell 0 of page 1 gives [f020], so cell c of page p
		// gives token 20 * p + c, and cell 20 is the delete key.
		page0.performItemClick(null, 1, 1);
		pager.setCurrentItem(1);
		// Switching to page 1 marks its tab icon with the selected drawable.
		assertEquals(R.drawable.ic_chat_expression_select_selected,
				shadowOf(((ImageView) chat.findViewById(R.id.expressionTabIcon1)).getDrawable()).getCreatedFromResId());
		page1.performItemClick(null, 0, 0);
		assertEquals("[f001][f020]", input.getText().toString());
		// Twelve characters hold two six-character tokens, each drawn as its own ImageSpan.
		assertEquals(2, input.getText().getSpans(0, 12, ImageSpan.class).length);

		// the delete key (each page's last cell) removes the whole token before the cursor, here the first one
		input.setSelection(6);
		// The cursor sits right after the first token, so delete removes [f001] whole rather than
		// one bracket.
		page1.performItemClick(null, 20, 20);
		assertEquals("[f020]", input.getText().toString());
		// What remains, [f020], is six characters long, so selection 6 is its end.
		input.setSelection(6);
		page1.performItemClick(null, 20, 20);
		assertEquals("", input.getText().toString());
	}

	@Test
	public void picturesFromTheGalleryAndTheCameraAreSavedThumbnailedUploadedAndSent() throws Exception {
		TestSupport.login(OWNER, PASSWORD);
		Customer xiaoming = new Customer("10001", "小明");
		ChatActivity chat = chatWith(xiaoming);
		// the phone's gallery: a picture in the media store
		File picture = photo(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera/IMG_" + started + ".jpg"), Color.ORANGE);
		ShadowContentResolver.registerProviderInternal("media", new Gallery() {
			public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
				MatrixCursor c = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
				c.addRow(new Object[] {picture.getPath()});
				return c;
			}
		});

		chat.findViewById(R.id.moreButton).performClick();
		assertTrue(chat.findViewById(R.id.morePanel).isShown());
		chat.findViewById(R.id.pickImageButton).performClick();
		// The pick intent is only queued by the shadow; no gallery runs, and the result is
		// delivered by hand.
		Intent pick = shadowOf(chat).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		assertEquals("image/*", pick.getType());
		// The id 42 doesn't matter, since the query ignores the URI.
		shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/42")));
		checkPictureSent(chat, xiaoming);

		// the phone's camera writes its photo to the file the app names
		chat.findViewById(R.id.moreButton).performClick();
		chat.findViewById(R.id.takePhotoButton).performClick();
		Intent capture = shadowOf(chat).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera is told to write into the app's imageDir.
		assertEquals(new File(XmppApplication.imageDir).getPath(), new File(output.getPath()).getParent());
		// The test plays the camera and writes the photo to the named path before the result
		// arrives.
		photo(new File(output.getPath()), Color.BLUE);
		// The result carries no data, so the app has to find the photo by the path it chose.
		shadowOf(chat).receiveResult(capture, Activity.RESULT_OK, null);
		// The sent name equals the camera file's name, which therefore also matches IMG_1_ digits
		// .png.
		assertEquals(new File(output.getPath()).getName(), checkPictureSent(chat, xiaoming));
	}

	/** The phone's media store of pictures, as its query answers. */
	abstract static class Gallery extends ContentProvider {
		public boolean onCreate() {
			return true;
		}

		public String getType(Uri uri) {
			return "image/jpeg";
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** The customer gets a notice of a picture, then the picture with both addresses; returns the picture's file name. */
	static String checkPictureSent(ChatActivity chat, Customer customer) throws Exception {
		// A loading dialog is up while the upload runs.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The first body is a notice with type 1 and an empty fileUrl, sent before the picture's
		// addresses are known.
		JSONObject notice = customer.next();
		assertEquals(1, notice.getInt("fromContentType"));
		assertEquals("", notice.getString("fromFileUrl"));
		JSONObject got = customer.next();
		assertEquals(1, got.getInt("fromContentType"));
		String name = got.getString("fromFileName");
		File original = new File(XmppApplication.imageDir, name);
		// The thumbnail name for IMG_1_123.png, for example, is IMG_1_123_l1.png.
		File thumbnail = new File(XmppApplication.imageDir, name.replace(".png", "_l1.png"));
		assertTrue(name.matches("IMG_1_\\d+\\.png"));
		// fromFileSize is the original's length in bytes, as a string.
		assertEquals(original.length() + "", got.getString("fromFileSize"));
		// The thumbnail must hold data, be at most 20 * 1024 = 20480 bytes and be smaller than the
		// original.
		assertTrue(thumbnail.length() > 0 && thumbnail.length() <= 20 * 1024 && thumbnail.length() < original.length());
		// What the server serves at fromFileUrl must be byte for byte the local file.
		assertArrayEquals(Files.readAllBytes(original.toPath()), download(got.getString("fromFileUrl")));
		assertTrue(download(got.getString("fromFileUrl_l1")).length > 0);
		// The dialog must close and the last row must show the picture itself.
		TestSupport.waitUntil("dialog closed and picture shown", () -> !ShadowDialog.getLatestDialog().isShowing()
				&& lastRow(chat).findViewById(R.id.imageContent).getVisibility() == View.VISIBLE);
		return name;
	}

	@Test
	public void voiceIsRecordedWhileHeldThenUploadedAndSentWithItsLength() throws Exception {
		TestSupport.login(OWNER, PASSWORD);
		Customer xiaoming = new Customer("10001", "小明");
		ChatActivity chat = chatWith(xiaoming);
		// Switches the input to voice mode, which shows the record button.
		chat.findViewById(R.id.voiceToggleButton).performClick();
		RecordButton record = chat.findViewById(R.id.recordButton);
		assertTrue(record.isShown());
		assertEquals("按住录音", record.getText().toString());

		record.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Dialog volume = ShadowDialog.getLatestDialog();
		assertTrue(volume.isShowing());
		// Robolectric's recorder writes no file: the test writes the AMR frames the phone's recorder would make
		Field recorder = RecordButton.class.getDeclaredField("recorder");
		recorder.setAccessible(true);
		ShadowMediaRecorder shadow = shadowOf((MediaRecorder) recorder.get(record));
		// Pressing the button alone must start recording.
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
		// A six-byte header followed by 75 frames of 32 bytes, 2406 bytes in all.
		byte[] amr = new byte[6 + 75 * 32];
		System.arraycopy("#!AMR\n".getBytes(), 0, amr, 0, 6);
		for (int f = 6; f < amr.length; f += 32) {
			// Every frame starts with the byte 0x3c; the rest of each frame stays zero.
			amr[f] = 0x3c;
		}
		// Written to the recorder's output path while recording is still on, so the upload reads
		// these bytes.
		Files.write(new File(shadow.getOutputPath()).toPath(), amr);
		// The button is held for 1.5 seconds of real time before release.
		Thread.sleep(1500);
		record.dispatchTouchEvent(MotionEvent.obtain(0, 1500, MotionEvent.ACTION_UP, 10, 10, 0));
		// Releasing the button closes the volume dialog.
		assertFalse(volume.isShowing());

		JSONObject got = xiaoming.next();
		assertEquals(2, got.getInt("fromContentType"));
		// A 1.5-second hold is sent with length 1.
		assertEquals("1", got.getString("fromAudioTimeLen"));
		assertEquals(new File(shadow.getOutputPath()).getName(), got.getString("fromFileName"));
		assertArrayEquals(amr, download(got.getString("fromFileUrl")));
		// The row's text must contain exactly this string, and the audio icon must be visible.
		TestSupport.waitUntil("voice row", () -> shown(chat).contains("1 ”  ")
				&& lastRow(chat).findViewById(R.id.audio_icon).getVisibility() == View.VISIBLE);
	}

	@Test
	public void pullingDownLoadsOlderHistory() throws Exception {
		TestSupport.login(OWNER, PASSWORD);
		Customer ajie = new Customer("10003", "阿杰");
		// Twenty texts numbered 0 to 19, each tagged with started.
		for (int i = 0; i < 20; i++) {
			ajie.says(0, "第" + i + "句" + started, "", "", "");
		}
		// Waits until getChatRecords("10003", 0, 1) yields sentence 19, the last one sent.
		TestSupport.waitUntil("all stored", () -> XmppApplication.chatDb.getChatRecords("10003", 0, 1).stream().anyMatch(m -> ("第19句" + started).equals(m.getFromTextContent())));
		ChatActivity chat = chatWith(ajie);
		// The chat opens with 15 rows, so of the 20 sentences the oldest shown is number 5.
		assertEquals(15, shown(chat).size());
		assertEquals("第5句" + started, shown(chat).get(0));

		pullDown(chat.findViewById(R.id.messageListView));
		// While older history loads, the header shows its loading hint.
		assertEquals("正在加载…", ((TextView) chat.findViewById(R.id.xlistview_header_hint_textview)).getText().toString());
		TestSupport.pass(2000);
		TestSupport.waitUntil("older page", () -> shown(chat).size() > 15);
		// Counted from the end, because history from earlier runs can also come in above: 20 rows
		// back is sentence 0.
		assertEquals("第0句" + started, shown(chat).get(shown(chat).size() - 20));
		assertEquals("第19句" + started, shown(chat).get(shown(chat).size() - 1));
	}

	@Test
	public void aReceivedPictureOpensFullScreen() throws Exception {
		TestSupport.login(OWNER, PASSWORD);
		Customer tiantian = new Customer("10004", "甜甜");
		// the customers' app uploads its photo as this app does, then sends both addresses
		File photo = photo(new File(System.getProperty("java.io.tmpdir"), "customer-" + started + ".jpg"), Color.GREEN);
		// Uploads as the app does, with the query parameters it sends; the JSON reply gives both
		// addresses.
		JSONObject upload = new JSONObject(FileUploader.uploadFile(ApiUrls.uploadFileUrl + "toId=ass1&toIdType=0&fromUserId=10004&fromContentType=1", photo));
		tiantian.says(1, "", upload.getString("fromFileUrl"), upload.getString("fromFileUrl_l1"), "");
		// A received picture is saved in imageDir under the last path segment of its address.
		File saved = new File(XmppApplication.imageDir, new File(upload.getString("fromFileUrl")).getName());
		// Waits until the whole file has been downloaded.
		TestSupport.waitUntil("picture downloaded", () -> saved.length() == photo.length());

		ChatActivity chat = chatWith(tiantian);
		// A picture row shows imageContent.
		ImageView picture = lastRow(chat).findViewById(R.id.imageContent);
		assertEquals(View.VISIBLE, picture.getVisibility());
		picture.performClick();
		ImagePagerActivity pager = TestSupport.next(chat, ImagePagerActivity.class);
		// The pager receives the saved file as a file URI in the extra image_index.
		assertEquals("file://" + saved.getPath(), pager.getIntent().getStringExtra("image_index"));
		// The pager's content view holds the full-size ImageView as its first child.
		ImageView full = (ImageView) ((ViewGroup) pager.findViewById(android.R.id.content)).getChildAt(0);
		// the customer's 4:3 photo replaces the loading placeholder
		TestSupport.waitUntil("picture shown", () -> full.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) full.getDrawable()).getBitmap().getWidth() * 3 == ((BitmapDrawable) full.getDrawable()).getBitmap().getHeight() * 4);

		// a picture the server doesn't have, drawn in the row that showed this one, says it is loading
		tiantian.says(1, "", "/chat/gone-" + started + ".jpg", "/chat/gone-" + started + "_l1.jpg", "");
		// Waits until the notice for the missing picture is stored.
		TestSupport.waitUntil("notice stored", () -> XmppApplication.chatDb.getChatRecords("10004", 0, 1).stream().anyMatch(m -> m.getFromFileUrl().contains("gone-" + started)));
		ListView list = chatWith(tiantian).findViewById(R.id.messageListView);
		int last = list.getCount() - list.getFooterViewsCount() - 1;
		// The row before last is the downloaded picture, drawn with its image visible.
		View row = list.getAdapter().getView(last - 1, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.imageContent).getVisibility());
		// That row is handed back as convertView for the missing picture, and the adapter must
		// reuse it.
		assertEquals(row, list.getAdapter().getView(last, row, list));
		// The reused row must switch to the loading text and hide the image left over from the
		// earlier picture.
		assertEquals("图片加载中...", ((TextView) row.findViewById(R.id.textContent)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.textContent).getVisibility());
		assertEquals(View.GONE, row.findViewById(R.id.imageContent).getVisibility());
	}

	@Test
	public void messagesArrivingElsewhereAreStoredCountedAnnouncedAndNotified() throws Exception {
		// Gives the receiver sound an 800 ms length, so the shadow player can play and finish.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://com.torlero/" + R.raw.receiver), new ShadowMediaPlayer.MediaInfo(800, 0));
		List<ShadowMediaPlayer> players = new ArrayList<>();
		// Collects the shadow of every media player the app creates.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
		MainActivity main = TestSupport.login(OWNER, PASSWORD);
		main.findViewById(R.id.tab_findyou).performClick();
		TestSupport.waitUntil("sessions tab", () -> main.findViewById(R.id.message_list) != null);
		TextView badge = main.findViewById(R.id.msg_total_number);
		// Counts persist between runs, so the checks are made against these baselines.
		int before = XmppApplication.chatDb.getNewMessageCount();
		String had = XmppApplication.chatDb.getNewCountByMessageId("10004");
		// A stored count of 3 gives 5, and no stored count gives 2.
		String unread = (had == null ? 0 : Integer.parseInt(had)) + 2 + "";
		Customer tiantian = new Customer("10004", "甜甜");
		tiantian.says(0, "有包厢吗", "", "", "");
		tiantian.says(0, "晚上八点" + started, "", "", "");

		ListView sessions = main.findViewById(R.id.message_list);
		// The row is found by the second text and must show the customer's nickname and the grown
		// unread count.
		TestSupport.waitUntil("row with unread count", () -> {
			for (int i = 0; i < sessions.getCount(); i++) {
				MessageEntity e = (MessageEntity) sessions.getItemAtPosition(i);
				if (("晚上八点" + started).equals(e.lastContent)) {
					View row = sessions.getAdapter().getView(i, null, sessions);
					return "甜甜".equals(((TextView) row.findViewById(R.id.message_nickname)).getText().toString())
							&& unread.equals(((TextView) row.findViewById(R.id.unread)).getText().toString());
				}
			}
			return false;
		});
		assertEquals(2, XmppApplication.chatDb.getNewMessageCount() - before);
		TestSupport.waitUntil("badge", () -> badge.getText().toString().equals(before + 2 + "") && badge.getVisibility() == View.VISIBLE);
		// Both newest records are marked IN.
		assertTrue(XmppApplication.chatDb.getChatRecords("10004", 0, 2).stream().allMatch(m -> "IN".equals(m.getInOrOut())));

		// with the app in the background, a message is announced by a notification and the sound
		RunningAppProcessInfo process = new RunningAppProcessInfo("com.torlero", Process.myPid(), null);
		// The cached importance makes the app see itself in the background.
		process.importance = RunningAppProcessInfo.IMPORTANCE_CACHED;
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(process));
		// The earlier messages' sound sets a cooldown; waiting for zero lets this message sound.
		TestSupport.waitUntil("sound ready again", () -> XmppApplication.soundCooldown == 0);
		// Cleared so that only players created for this message are checked.
		players.clear();
		tiantian.says(0, "到了吗", "", "", "");
		NotificationManager notifications = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notice is posted with id 3.
		TestSupport.waitUntil("notification", () -> shadowOf(notifications).getNotification(3) != null);
		// android.title is the key of the notification's title in its extras.
		assertEquals("甜甜", shadowOf(notifications).getNotification(3).extras.getCharSequence("android.title").toString());
		assertEquals("(1)消息:到了吗", shadowOf(notifications).getNotification(3).tickerText.toString());
		TestSupport.waitUntil("sound", () -> players.stream().anyMatch(p -> p.getSourceResId() == R.raw.receiver && p.getState() == ShadowMediaPlayer.State.STARTED));
		// The third message raises the badge to the baseline plus 3.
		TestSupport.waitUntil("badge", () -> badge.getText().toString().equals(before + 3 + ""));
		// the sound's player is let go once the sound has played
		TestSupport.pass(1000);
		TestSupport.waitUntil("player released", () -> players.stream().anyMatch(p -> p.getSourceResId() == R.raw.receiver && p.getState() == ShadowMediaPlayer.State.END));

		// a row of the sessions list drawn again for a conversation of type "2" keeps no type icon of the one before
		ArrayList<MessageEntity> entries = new ArrayList<>();
		// Two sessions of types 1 and 2, with ids 10001 and 10002.
		for (String type : new String[] {"1", "2"}) {
			MessageEntity e = new MessageEntity();
			e.messageId = "1000" + type;
			e.headUrl = "";
			e.chatType = type;
			e.nickName = "会话" + type;
			e.lastContent = "";
			e.newCount = "0";
			e.receiveTime = started + "";
			entries.add(e);
		}
		MessageListAdapter adapter = new MessageListAdapter(main, entries);
		View row = adapter.getView(0, null, sessions);
		// A type 1 row draws a type icon as the background.
		assertTrue(row.findViewById(R.id.chat_type).getBackground() != null);
		// Redrawn into the same view for type 2, the row must drop that background.
		assertNull(adapter.getView(1, row, sessions).findViewById(R.id.chat_type).getBackground());
	}
}
