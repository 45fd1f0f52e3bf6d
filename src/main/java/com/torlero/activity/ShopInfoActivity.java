/*
 * Shows the current shop's details and lets the user open its licence image or go on to
 * registration. onCreate stores the context and reads the user and shop ids from preferences
 * before initViews, because loadShopInfo, called from initViews, puts those ids into its request.
 * The request is built as JSON and run by ShopInfoFetcher on a new thread. The handler field is a
 * ShopInfoHandler bound to this activity, set at construction and so present before that fetch
 * starts.
 */
package com.torlero.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torlero.R;
import com.torlero.entity.ShopDetailsInfo;
import com.torlero.imgbrowser.activity.ImagePagerActivity;
import com.torlero.util.ApiUrls;
import com.torlero.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class ShopInfoActivity extends Activity implements OnClickListener {
	private LinearLayout backLayout;
	ImageView shopImageView;
	TextView auditStatusText;
	TextView auditDescText;
	TextView shopNameText;
	TextView shopAddressText;
	TextView shopPointText;
	TextView shopPhoneText;
	TextView avgPriceText;
	private TextView imageGalleryText;
	TextView shopIntroText;
	private TextView registerText;
	String licencePhotoUrl;
	private String shopId;
	ShopDetailsInfo shopDetails;
	private String assistantId;
	Context context;
	int shopStatus;
	Handler handler = new ShopInfoHandler(this);

	private void initViews() {
		backLayout = (LinearLayout) findViewById(R.id.shop_info_back_layout);
		auditStatusText = (TextView) findViewById(R.id.shop_name_text);
		auditDescText = (TextView) findViewById(R.id.shop_address_text);
		shopImageView = (ImageView) findViewById(R.id.shop_image);
		shopNameText = (TextView) findViewById(R.id.shop_phone_text);
		shopAddressText = (TextView) findViewById(R.id.shop_open_time_text);
		shopPointText = (TextView) findViewById(R.id.shop_intro_text);
		avgPriceText = (TextView) findViewById(R.id.shop_category_text);
		imageGalleryText = (TextView) findViewById(R.id.shop_image_gallery);
		shopIntroText = (TextView) findViewById(R.id.shop_tag_text);
		registerText = (TextView) findViewById(R.id.register_now_text);
		shopPhoneText = (TextView) findViewById(R.id.shop_rating_text);
		// The fetch starts here, after every view above has been looked up and before the click
		// listeners are attached.
		loadShopInfo();

		backLayout.setOnClickListener(this);
		imageGalleryText.setOnClickListener(this);
		registerText.setOnClickListener(this);

	}

	private void loadShopInfo() {
		// Request shape: {"assistant_info":{"assistant_id":...},"shop_info":{"shop_id":...}},
		// using the ids read in onCreate.
		JSONObject requestJson = new JSONObject();
		try {
			JSONObject shopInfoJson = new JSONObject();
			JSONObject assistantInfoJson = new JSONObject();
			shopInfoJson.put("shop_id", shopId);
			assistantInfoJson.put("assistant_id", assistantId);
			requestJson.put("assistant_info", assistantInfoJson);
			requestJson.put("shop_info", shopInfoJson);
			Log.e("getShopInfo========", "" + requestJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new ShopInfoFetcher(this,requestJson)).start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shop_info_back_layout:
			this.finish();
			break;
		case R.id.shop_image_gallery:
			// context is assigned in onCreate, so these clicks rely on onCreate having run.
			Intent imagePagerIntent = new Intent(context,
					ImagePagerActivity.class);
			// The image_index extra holds a string formed by putting ApiUrls.resourceUrl in front
			// of licencePhotoUrl.
			imagePagerIntent.putExtra("image_index",
					ApiUrls.resourceUrl + licencePhotoUrl);
			startActivity(imagePagerIntent);
			break;
		case R.id.register_now_text:
			Intent nextIntent = new Intent(context, RegistNextActivity.class);
			// Passes auditTag "2" on to RegistNextActivity.
			nextIntent.putExtra("auditTag", "2");
			startActivity(nextIntent);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_info);
		// Set before initViews, because onClick builds its intents from this field.
		context = this;
		assistantId = PreferenceUtil.getString(context, "userId");
		shopId = PreferenceUtil.getString(context, "shopId");
		initViews();
	}

}
