/*
 * Lets a shop assistant look up orders and confirm payment for an order or cancel it, using its
 * order number and verification code. On start it may prefill an order number and status label
 * from the intent, then loads the first page of orders. The search, all-orders, confirm and cancel
 * buttons each build a JSON request from the inputs and the shop and user ids in preferences. That
 * request runs on a new thread through OrderListLoader, SearchOrdersTask or BuyOrderTask. A
 * receiver for the ORDERNUM broadcast is registered in onCreate and removed in onDestroy.
 */
package com.torlero.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlero.R;
import com.torlero.entity.OrderList;
import com.torlero.entity.OrderListDetails;
import com.torlero.util.ApiUrls;
import com.torlero.util.PreferenceUtil;
import com.torlero.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyOrderActivity extends Activity implements OnClickListener{
	Context context;
	ListView orderListView;
	private Button searchButton;    //查询订单按钮
	private Button allOrdersButton; //查询所有订单
	EditText orderNumberInput;   //订单号
	EditText verifyCodeInput;
	TextView statusView; //订单状态
	private LinearLayout backLayout; //返回键
	private Button cancelButton,confirmButton;
	List<OrderList> orderList; //订单列表
	List<OrderListDetails> orderDetailsList; //单个订单详情列表
	/**
	 * Set to 1 for confirm and 2 for cancel just before the request starts, so anything reading it
	 * afterwards can tell which of the two was sent last.
	 */
	int actionType;		//购买还是取消订单
	private String shopId;
	private String userId;
	private String payOrderUrl;
	private String validateOrderUrl;
	private String orderNumber;   //订单号
	private String orderBuyTag;
	private String orderStatus;
	Handler handler=new BuyOrderHandler(this);
	private void initViews(){
		Intent intent =getIntent();
		if(intent!=null){
			orderBuyTag=intent.getStringExtra("orderBuyTag");
			orderNumber=intent.getStringExtra("orderNumber");
			orderStatus=intent.getStringExtra("orderStatus");
		}
		orderDetailsList=new ArrayList<OrderListDetails>();
		shopId=PreferenceUtil.getString(context,"shopId");
		backLayout=(LinearLayout)findViewById(R.id.back_imgview_order);
		orderListView=(ListView)findViewById(R.id.order_list);
		searchButton=(Button)findViewById(R.id.search_order_button);
		allOrdersButton=(Button)findViewById(R.id.order_query_all);
		orderNumberInput=(EditText)findViewById(R.id.order_number_input);
		verifyCodeInput=(EditText)findViewById(R.id.order_verify_code_input);
		statusView=(TextView)findViewById(R.id.order_status_view);
		cancelButton=(Button)findViewById(R.id.cancel_button);
		confirmButton=(Button)findViewById(R.id.confirm_button);	
		try {
			// Only the tag "1" prefills; any other tag, or none, leaves both the number and the
			// status view empty.
			if(orderBuyTag!=null&&orderBuyTag.equals("1")){ //填入传入的订单号和状态
				orderNumberInput.setText(orderNumber);
				// Status codes 1 to 6 and 8 map to labels; any other code leaves the status view
				// as it was.
				if(orderStatus.equals("1")){
					statusView.setText("未买单");
				}else if(orderStatus.equals("2")){
					statusView.setText("未好评");
				}else if(orderStatus.equals("3")){
					statusView.setText("用户申请取消中");
				}else if(orderStatus.equals("4")){
					statusView.setText("商户申请取消中");
				}else if(orderStatus.equals("5")){
					statusView.setText("已完成");
				}else if(orderStatus.equals("6")){
					statusView.setText("已取消");
				}else if(orderStatus.equals("8")){
					statusView.setText("已过期");
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The initial load asks for orders_status 1.
		loadOrders(1);
	}
	/**
	 * Always asks for page 1 with 20 rows for the shop and user. The status passes through
	 * unchanged: 1 from initViews and 9 from the all-orders button.
	 */
	final void loadOrders(int ordersStatus){
		JSONObject json1 = new JSONObject();
		JSONObject json2 = null;
		JSONObject js3=null;
		JSONObject js4=null;
		try {
			json1 = new JSONObject();
			json2 = new JSONObject();
			
			js3 = new JSONObject();
			js3.put("shop_id", shopId);
			
			js4=new JSONObject();
			js4.put("orders_status", ordersStatus);
			
			JSONObject page=new JSONObject();   //页面
			page.put("page_index", 1);			
			page.put("page_size", 20);
			
			json2.put("assistant_id", userId);	
			json1.put("assistant_info", json2);
			json1.put("shop_info", js3);
			json1.put("orders_info", js4);
			json1.put("page", page);
			Log.e("getOrderList", ""+json1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new OrderListLoader(this,json1)).start();
	}
	/**
	 * The URL alone decides whether this confirms or cancels. The verification code and order
	 * number are read from the inputs at call time, so they match what the user just typed.
	 */
	private void buyOrder(String url){
		JSONObject json1 = new JSONObject();
		JSONObject json2=new JSONObject();
		JSONObject json3=null;

		try {
			//orders_code,shop_id,assistant_id
			json1 = new JSONObject();
			json2 = new JSONObject();
			json3=new JSONObject();
			json2.put("orders_verify_code", verifyCodeInput.getText().toString());
			json2.put("orders_code", orderNumberInput.getText().toString());
			json2.put("shop_id",shopId);
			json3.put("assistant_id", userId);
			json1.put("assistant_info", json3);
			json1.put("orders_info", json2);
			Log.e("buyOrder", "json"+json1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The request runs off the UI thread; its result is handled by BuyOrderTask, not here.
		new Thread(new BuyOrderTask(this,url,json1)).start();
	}
	private void setListeners(){
		searchButton.setOnClickListener(this);
		allOrdersButton.setOnClickListener(this);
		backLayout.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		orderListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Assumes each row's root is a LinearLayout. A tap fills the order number (the
				// verify code and status stay as they were) and opens the order's details.
				TextView textNumberView=(TextView)((LinearLayout)view).findViewById(R.id.order_status_item_orderNumber);
				orderNumberInput.setText(textNumberView.getText().toString());
				// Handing the tap on after the input is filled means the details handler already
				// sees the tapped order number in the field.
				new OrderItemClickListener(BuyOrderActivity.this).onItemClick(parent, view, position, id);
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_imgview_order:
			this.onBackPressed();
			break;
		case R.id.search_order_button: //搜索订单
			String str=orderNumberInput.getText().toString();
			if(TextUtils.isEmpty(str)){
				ToastUtil.showWithIcon(context, R.drawable.tip_warning, "请输入订单号！");
			}else{
				searchOrders(str);
			}
			break;
		case R.id.order_query_all:
			loadOrders(9);
			break;
		case R.id.cancel_button: //取消订单
			// Both the order number and the code must be non-empty. An empty field shows a toast,
			// and the break skips the request without changing actionType.
			if(orderNumberInput.getText().toString().length()<=0){
				ToastUtil.showWithIcon(context, R.drawable.tip_warning, "请输入订单号！");
				break;
			}
			if(verifyCodeInput.getText().toString().length()<=0){
				ToastUtil.showWithIcon(context, R.drawable.tip_warning, "请输入验证码！");
				break;
			}
			actionType=2;
			buyOrder(validateOrderUrl);
			break;
		case R.id.confirm_button: //确认支付（买单）
			if(orderNumberInput.getText().toString().length()<=0){
				ToastUtil.showWithIcon(context, R.drawable.tip_warning, "请输入订单号！");
				break;
			}
			if(verifyCodeInput.getText().toString().length()<=0){
				ToastUtil.showWithIcon(context, R.drawable.tip_warning, "请输入验证码！");
				break;
			}
			// Set before buyOrder so actionType already says "confirm" when the request thread
			// starts.
			actionType=1;
			buyOrder(payOrderUrl);
			break;			
		default:
			break;
		}

	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buyorder_activity);
		context = this;
		userId=PreferenceUtil.getString(context,"userId");
		// Both endpoints are copied once at creation; buyOrder picks between them by button.
		payOrderUrl= ApiUrls.payOrdersUrl;
		validateOrderUrl= ApiUrls.validateOrdersUrl;
		initViews();
		setListeners();
		// The receiver is registered on the activity's own context and must stay paired with the
		// unregister in onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction("ORDERNUM");
		context.registerReceiver(orderNumberReceiver, filter);
	}
	/**
	 * Field initializers run during construction, before onCreate, so this receiver is already
	 * non-null when onCreate registers it, even though it is declared below that method.
	 */
	private BroadcastReceiver orderNumberReceiver = new OrderStatusReceiver(this);



	/**
	 * Searches one order code for this shop, asking for page 1 with 50 rows, a larger page than
	 * loadOrders uses.
	 */
	private void searchOrders(String ordersCode){
		JSONObject json1 = new JSONObject();
		JSONObject json2 = null;
		JSONObject js3 = null;
		JSONObject js4 = null;
		try {
			json1 = new JSONObject();
			json2 = new JSONObject();
			js3 = new JSONObject();  //分页参数
			js4 = new JSONObject();  //店员信息

			json2.put("orders_code", ordersCode);
			json2.put("shop_id", shopId);	

			js3.put("page_index",1);
			js3.put("page_size", 50);

			js4.put("assistant_id", userId);
			json1.put("assistant_info", js4);
			json1.put("orders_info", json2);
			json1.put("page", js3);

			Log.e("searchOrders", "json"+json1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new SearchOrdersTask(this,json1)).start();
	}

	@Override
	protected void onDestroy() {		
		super.onDestroy();
		// Unregistering a receiver that was never registered throws IllegalArgumentException, so
		// this call relies on onCreate having reached registerReceiver.
		context.unregisterReceiver(orderNumberReceiver);
	}



}
