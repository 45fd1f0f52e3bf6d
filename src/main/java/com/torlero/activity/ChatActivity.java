/*
 * Runs a one-to-one chat screen. onCreate reads the own user from preferences and the friend from
 * the intent extras, opens an XMPP chat to that friend, registers a receiver for broadcasts
 * addressed to that friend and shows the first page of stored history. Text goes out directly as
 * JSON from sendTextMessage. Gallery and camera pictures come back through onActivityResult, are
 * decoded against the screen size and handed to a background save task, while sendFileMessage
 * sends a file message built from fields that must be filled first. The handler, receiver,
 * listeners and tasks are all constructed with this activity and share its package-visible fields.
 * The bottom bar switches between text input, voice recording, an emoji pager of seven grids and a
 * panel for picking or taking photos.
 */
package com.torlero.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.torlero.R;
import com.torlero.adapter.ChatMessageAdapter;
import com.torlero.entity.ChatMessage;
import com.torlero.entity.Expressions;
import com.torlero.listView.XListView;
import com.torlero.listView.XListViewListener;
import com.torlero.service.XmppApplication;
import com.torlero.service.XmppConnectionManager;
import com.torlero.service.XmppLogin;
import com.torlero.util.ApiUrls;
import com.torlero.util.BitmapFileUtils;
import com.torlero.util.DotsLoadingDialog;
import com.torlero.util.PreferenceUtil;
import com.torlero.util.RecordButton;
import com.torlero.util.SdCardUtil;
import com.torlero.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.XMPPException;

/**
 * 聊天
 * 
 */
public class ChatActivity extends Activity implements OnClickListener {
	String myUserId = "";// 我的ID
	private String friendNickName = "";// 朋友的昵称
	private String friendHeadUrl = "";// 朋友的头像地址
	private String myHeadUrl = "";// 我的头像地址
	private String myNickName = "";// 我的昵称
	private TextView titleText;
	private TextView backText;
	XListView messageListView;
	EditText inputEditText;
	private String imageSuffix = ".png";
	private String audioSuffix = ".amr";
	private String imageDirectory = XmppApplication.imageDir;// 图片路径
	private String audioDirectory = XmppApplication.recordDir;// 录音路径
	private RecordButton recordButton;
	private ImageButton voiceToggleButton;
	private ImageButton keyboardButton;
	private ImageButton emojiButton;
	private ImageButton moreButton;
	private ImageButton sendButton;
	private LinearLayout emojiPanel;
	private LinearLayout morePanel;
	private ViewPager expressionPager;
	private ImageButton pickImageButton;
	private ImageButton takePhotoButton;
	private ImageButton extraButton1;
	private ImageButton extraButton2;
	private boolean sdCardAvailable;// sd卡是否可用
	public static Bitmap placeholderBitmap;// 默认的头像图片
	/**
	 * Static, so the path set in takePhoto can still be read when onActivityResult handles the
	 * camera result. The full image and its thumbnail share one timestamp and differ only by the
	 * _l1 suffix.
	 */
	public static String cameraImagePath;// 保存最近的图片的路径
	public static String cameraThumbPath;// 保存最近的拍照图片的缩略图路径
	ChatMessageAdapter chatAdapter;
	/**
	 * File details read by sendFileMessage. They start empty and go out as they are unless they
	 * are set before that call.
	 */
	String fileName = "";
	String fileSize = "";
	String audioTimeLen = "";
	/** 屏幕宽度 */
	public int screenWidth = 0;
	/** 屏幕高度 */
	public int screenHeight = 0;
	/**
	 * Rebuilt on every RESULT_OK in onActivityResult by appending toId, toIdType, fromUserId and
	 * fromContentType query parameters to ApiUrls.uploadFileUrl.
	 */
	public String uploadUrl = "";

	ImageView expressionTabIcon0;
	ImageView expressionTabIcon1;
	ImageView expressionTabIcon2;
	ImageView expressionTabIcon3;
	ImageView expressionTabIcon4;
	ImageView expressionTabIcon5;
	ImageView expressionTabIcon6;
	GridView expressionGrid0;
	GridView expressionGrid1;
	GridView expressionGrid2;
	GridView expressionGrid3;
	GridView expressionGrid4;
	GridView expressionGrid5;
	GridView expressionGrid6;
	ArrayList<GridView> expressionGrids;
	int[] expressionImgs;
	int[] expressionImgs1;
	int[] expressionImgs2;
	int[] expressionImgs3;
	int[] expressionImgs4;
	int[] expressionImgs5;
	int[] expressionImgs6;

	String[] expressionImgNames;
	String[] expressionImgNames1;
	String[] expressionImgNames2;
	String[] expressionImgNames3;
	String[] expressionImgNames4;
	String[] expressionImgNames5;
	String[] expressionImgNames6;

	ChatRefreshReceiver messageReceiver;
	// 输入框监听，只在第一次onResume时添加
	private InputTextWatcher inputTextWatcher;
	String friendId;// 聊天对象ID
	String uploadResult;
	/**
	 * Set to ChatMessage.KIND_TYPE[0] in onCreate, then copied into every outgoing message and
	 * into the upload URL.
	 */
	int toIdType;
	// 发送内容类型，选择图片或拍照时赋值
	int fromContentType;
	/**
	 * This class only reads this value, in sendFileMessage, and never assigns it.
	 */
	long sendTimeStamp;
	ArrayList<ChatMessage> messageList;
	/**
	 * Offset of the next history page. It starts at 0 and grows by pageSize after each load, so
	 * the first query covers records 0 to 14 and the next one starts at 15.
	 */
	int pageOffset;
	DotsLoadingDialog loadingHelper;
	private XListViewListener refreshListener = new ChatListListenerImpl(this);
	private Chat chat;

	@SuppressLint("HandlerLeak")
	Handler uiHandler = new ChatMessageHandler(this);

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Creates the adapter on first use over the shared messageList. Later calls only notify it, so
	 * callers must change messageList before calling.
	 */
	private void refreshMessageList() {
		if (chatAdapter == null) {
			chatAdapter = new ChatMessageAdapter(this, messageList);
			messageListView.setAdapter(chatAdapter);
		} else {
			chatAdapter.notifyDataSetChanged();
		}
		// With ten or more messages the list stacks from the bottom so the newest rows stay
		// visible. Below ten it stays top-aligned, and nothing here switches stacking back off.
		if (messageList.size() >= 10) {
			messageListView.setStackFromBottom(true);
		}
	}

	/**
	 * 开启子线程保存图片
	 * 
	 * @param bitmap
	 * @param thumbPath
	 */
	final void saveThumbnailAsync(Bitmap bitmap, String thumbPath) {
		new Thread(new ThumbnailSaveTask(this, bitmap, thumbPath)).start();
	}

	/**
	 * 开启子线程保存图片
	 * 
	 * @param bitmap
	 * @param imagePath
	 */
	private void sendImageWithThumbAsync(final Bitmap bitmap,
			final String imagePath, final String thumbPath) {
		new Thread(new BitmapSaveTask(this, bitmap, imagePath, thumbPath))
				.start();
	}

	private void showEmojiPanel(View view) {
		messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		// getCurrentFocus() can return null when no view has focus. The exception is caught so the
		// emoji panel still opens.
		try {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		emojiButton.setVisibility(View.VISIBLE);
		expressionPager.setVisibility(View.VISIBLE);
		emojiPanel.setVisibility(View.VISIBLE);
		// showTextInput also closes the more panel and brings back the text box, so the emoji and
		// photo panels are never left open together.
		showTextInput();
	}

	final void sendFileAsync(String filePath, String urlString) {
		new Thread(new FileUploadTask(this, filePath, urlString))
				.start();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, or Android rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_chat);
		loadingHelper = new DotsLoadingDialog(this);
		myUserId = PreferenceUtil.getString(this, "userId");
		messageList = new ArrayList<ChatMessage>();
		initScreenSize();
		// Checked once per creation. Both recording and taking photos refuse to start while this
		// flag is false.
		if (SdCardUtil.isSdCardMounted())
			sdCardAvailable = true;
		placeholderBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.default_user_head);

		myHeadUrl = PreferenceUtil.getString(this, "userHeadUrl", "");
		myNickName = PreferenceUtil.getString(this, "shopName", "");
		Intent intent = getIntent();
		friendId = intent.getStringExtra("FRIENDID");
		friendNickName = intent.getStringExtra("friendNickName");
		friendHeadUrl = intent.getStringExtra("friendHeadUrl");
		XmppApplication.friendHeadUrl = friendHeadUrl;
		XmppApplication.friendNickName = friendNickName;
		// initViews must run before initExpressionGrids, because the grids read the tab icons and
		// expression arrays that initViews assigns.
		initViews();
		initExpressionGrids();
		titleText.setText(friendNickName);
		messageReceiver = new ChatRefreshReceiver(this);
		IntentFilter intentFilter = new IntentFilter(
				"com.tarena.xmpp.chat.up.message.action");
		intentFilter.addDataScheme("xmpp");
		// Only broadcasts whose data URI uses the xmpp scheme with friendId as host reach this
		// receiver, so traffic for other chats is filtered out.
		intentFilter.addDataAuthority(friendId, null);
		registerReceiver(messageReceiver, intentFilter);
		toIdType = ChatMessage.KIND_TYPE[0];

		friendHeadUrl = intent.getStringExtra("friendHeadUrl");
		// Ensures outgoing messages never carry a null head URL.
		myHeadUrl = myHeadUrl == null ? "" : myHeadUrl;
		// One Chat object per screen, addressed to the friend's JID. It has no message listener,
		// and incoming traffic arrives through the broadcast receiver.
		chat = XmppConnectionManager
				.getConnection()
				.getChatManager()
				.createChat(XmppLogin.toJid(friendId),
						null);
		// Auto-scrolling stays off while the stored page fills the list. The keyboard and emoji
		// helpers switch it to always-scroll later.
		messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
		messageList.addAll(XmppApplication.chatDb
				.getChatRecords(friendId, pageOffset,
						pageSize));
		refreshMessageList();
		pageOffset += pageSize;

	}

	/**
	 * Field initializers run before onCreate, so pageSize is already 15 for the first history
	 * query even though it is declared below that method.
	 */
	int pageSize = 15;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate. Without it the activity would stay
		// referenced by the system after it is closed.
		unregisterReceiver(messageReceiver);
	}

	@Override
	protected void onPause() {
		// 离开聊天页面时，通知刷新未读总数
		XmppApplication.chatDb.updateNewCount(friendId,
				"0");
		Intent intent = new Intent("totalCount");
		XmppApplication.instance.sendBroadcast(intent);
		super.onPause();
	}

	/**
	 * 发送文件消息
	 */
	final void sendFileMessage(String fileUrl, String thumbUrl) {
		// When offline, the user gets a toast and nothing is sent or stored.
		if (!XmppConnectionManager.getConnection().isConnected()) {
			Toast.makeText(this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		try {
			ChatMessage message = new ChatMessage();
			message.setToId(friendId);
			message.setFromUserId(
					"ass"+myUserId);
			message.setFromHeadUrl(myHeadUrl);
			message.setFromNickName(myNickName);
			// Content type, timestamp, file name, size and audio length all come from fields, so
			// the caller must set them first. The location is always sent as 0,0.
			message.setFromContentType(fromContentType);
			message.setFromTextContent("");
			message.setFromSendTimeStamp(sendTimeStamp);
			message.setFromLocation_x(0.000);
			message.setFromLocation_y(0.000);
			message.setFromAudioTimeLen(audioTimeLen);
			message.setFromFileName(fileName);
			message.setFromFileSize(fileSize);
			message.setFromFileUrl(fileUrl);
			message.setFromFileUrl_l1(thumbUrl);
			message.setToIdType(toIdType);
			Log.e("path", "发出去的播放路径：" + message.getFromFileUrl());
			// The message travels as JSON in the chat body. A send failure is only printed, and
			// this method adds no local copy to messageList.
			chat.sendMessage(ChatMessage.toJson(message));
			Log.e("seven", "发送个人内容 ： " + message.toString());
		} catch (XMPPException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 延迟两秒后在主线程执行任务
	 */
	final void loadHistoryDelayed() {
		// Posted through uiHandler, so HistoryLoader runs on the main thread about 2000 ms later.
		uiHandler.postDelayed(new HistoryLoader(this), 2000);
	}

	final void loadMore() {

	}

	private void startVoiceRecord() {
		if (!sdCardAvailable) {
			ToastUtil.showWithIcon(this,
					R.drawable.information, "请检查手机SD卡!");
		} else {
			// Creates the recording folder on demand before the record button is pointed at it.
			File audioDir = new File(audioDirectory);
			if (!audioDir.exists()) {
				audioDir.mkdirs();// 创建文件夹
			}
			recordButton.setSavePath(audioDirectory);
			recordButton.setText("按住录音");
			// From here on the record button saves into audioDirectory and reports finished
			// recordings to AudioRecordCallback.
			recordButton.setOnFinishedRecordListener(new AudioRecordCallback(this));
		}
	}

	private void hideKeyboard() {
		messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		// peekDecorView returns null until the window's decor exists. In that case there is no
		// keyboard to hide.
		View view = getWindow().peekDecorView();
		if (view != null) {
			InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	/**
	 * 从图库获取图片
	 */
	private void pickImageFromGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		// Request code 0 is handled by the gallery branch of onActivityResult.
		startActivityForResult(intent, 0);
		overridePendingTransition(R.anim.photo_choice_out, R.anim.sale_cancel);
	}

	/**
	 * 拍照获取图片
	 */
	private void takePhoto() {
		if (this.sdCardAvailable) {
			try {
				File imageDir = new File(imageDirectory);
				if (!imageDir.exists()) {
					imageDir.mkdirs();
				}
				long timeStamp = System.currentTimeMillis();
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// For example, with user id "42" and timestamp 1000 the photo path is
				// imageDirectory/IMG_42_1000.png and the thumbnail path is
				// imageDirectory/IMG_42_1000_l1.png.
				cameraImagePath = imageDirectory + "/" + "IMG_" + myUserId
						+ "_" + timeStamp + imageSuffix;
				cameraThumbPath = imageDirectory + "/" + "IMG_" + myUserId
						+ "_" + timeStamp + "_l1" + imageSuffix;
				File imgFile = new File(cameraImagePath);
				Uri outputFileUri = Uri.fromFile(imgFile);
				Log.e("path", "拍照路径1：" + imgFile.getAbsolutePath());
				intent.putExtra("orientation", 1);// 屏幕方向
				// The camera writes the full picture to this file. The result for request code 1
				// is therefore read from cameraImagePath rather than from the returned intent.
				intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
				startActivityForResult(intent, 1);
			} catch (ActivityNotFoundException e) {
			}
		} else {
			ToastUtil.showWithIcon(this,
					R.drawable.information, "请检查手机SD卡 !");
		}
	}

	private void sendTextMessage() {
		String textContent = inputEditText.getText().toString();
		if (!XmppConnectionManager.getConnection().isConnected()) {
			Toast.makeText(this, "当前网络不可用，请检查你的网络设置", Toast.LENGTH_SHORT)
					.show();
		} else if (textContent.length() > 0) {
			try {
				long timeStamp = new Date().getTime();

				ChatMessage message = new ChatMessage();
				message.setToId(friendId);
				message.setFromUserId(
						"ass"+myUserId);
				message.setFromHeadUrl(myHeadUrl);
				message.setFromNickName(myNickName);
				message.setFromContentType(ChatMessage.CONTENT_TYPE[0]);
				message.setFromTextContent(textContent);
				message.setFromSendTimeStamp(timeStamp);
				message.setFromLocation_x(0.000);
				message.setFromLocation_y(0.000);
				message.setFromAudioTimeLen("");
				message.setFromFileName("");
				message.setFromFileSize("");
				message.setFromFileUrl("");
				message.setFromFileUrl_l1("");
				message.setToIdType(toIdType);
				chat.sendMessage(ChatMessage.toJson(message));
				Log.e("seven", "发送个人内容 ： " + message.toString());
			} catch (XMPPException e) {
				e.printStackTrace();
			}
		} else {
			Toast.makeText(this, "发送信息不能为空", Toast.LENGTH_SHORT).show();
		}
		// Runs in all three branches, so the box is cleared after a send, after the empty-text
		// warning and also when the connection is down.
		inputEditText.setText("");
	}

	private void showVoiceInput() {
		// Swaps the text box for the record button, hides the keyboard and closes every panel.
		voiceToggleButton.setVisibility(View.GONE);
		keyboardButton.setVisibility(View.VISIBLE);
		inputEditText.setVisibility(View.GONE);
		recordButton.setVisibility(View.VISIBLE);
		hideKeyboard();
		expressionPager.setVisibility(View.GONE);
		emojiPanel.setVisibility(View.GONE);
		morePanel.setVisibility(View.GONE);
	}

	/**
	 * Leaves the emoji panel as it is. showEmojiPanel depends on this, because it calls this
	 * method after opening that panel.
	 */
	private void showTextInput() {
		inputEditText.setVisibility(View.VISIBLE);
		inputEditText.requestFocus();
		voiceToggleButton.setVisibility(View.VISIBLE);
		keyboardButton.setVisibility(View.GONE);
		recordButton.setVisibility(View.GONE);
		morePanel.setVisibility(View.GONE);
	}

	/**
	 * 显示发送按钮，隐藏更多功能按钮
	 */
	final void showSendButton() {
		moreButton.setVisibility(View.GONE);
		sendButton.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示更多功能按钮，隐藏发送按钮
	 */
	final void showMoreButton() {
		moreButton.setVisibility(View.VISIBLE);
		sendButton.setVisibility(View.GONE);
	}

	private void showMorePanel() {
		// Hides the keyboard first so it does not cover the photo panel.
		hideKeyboard();
		expressionPager.setVisibility(View.GONE);
		emojiPanel.setVisibility(View.GONE);
		morePanel.setVisibility(View.VISIBLE);
	}

	final void showEditInput() {
		emojiButton.setVisibility(View.VISIBLE);
		// Focus is requested explicitly so the keyboard can target the box again after a panel
		// closes.
		inputEditText.setFocusable(true);
		inputEditText.requestFocus();
		expressionPager.setVisibility(View.GONE);
		keyboardButton.setVisibility(View.GONE);
		emojiPanel.setVisibility(View.GONE);
		morePanel.setVisibility(View.GONE);
	}

	private void initExpressionGrids() {// 初始化表情页
		LayoutInflater mInflater = LayoutInflater.from(this);

		expressionGrids = new ArrayList<GridView>();

		// Each page is a fresh GridView inflated without a parent. It is filled by
		// setupExpressionTab and added to expressionGrids in order 0 to 6.
		expressionGrid0 = (GridView) mInflater.inflate(
				R.layout.chat_expression_griview, null);
		setupExpressionTab(expressionTabIcon0, expressionGrid0, expressionImgs,
				expressionImgNames);
		expressionGrids.add(expressionGrid0);

		expressionGrid1 = (GridView) mInflater.inflate(
				R.layout.chat_expression_griview, null);
		setupExpressionTab(expressionTabIcon1, expressionGrid1,
				expressionImgs1, expressionImgNames1);
		expressionGrids.add(expressionGrid1);

		expressionGrid2 = (GridView) mInflater.inflate(
				R.layout.chat_expression_griview, null);
		setupExpressionTab(expressionTabIcon2, expressionGrid2,
				expressionImgs2, expressionImgNames2);
		expressionGrids.add(expressionGrid2);

		expressionGrid3 = (GridView) mInflater.inflate(
				R.layout.chat_expression_griview, null);
		setupExpressionTab(expressionTabIcon3, expressionGrid3,
				expressionImgs3, expressionImgNames3);
		expressionGrids.add(expressionGrid3);

		expressionGrid4 = (GridView) mInflater.inflate(
				R.layout.chat_expression_griview, null);
		setupExpressionTab(expressionTabIcon4, expressionGrid4,
				expressionImgs4, expressionImgNames4);
		expressionGrids.add(expressionGrid4);

		expressionGrid5 = (GridView) mInflater.inflate(
				R.layout.chat_expression_griview, null);
		setupExpressionTab(expressionTabIcon5, expressionGrid5,
				expressionImgs5, expressionImgNames5);
		expressionGrids.add(expressionGrid5);

		expressionGrid6 = (GridView) mInflater.inflate(
				R.layout.chat_expression_griview, null);
		setupExpressionTab(expressionTabIcon6, expressionGrid6,
				expressionImgs6, expressionImgNames6);
		expressionGrids.add(expressionGrid6);

		ChatEmojiPagerAdapter emojiPagerAdapter = new ChatEmojiPagerAdapter(
				this);
		// The pager adapter and page-change listener are built from this activity. That is why
		// expressionGrids has to be complete before this point.
		expressionPager.setAdapter(emojiPagerAdapter);
		expressionPager.setOnPageChangeListener(new ChatPagerChangeListener(this));

	}

	/**
	 * 获取屏幕尺寸
	 * 
	 */
	private void initScreenSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager manager = getWindowManager();
		manager.getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;// 屏幕宽度
		screenHeight = metrics.heightPixels;// 屏幕高度
	}

	// 设置表情页选项卡的图标
	public void setupExpressionTab(ImageView iv, GridView gv, int[] imgs,
			String[] imgNames) {
		// All seven tab icons are reset to the unselected drawable before the given one is
		// highlighted. During initExpressionGrids each call moves the highlight, so tab 6 ends up
		// selected.
		expressionTabIcon0.setImageDrawable(this.getResources().getDrawable(
				R.drawable.ic_chat_expression_select));
		expressionTabIcon1.setImageDrawable(this.getResources().getDrawable(
				R.drawable.ic_chat_expression_select));
		expressionTabIcon2.setImageDrawable(this.getResources().getDrawable(
				R.drawable.ic_chat_expression_select));
		expressionTabIcon3.setImageDrawable(this.getResources().getDrawable(
				R.drawable.ic_chat_expression_select));
		expressionTabIcon4.setImageDrawable(this.getResources().getDrawable(
				R.drawable.ic_chat_expression_select));
		expressionTabIcon5.setImageDrawable(this.getResources().getDrawable(
				R.drawable.ic_chat_expression_select));
		expressionTabIcon6.setImageDrawable(this.getResources().getDrawable(
				R.drawable.ic_chat_expression_select));
		iv.setImageDrawable(this.getResources().getDrawable(
				R.drawable.ic_chat_expression_select_selected));

		List<Map<String, Object>> gridItems = new ArrayList<Map<String, Object>>();
		// Each cell holds only the drawable id under the key "image", bound to R.id.image in
		// vw_grid. The names are passed only to the click listener.
		for (int i = 0; i < imgs.length; i++) {
			Map<String, Object> item = new HashMap<String, Object>();
			item.put("image", imgs[i]);
			gridItems.add(item);
		}

		SimpleAdapter simpleAdapter = new SimpleAdapter(getApplicationContext(),
				gridItems, R.layout.vw_grid, new String[] { "image" },
				new int[] { R.id.image });
		// 将GridView和SimpleAdapter关联起来
		gv.setAdapter(simpleAdapter);

		gv.setOnItemClickListener(new EmojiGridClickListener(this, imgs,
				imgNames));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled or failed picker or camera leaves everything unchanged, including the upload
		// URL.
		if (resultCode == Activity.RESULT_OK) {
			// For example, friendId "7" and myUserId "42" give uploadFileUrl +
			// "toId=7&toIdType=…&fromUserId=42&fromContentType=…". No separator is added before
			// toId, so uploadFileUrl must already end with one.
			uploadUrl = ApiUrls.uploadFileUrl
					+ "toId="
					+ friendId
					+ "&toIdType="
					+ toIdType
					+ "&fromUserId="
					+ myUserId
					+ "&fromContentType="
					+ fromContentType;
			switch (requestCode) {
			case 0:// 相册
				if (data != null) {
					// A gallery pick also gets a new file name in the image folder. The picture is
					// re-encoded there instead of being sent from its original location.
					long timeStamp = System.currentTimeMillis();
					cameraImagePath = imageDirectory + "/" + "IMG_" + myUserId
							+ "_" + timeStamp + imageSuffix;
					String thumbPath = imageDirectory + "/" + "IMG_" + myUserId
							+ "_" + timeStamp + "_l1" + imageSuffix;
					Uri selectedImage = data.getData();
					String imagePath = "";
					// A URI with an authority is resolved to a file path through the MediaStore
					// DATA column. A URI without one is used as a path directly.
					if (!TextUtils.isEmpty(selectedImage.getAuthority())) {
						Cursor cursor = getContentResolver().query(
								selectedImage, new String[] { MediaStore.Images.Media.DATA },
										null, null, null);
						if (null == cursor) {
							Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						// An empty cursor, or one without the data column, is closed and treated as
						// a missing picture too.
						if (!cursor.moveToFirst() || cursor.getColumnIndex(MediaStore.Images.Media.DATA) < 0) {
							cursor.close();
							Toast.makeText(getApplicationContext(), "图片没找到", Toast.LENGTH_SHORT)
									.show();
							return;
						}
						imagePath = cursor.getString(cursor
								.getColumnIndex(MediaStore.Images.Media.DATA));
						Log.e("path", "路径1 : " + imagePath);
						cursor.close();
					} else {
						imagePath = selectedImage.getPath(); // 取得图片路径
					}
					// The loading dialog is shown before the background save starts. This method
					// never dismisses it.
					loadingHelper.show();
					// The bitmap is decoded with the screen width and height as the target size,
					// then written with its thumbnail on a worker thread.
					sendImageWithThumbAsync(BitmapFileUtils.loadSampledBitmap(
							imagePath, screenWidth, screenHeight),
							cameraImagePath, thumbPath);
				}
				break;
			case 1:// 拍照
				// Depends on the static cameraImagePath still holding the path that takePhoto
				// chose before launching the camera.
				File imageFile = new File(cameraImagePath);
				String imagePath = imageFile.getAbsolutePath();
				loadingHelper.show();
				sendImageWithThumbAsync(BitmapFileUtils.loadSampledBitmap(
						imagePath, screenWidth, screenHeight), imagePath,
						cameraThumbPath);
				Log.e("path", "拍照路径2：" + imageFile.getAbsolutePath());
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		// IDs without a case, including the two extra buttons, fall through to default and do
		// nothing.
		switch (view.getId()) {
		case R.id.chatBackText:
			hideKeyboard();
			this.finish();
			break;
		case R.id.voiceToggleButton:
			showVoiceInput();
			startVoiceRecord();// 启动录音功能
			break;
		case R.id.keyboardButton:
			showTextInput();
			break;
		case R.id.inputEditText:
			showEditInput();
			break;
		case R.id.emojiButton:
			showEmojiPanel(view);
			break;
		case R.id.moreButton:
			showMorePanel();
			break;
		case R.id.sendButton:
			sendTextMessage();
			break;
		case R.id.pickImageButton:
			// The content type is set before the picker opens, so the upload URL built in
			// onActivityResult carries it.
			fromContentType = ChatMessage.CONTENT_TYPE[1];
			pickImageFromGallery();
			break;
		case R.id.takePhotoButton:
			fromContentType = ChatMessage.CONTENT_TYPE[1];
			takePhoto();
			break;
		default:
			break;
		}
	}

	/** 监听输入框内容变化 */
	@Override
	protected void onResume() {
		// Guarded by the null check so that repeated resumes do not attach a second watcher to the
		// same box.
		if (inputTextWatcher == null) {
			inputTextWatcher = new InputTextWatcher(this);
			inputEditText.addTextChangedListener(inputTextWatcher);
		}
		super.onResume();
	}

	/** 初始化UI控件 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.chatTitleText);
		backText = (TextView) findViewById(R.id.chatBackText);
		backText.setOnClickListener(this);

		messageListView = (XListView) findViewById(R.id.messageListView);
		// Only pull-down is enabled, and it goes to refreshListener for loading earlier history.
		messageListView.setPullLoadEnable(false);// 去除footerView
		messageListView.setPullRefreshEnable(true);// 设置可以下拉刷新
		messageListView.setXListViewListener(refreshListener);// 设置刷新监听
		inputEditText = (EditText) findViewById(R.id.inputEditText);
		voiceToggleButton = (ImageButton) findViewById(R.id.voiceToggleButton);

		recordButton = (RecordButton) findViewById(R.id.recordButton);
		emojiButton = (ImageButton) findViewById(R.id.emojiButton);
		moreButton = (ImageButton) findViewById(R.id.moreButton);
		sendButton = (ImageButton) findViewById(R.id.sendButton);
		keyboardButton = (ImageButton) findViewById(R.id.keyboardButton);

		voiceToggleButton.setOnClickListener(this);
		// The text box reacts to touches through ChatTouchListener, not to clicks on this
		// activity.
		inputEditText.setOnTouchListener(new ChatTouchListener(this));
		emojiButton.setOnClickListener(this);
		moreButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		keyboardButton.setOnClickListener(this);

		emojiPanel = (LinearLayout) findViewById(R.id.emojiPanel);// 表情面板
		morePanel = (LinearLayout) findViewById(R.id.morePanel);// 选择照片、拍照
		expressionPager = (ViewPager) findViewById(R.id.expressionPager);// 表情ViewPager

		expressionTabIcon0 = (ImageView) findViewById(R.id.expressionTabIcon0);
		expressionTabIcon1 = (ImageView) findViewById(R.id.expressionTabIcon1);
		expressionTabIcon2 = (ImageView) findViewById(R.id.expressionTabIcon2);
		expressionTabIcon3 = (ImageView) findViewById(R.id.expressionTabIcon3);
		expressionTabIcon4 = (ImageView) findViewById(R.id.expressionTabIcon4);
		expressionTabIcon5 = (ImageView) findViewById(R.id.expressionTabIcon5);
		expressionTabIcon6 = (ImageView) findViewById(R.id.expressionTabIcon6);

		// The seven image and name arrays are shared references to the static tables in
		// Expressions.
		expressionImgs = Expressions.expressionImgs;
		expressionImgNames = Expressions.expressionImgNames;
		expressionImgs1 = Expressions.expressionImgs1;
		expressionImgNames1 = Expressions.expressionImgNames1;
		expressionImgs2 = Expressions.expressionImgs2;
		expressionImgNames2 = Expressions.expressionImgNames2;
		expressionImgs3 = Expressions.expressionImgs3;
		expressionImgNames3 = Expressions.expressionImgNames3;
		expressionImgs4 = Expressions.expressionImgs4;
		expressionImgNames4 = Expressions.expressionImgNames4;
		expressionImgs5 = Expressions.expressionImgs5;
		expressionImgNames5 = Expressions.expressionImgNames5;
		expressionImgs6 = Expressions.expressionImgs6;
		expressionImgNames6 = Expressions.expressionImgNames6;

		pickImageButton = (ImageButton) findViewById(R.id.pickImageButton);
		takePhotoButton = (ImageButton) findViewById(R.id.takePhotoButton);
		extraButton1 = (ImageButton) findViewById(R.id.extraButton1);
		extraButton2 = (ImageButton) findViewById(R.id.extraButton2);
		pickImageButton.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);
		extraButton1.setOnClickListener(this);
		extraButton2.setOnClickListener(this);

	}
}
