/*
 * Shows one order's details to a shop assistant and lets the assistant act on it. onCreate reads
 * the shop id, user id and assistant type from preferences. initViews then shows a loading dialog,
 * binds the views and starts a background OrderDetailsLoadTask for the order id taken from the
 * intent. The two buttons act on orderStatus: some taps send a status update through
 * OrderUpdateTask, with pendingAction recording which path started it, and others open chat or the
 * purchase screen. Each request carries assistant_info.assistant_id from userId, so the
 * preferences must be read before any request is built.
 */
package com.torlero.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlero.R;
import com.torlero.entity.OrderComment;
import com.torlero.entity.OrderInfo;
import com.torlero.entity.OrderInfoDetails;
import com.torlero.util.ActionSheetDialog;
import com.torlero.util.ApiUrls;
import com.torlero.util.CustomProgressDialog;
import com.torlero.util.PreferenceUtil;
import com.torlero.util.ThemeColor;
import com.torlero.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 */
public class OrderDetailsActivity extends Activity implements OnClickListener {

	/**
	 * The view each field holds is set by the id paired with it in initViews, not by the field's
	 * name.
	 */
	TextView statusText, orderNumberText, placedTimeText, verifyCodeText,
			buyerNameText, buyerPhoneText, singingHoursText, packageDescText,
			packageNameText, packagePriceText, roomTypeText, consumeTimeText,
			shopNameText, shopPhoneText, shopAddressText, payTypeText,
			commentEmptyText;
	Button primaryButton, secondaryButton;
	ImageView contactImage;
	private ImageView reportImage;

	private String userId;

	private String shopId;
	private LinearLayout phoneLayout;
	private LinearLayout backLayout;
	Context context;
	String orderId;

	/**
	 * Both buttons branch on this value in onClick; while it holds its starting value of 0,
	 * neither button does anything.
	 */
	int orderStatus;
	ListView commentListView;
	LinearLayout commentLayout;
	List<OrderComment> comments = new ArrayList<OrderComment>();
	String commentUrl;
	OrderInfoDetails orderInfoDetails;
	/**
	 * Records which onClick path ran last: 1 and 2 for the primary button's updates, 3 for the
	 * purchase screen, and 4 and 5 for the secondary button's updates.
	 */
	int pendingAction;
	/**
	 * Dialled as "tel:" and the buyer's number as given; "" until the details load.
	 */
	String phone = "";
	CustomProgressDialog loadingDialog;
	private String requestUrl;
	OrderInfo orderInfo;
	Handler handler = new OrderDetailsHandler(this);
	private int assistantType;
	/**
	 * openChat reads these three fields at tap time, so until they are assigned the chat screen
	 * receives null extras.
	 */
	String friendId;
	String friendNickName;
	String friendHeadUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_order_details);

		context = this;

		// These preference reads come before initViews, because initViews starts the details
		// request, which puts userId into its JSON.
		shopId = PreferenceUtil.getString(context, "shopId");
		userId = PreferenceUtil.getString(context, "userId");

		assistantType = PreferenceUtil.getInt(context,
				"assistantType");
		requestUrl = ApiUrls.updateOrdersUrl;
        commentUrl = ApiUrls.getShopCommentByOrdersIdUrl;
		// initViews must run before bindClickListeners, because the listeners are set on views
		// that only initViews finds; before it, those fields are null.
		initViews();
		bindClickListeners();
	}

	/**
	 * 获取订单详情
	 * */
	private void requestOrderDetails(String orderId) {
		// Builds {assistant_info:{assistant_id}, orders_info:{orders_id}}. A JSONException is only
		// logged, so a partly filled object is still sent. With a null orderId, org.json's put
		// removes the key, so orders_id is then absent.
		JSONObject paramsObject = new JSONObject();
		try {
			JSONObject ordersInfoObject = new JSONObject();
			JSONObject assistantInfoObject = new JSONObject();
			ordersInfoObject.put("orders_id", orderId);
			assistantInfoObject.put("assistant_id", userId);
			paramsObject.put("assistant_info", assistantInfoObject);
			paramsObject.put("orders_info", ordersInfoObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Each call starts its own thread, so the network work stays off the UI thread.
		new Thread(new OrderDetailsLoadTask(this, paramsObject))
				.start();

	}

	/**
	 * 操作订单
	 * */
	private void sendOrderUpdate(JSONObject paramsObject, String url) {
		new Thread(new OrderUpdateTask(this, url, paramsObject)).start();
	}

	private void bindClickListeners() {
		backLayout.setOnClickListener(this);
		secondaryButton.setOnClickListener(this);
		primaryButton.setOnClickListener(this);
		contactImage.setOnClickListener(this);
		phoneLayout.setOnClickListener(this);
		reportImage.setOnClickListener(this);
	}

	final void loadComments(JSONObject paramsObject, String url) {
		new Thread(new OrderCommentTask(this, url, paramsObject)).start();
	}

	/**
	 * 打开聊天界面，没有聊天权限时给出提示
	 * */
	final void openChat() {
		// Only assistantType 1 opens the chat and only 2 gets the no-permission toast; any other
		// value does nothing.
		if (assistantType == 1) {
			Intent intent = new Intent();
			intent.setClass(context, ChatActivity.class);
			intent.putExtra("FRIENDID", friendId);
			intent.putExtra("friendNickName", friendNickName);
			intent.putExtra("friendHeadUrl", friendHeadUrl);
			startActivity(intent);
		} else if (assistantType == 2) {
			ToastUtil.showWithIcon(context, R.drawable.icon_toast, "您没有聊天权限！");
		}

	}

	/**
	 * Asks for the first page of up to 50 comments. Unlike the details and update requests,
	 * orders_id sits at the top level here, next to page and assistant_info, not inside
	 * orders_info.
	 */
	final JSONObject buildCommentListJson() {
		JSONObject paramsObject = new JSONObject();
		try {
			JSONObject pageObject = new JSONObject();
			JSONObject assistantInfoObject = new JSONObject();
			pageObject.put("page_index", 1);
			pageObject.put("page_size", 50);
			assistantInfoObject.put("assistant_id", userId);
			paramsObject.put("orders_id", orderId);
			paramsObject.put("page", pageObject);
			paramsObject.put("assistant_info", assistantInfoObject);
			Log.e("buyOrder", "json" + paramsObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return paramsObject;
	}

	/**
	 * 联系买家
	 * */
	private void showContactDialog() {
		// A one-item sheet; choosing the item runs OrderContactCallback with this activity.
		ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context)
				.build().setCancelable(true).setCanceledOnTouchOutside(true)
				.addItem("联系买家", ThemeColor.Blue, new OrderContactCallback(this));
		actionSheetDialog.show();
	}

	/**
	 * 举报
	 * */
	private void showReportDialog() {
		ActionSheetDialog actionSheetDialog = new ActionSheetDialog(context).build()
				.setCancelable(true).setCanceledOnTouchOutside(true)
				.addItem("举报", ThemeColor.Blue, new ReportInformListener(this));
		actionSheetDialog.show();
	}

	private void initViews() {
		// The dialog is shown before the request starts, and a touch outside it does not close it.
		loadingDialog = CustomProgressDialog.showLoading(this);
		loadingDialog.setMessage("玩命加载中...");
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingDialog.show();

		// A missing "orderId" extra leaves orderId null, and the details, comment and update
		// requests then go out without orders_id.
		orderId = getIntent().getStringExtra("orderId");

		statusText = (TextView) findViewById(R.id.orders_code_text);
		orderNumberText = (TextView) findViewById(R.id.orders_time_text);
		placedTimeText = (TextView) findViewById(R.id.orders_status_text);
		verifyCodeText = (TextView) findViewById(R.id.orders_price_text);
		buyerNameText = (TextView) findViewById(R.id.orders_count_text);
		buyerPhoneText = (TextView) findViewById(R.id.orders_date_text);
		singingHoursText = (TextView) findViewById(R.id.total_price_text);
		packageDescText = (TextView) findViewById(R.id.user_remark_text);
		packageNameText = (TextView) findViewById(R.id.user_name_text);
		packagePriceText = (TextView) findViewById(R.id.user_phone_text);
		roomTypeText = (TextView) findViewById(R.id.seller_name_text);
		consumeTimeText = (TextView) findViewById(R.id.user_addr_text);
		shopNameText = (TextView) findViewById(R.id.orders_service_time_text);
		shopPhoneText = (TextView) findViewById(R.id.orders_service_count_text);
		shopAddressText = (TextView) findViewById(R.id.orders_service_status_text);
		secondaryButton = (Button) findViewById(R.id.orders_details_secondary_button);
		backLayout = (LinearLayout) findViewById(R.id.orders_details_back_layout);
		payTypeText = (TextView) findViewById(R.id.orders_details_hint_text);
		primaryButton = (Button) findViewById(R.id.orders_details_primary_button);
		contactImage = (ImageView) findViewById(R.id.orders_details_contact_image);

		phoneLayout = (LinearLayout) findViewById(R.id.orders_details_phone_layout);

		commentLayout = (LinearLayout) findViewById(R.id.orders_details_comment_layout);
		commentListView = (ListView) findViewById(R.id.comment_list_view);
		commentEmptyText = (TextView) findViewById(R.id.comment_list_empty_text);
		reportImage = (ImageView) findViewById(R.id.orders_details_report_image);

		// The request starts only after every view is found, so results that arrive later through
		// the handler find the views already bound.
		requestOrderDetails(orderId);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orders_details_back_layout:
			finish();
			break;
		case R.id.orders_details_primary_button:

			// orderStatus does not change inside this case, so at most one check matches. Status 1
			// sends target 4, status 3 sends target 6, statuses 2, 4, 5, 6 and 8 open chat, and 7
			// or any other value does nothing.
			if (orderStatus == 1) {
				pendingAction = 1;
				sendOrderUpdate(buildUpdateOrderJson(4), requestUrl);
			}
			if (orderStatus == 2) {
				openChat();
			}
			if (orderStatus == 3) {
				pendingAction = 2;
				sendOrderUpdate(buildUpdateOrderJson(6), requestUrl);
			}
			if (orderStatus == 4) {
				openChat();
			}
			if (orderStatus == 5) {
				openChat();
			}
			if (orderStatus == 6) {
				openChat();
			}
			if (orderStatus == 8) {
				openChat();
			}

			break;
		case R.id.orders_details_secondary_button:
			// This path needs orderInfoDetails to be loaded, because it reads the order's code and
			// status. The status goes out as a string, so 1 becomes "1". This screen closes after
			// starting BuyOrderActivity.
			if (orderStatus == 1) {
				pendingAction = 3;
				Intent intent = new Intent(context, BuyOrderActivity.class);
				intent.putExtra("orderNumber",
						orderInfoDetails.getOrders_code());
				intent.putExtra(
						"orderStatus",
						String.valueOf(""
								+ orderInfoDetails.getOrders_status()));
				intent.putExtra("orderBuyTag", "1");
				startActivity(intent);
				finish();
			}

			// Statuses 3 and 4 both send target status 1; only pendingAction (4 or 5) tells the
			// two paths apart.
			if (orderStatus == 3) {
				pendingAction = 4;
				sendOrderUpdate(buildUpdateOrderJson(1), requestUrl);
			}

			if (orderStatus == 4) {
				pendingAction = 5;
				sendOrderUpdate(buildUpdateOrderJson(1), requestUrl);
			}
			break;

		case R.id.orders_details_contact_image:
			showContactDialog();
			break;
		case R.id.orders_details_phone_layout:
			// ACTION_DIAL only opens the dialer with the number filled in; it does not place the
			// call.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + phone));
			startActivity(intent);
			break;
		case R.id.orders_details_report_image:
			showReportDialog();
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * targetStatus is sent as orders_status. For example, buildUpdateOrderJson(4)
	 * sends orders_info {orders_id, orders_status: 4, shop_id}.
	 */
	private JSONObject buildUpdateOrderJson(int targetStatus) {
		JSONObject paramsObject = new JSONObject();

		try {
			JSONObject ordersInfoObject = new JSONObject();
			JSONObject assistantInfoObject = new JSONObject();
			ordersInfoObject.put("orders_id", orderId);
			ordersInfoObject.put("orders_status", targetStatus);
			// shop_id comes from the preference read in onCreate.
			ordersInfoObject.put("shop_id", shopId);
			assistantInfoObject.put("assistant_id", userId);
			paramsObject.put("assistant_info", assistantInfoObject);
			paramsObject.put("orders_info", ordersInfoObject);
			Log.e("updataOrderJson", "     " + paramsObject);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return paramsObject;
	}

}
