/*
 * Renders a chat history list, drawing each ChatMessage as a received ("IN") row or a sent row,
 * each with its own layout and holder kept in the view's tag for reuse. getView picks the layout
 * by getItemViewType, fills avatar, nickname (group messages only) and time, then shows text with
 * expression spans, a local picture thumbnail or a voice duration. Picture and voice taps go to
 * small listener classes that call back into openImagePager and playAudio. A single MediaPlayer
 * serves every row, so starting one clip stops the previous one.
 */
package com.torlero.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.torlero.R;
import com.torlero.entity.ChatMessage;
import com.torlero.imgbrowser.activity.ImagePagerActivity;
import com.torlero.service.XmppApplication;
import com.torlero.util.ApiUrls;
import com.torlero.util.ExpressionHelper;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("InflateParams")
public class ChatMessageAdapter extends BaseAdapter {
	/**
	 * Built once in the constructor and used only for chat pictures; avatars load with the image
	 * loader's defaults.
	 */
	DisplayImageOptions displayOptions;

	private int maxItems = 5;
	private ArrayList<ChatMessage> messages;
	private LayoutInflater inflater;
	private Context context;
	/**
	 * One player for the whole adapter; playAudio resets it before each clip.
	 */
	private MediaPlayer player = new MediaPlayer();

	/**
	 * Full-size local paths of pictures bound so far, in first-bind order without duplicates; rows
	 * never scrolled into view are not included.
	 */
	ArrayList<String> imagePaths = new ArrayList<String>();

	/**
	 * @param context
	 * @param messages
	 */
	public ChatMessageAdapter(Context context, ArrayList<ChatMessage> messages) {
		this.context = context;
		// The caller's list is kept by reference and read on every getCount and getView call, so
		// edits to it appear once the adapter is notified.
		this.messages = messages;

		// Chat picture options: placeholders while loading and on empty or failed URIs, memory and
		// disk caching, EXIF orientation, sampled downscaling and RGB_565 decoding.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.img_default)
				// 设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.img_default_load_fail)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.img_default_load_fail)
				// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true)
				// 设置图片在下载前是否重置，复位
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 设置图片的缩放类型
				.bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
				.resetViewBeforeLoading(false)
				.displayer(new RoundedBitmapDisplayer(10))// 圆角
				.displayer(new FadeInBitmapDisplayer(0))// 淡入
				.build();
	}

	/**
	 * 打开图片浏览页
	 * 
	 * @param position
	 * @param imagePath
	 */

	final void openImagePager(int position, String imagePath) {
		Intent intent = new Intent(context, ImagePagerActivity.class);
		// intent下标的key 和值
		intent.putExtra("image_index", imagePath);
		context.startActivity(intent);
	}

	/**
	 * 播放音频
	 * 
	 * @param path
	 */

	final void playAudio(String path) {
		// Any failure, such as a missing file or unsupported format, is caught and only printed,
		// so that tap plays nothing.
		try {
			if (player.isPlaying())
				player.stop();
			// reset returns the shared player to idle, which setDataSource requires before a new
			// source.
			player.reset();
			player.setDataSource(path);
			// prepare is synchronous, so the file is opened on the calling thread before start.
			player.prepare();
			player.start();
			// A new completion listener is set on each play; its onCompletion is empty, so a
			// finished clip changes nothing.
			player.setOnCompletionListener(new PlaybackCompletionListener(this));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only the exact, case-sensitive "IN" selects the received layout; any other value maps to
	 * sent, and a null direction throws.
	 */
	@Override
	public int getItemViewType(int position) {
		// 0是收到的消息、其他都是发出去的消息
		if (messages.get(position).getInOrOut().equals("IN")) {
			return 0;
		} else {
			return 1;
		}

	}

	/**
	 * Must equal the count of values getItemViewType returns (0 and 1) so ListView recycles each
	 * layout separately and the tag casts below get the right holder.
	 */
	@Override
	public int getViewTypeCount() {
		// 收到与发出两种布局
		return 2;
	}

	// 初始化view
	@Override
	@SuppressLint("SimpleDateFormat")
	public View getView(int position, View convertView, ViewGroup parent) {

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Only the holder matching the row type is set; the other stays null.
		ReceivedMessageHolder receivedHolder = null;
		SentMessageHolder sentHolder = null;

		// 聊天布局类型的选择
		int type = getItemViewType(position);

		// 聊天信息内容
		ChatMessage msg = messages.get(position);

		// Assigned only when a received row is inflated, so the spinner can appear only on new
		// received rows and never on sent ones.
		ProgressBar imageLoad = null;
		// 拿出消息类型
		int contentType = msg.getFromContentType();

		// 消息是否是一对多
		int isRoomMsg = msg.getToIdType();

		long sendTimeStamp = msg.getFromSendTimeStamp();

		// Month-day and 24-hour time in the device time zone, with no year.
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
		String time = "";
		// A zero or negative timestamp leaves time empty, which hides the time view with GONE
		// below.
		if (sendTimeStamp > 0) {
			time = sdf.format(new Date(sendTimeStamp));
		}

		// 初始化View （注意switch里也有初始化）
		if (convertView == null) {
			switch (type) {
			case 0: // 收到的消息

				convertView = inflater.inflate(
						R.layout.chat_item_message_receive, null);

				receivedHolder = new ReceivedMessageHolder();

				// 这个是控制显示或者隐藏图片加载框的加载过度的圈圈
				imageLoad = (ProgressBar) convertView
						.findViewById(R.id.pro_loading);

				receivedHolder.bubble = (RelativeLayout) convertView
						.findViewById(R.id.bubble);
				receivedHolder.nicknameText = (TextView) convertView
						.findViewById(R.id.nick);
				receivedHolder.timeText = (TextView) convertView
						.findViewById(R.id.time);
				// 显示文本内容
				receivedHolder.textContent = (TextView) convertView
						.findViewById(R.id.textContent);
				receivedHolder.avatar = (ImageView) convertView
						.findViewById(R.id.avatar);
				// 语音
				receivedHolder.audioIcon = (ImageView) convertView
						.findViewById(R.id.audio_icon);
				// 图片内容
				receivedHolder.imageContent = (ImageView) convertView
						.findViewById(R.id.imageContent);

				// Storing the holder in the tag lets a recycled view of this type skip the
				// findViewById lookups.
				convertView.setTag(receivedHolder);
				break;
			case 1: // 发出的消息

				convertView = inflater.inflate(R.layout.chat_item_message_send,
						null);

				sentHolder = new SentMessageHolder();

				sentHolder.bubble = (RelativeLayout) convertView
						.findViewById(R.id.bubble);
				sentHolder.nicknameText = (TextView) convertView
						.findViewById(R.id.nick);
				sentHolder.timeText = (TextView) convertView
						.findViewById(R.id.time);
				// 显示文本内容
				sentHolder.textContent = (TextView) convertView
						.findViewById(R.id.textContent);
				sentHolder.avatar = (ImageView) convertView
						.findViewById(R.id.avatar);
				// 图片内容
				sentHolder.imageContent = (ImageView) convertView
						.findViewById(R.id.imageContent);
				// 语音
				sentHolder.audioIcon = (ImageView) convertView
						.findViewById(R.id.audio_icon);
				convertView.setTag(sentHolder);

				break;
			}

		} else {

			// 拿到view的Tag
			switch (type) {
			case 0:
				// The cast relies on ListView handing back only views of the same type, per
				// getViewTypeCount.
				receivedHolder = (ReceivedMessageHolder) convertView.getTag();
				break;
			case 1:
				sentHolder = (SentMessageHolder) convertView.getTag();
				break;
			}
		}

		// 数据加载
		switch (type) {
		case 0:// 收到的消息

			// 显示头像
			ImageLoader.getInstance().displayImage(ApiUrls.resourceUrl + msg.getFromHeadUrl(),
					receivedHolder.avatar);
			// (姓名)
			if (isRoomMsg != 0) {
				// A non-zero getToIdType marks a group message, the only case that shows the
				// sender's nickname; INVISIBLE elsewhere keeps the space, so row height stays the
				// same.
				receivedHolder.nicknameText.setVisibility(View.VISIBLE);
				receivedHolder.nicknameText.setText(msg.getFromNickName());
			} else {
				receivedHolder.nicknameText.setVisibility(View.INVISIBLE);

			}
			// 时间
			if (time.length() > 0) {
				receivedHolder.timeText.setVisibility(View.VISIBLE);
				receivedHolder.timeText.setText(time);
			} else {
				receivedHolder.timeText.setVisibility(View.GONE);

			}

			// A recycled row's voice click listener and loading spinner are dropped; a voice
			// message sets the listener again, a missing picture on a new row the spinner.
			receivedHolder.bubble.setOnClickListener(null);
			convertView.findViewById(R.id.pro_loading).setVisibility(View.GONE);
			// 文本
			if (contentType == ChatMessage.CONTENT_TYPE[0]) {
				receivedHolder.imageContent.setVisibility(View.GONE);
				receivedHolder.textContent.setVisibility(View.VISIBLE);
				receivedHolder.audioIcon.setVisibility(View.GONE);
				try {

					// Codes of f, then 0 or 1, then two digits, e.g. "f012" or "f145", become
					// expression spans; if this throws, a recycled row keeps its previous text.
					SpannableString spannableString = ExpressionHelper
							.replaceExpressions(context,
									msg.getFromTextContent(),
									"f0[0-9]{2}|f1[0-9]{2}");

					receivedHolder.textContent.setText(spannableString);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			// 图片
			if (contentType == ChatMessage.CONTENT_TYPE[1]) {

				// Only the last segment of each remote URL is used, resolved under
				// XmppApplication.imageDir, e.g. .../x/p.jpg becomes imageDir/p.jpg; the _l1 URL
				// gives the thumbnail.
				String imagePathme = XmppApplication.imageDir + File.separator
						+ new File(msg.getFromFileUrl()).getName();

				String imagePath_l1me = XmppApplication.imageDir
						+ File.separator
						+ new File(msg.getFromFileUrl_l1()).getName();

				Log.e("path", "加载的路径 : " + imagePathme);

				// File.length() is 0 for a missing file, so received pictures appear only once the
				// full-size file exists and is non-empty; until then a loading text shows.
				if (new File(imagePathme).length() != 0) {
					String str = "file://" + imagePathme;
					String str_l1 = "file://" + imagePath_l1me;

					// A linear contains check keeps each path once even when the row is rebound on
					// scroll.
					if (!imagePaths.contains(imagePathme)) {
						imagePaths.add(imagePathme);
					}

					receivedHolder.textContent.setVisibility(View.GONE);
					receivedHolder.audioIcon.setVisibility(View.GONE);
					receivedHolder.imageContent.setVisibility(View.VISIBLE);

					ImageLoader.getInstance().displayImage(str_l1, receivedHolder.imageContent,
							displayOptions);
					receivedHolder.imageContent
							.setOnClickListener(new ChatImageClickListener(
									this, position, str));

				} else {
					receivedHolder.textContent.setVisibility(View.VISIBLE);
					receivedHolder.audioIcon.setVisibility(View.GONE);
					receivedHolder.imageContent.setVisibility(View.GONE);
					receivedHolder.textContent.setText("图片加载中...");
					if (imageLoad != null) {
						imageLoad.setVisibility(View.VISIBLE);
					}

				}
			}
			// 语音
			if (contentType == ChatMessage.CONTENT_TYPE[2]) {
				// The duration is padded with leading spaces before the seconds mark, e.g. 7 shows
				// as "   7 ”"; sent rows pad after instead.
				receivedHolder.imageContent.setVisibility(View.GONE);
				receivedHolder.textContent.setVisibility(View.VISIBLE);
				receivedHolder.audioIcon.setVisibility(View.VISIBLE);
				// 显示长度
				receivedHolder.textContent.setText("   "
						+ msg.getFromAudioTimeLen() + " ”");

				receivedHolder.bubble
						.setOnClickListener(new ChatAudioClickListener(this,
								msg));
			}
			// 位置
			if (contentType == ChatMessage.CONTENT_TYPE[3]) {

			}
			// 文件
			if (contentType == ChatMessage.CONTENT_TYPE[4]) {

			}

			break;
		case 1:// 发出去的消息

			// 显示头像
			ImageLoader.getInstance().displayImage(ApiUrls.resourceUrl + msg.getFromHeadUrl(),
					sentHolder.avatar);
			// (姓名)
			if (isRoomMsg != 0) {
				sentHolder.nicknameText.setVisibility(View.VISIBLE);
				sentHolder.nicknameText.setText(msg.getFromNickName());
			} else {
				sentHolder.nicknameText.setVisibility(View.INVISIBLE);
			}
			// 时间
			if (time.length() > 0) {
				sentHolder.timeText.setVisibility(View.VISIBLE);
				sentHolder.timeText.setText(time);
			} else {
				sentHolder.timeText.setVisibility(View.GONE);
			}
			// Clears a recycled row's voice listener; sent rows have no spinner to reset.
			sentHolder.bubble.setOnClickListener(null);
			// 文本
			if (contentType == ChatMessage.CONTENT_TYPE[0]) {
				sentHolder.imageContent.setVisibility(View.GONE);
				sentHolder.audioIcon.setVisibility(View.GONE);
				sentHolder.textContent.setVisibility(View.VISIBLE);

				try {

					SpannableString spannableString = ExpressionHelper
							.replaceExpressions(context,
									msg.getFromTextContent(),
									"f0[0-9]{2}|f1[0-9]{2}");

					sentHolder.textContent.setText(spannableString);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// 图片
			if (contentType == ChatMessage.CONTENT_TYPE[1]) {

				// Sent pictures build the path from the stored file name rather than a URL.
				String imagePathMe = XmppApplication.imageDir + File.separator
						+ msg.getFromFileName();

				// 缩略图路径: 在扩展名前插入 "_l1"
				StringBuffer buffer = new StringBuffer(imagePathMe);
				// Assumes a four-character extension including the dot, e.g. "a.jpg" becomes
				// "a_l1.jpg".
				buffer.insert((imagePathMe.length() - 4), "_l1");
				String imagePathMe_l1 = buffer.toString();

				Log.e("path", "加载的路径 : " + imagePathMe);

				// Unlike received rows, the check is on the thumbnail file, so a sent picture
				// shows once its _l1 copy exists.
				if (new File(imagePathMe_l1).length() != 0) {
					String str = "file://" + imagePathMe;
					String str_l1 = "file://" + imagePathMe_l1;

					if (!imagePaths.contains(imagePathMe)) {
						imagePaths.add(imagePathMe);
					}

					sentHolder.textContent.setVisibility(View.GONE);
					sentHolder.audioIcon.setVisibility(View.GONE);
					sentHolder.imageContent.setVisibility(View.VISIBLE);

					ImageLoader.getInstance().displayImage(str_l1, sentHolder.imageContent, displayOptions);
					sentHolder.imageContent
							.setOnClickListener(new ChatImageNameClickListener(
									this, position, str));

				} else {
					sentHolder.textContent.setVisibility(View.VISIBLE);
					sentHolder.audioIcon.setVisibility(View.GONE);
					sentHolder.imageContent.setVisibility(View.GONE);
					sentHolder.textContent.setText("图片加载中...");
					if (imageLoad != null) {
						imageLoad.setVisibility(View.VISIBLE);
					}

				}
			}
			// 语音
			if (contentType == ChatMessage.CONTENT_TYPE[2]) {
				// Voice rows show the icon plus the duration, padded after the seconds mark, e.g.
				// 7 shows as "7 ”  ".
				sentHolder.imageContent.setVisibility(View.GONE);
				sentHolder.audioIcon.setVisibility(View.VISIBLE);
				sentHolder.textContent.setVisibility(View.VISIBLE);

				// 显示长度
				sentHolder.textContent.setText(msg.getFromAudioTimeLen()
						+ " ”  ");

				// Sent voice uses the file-name listener, which plays recordDir plus the stored
				// name.
				sentHolder.bubble
						.setOnClickListener(new ChatAudioNameClickListener(
								this, msg));
			}
			// 位置
			if (contentType == ChatMessage.CONTENT_TYPE[3]) {

			}
			// 文件
			if (contentType == ChatMessage.CONTENT_TYPE[4]) {

			}
			break;

		}
		return convertView;
	}

}
