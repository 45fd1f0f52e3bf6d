/*
 * Profile tab. It inflates its layout, fills the header with the shop name, shop id and head image
 * path stored in preferences, and routes taps on five rows to their own activities through one
 * onClick switch keyed on view id. The stored values are read only in onCreateView, so the header
 * changes only when the view is built again.
 */
package com.torlero.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.torlero.R;
import com.torlero.activity.MeetManageActivity;
import com.torlero.activity.MyInfoPackageManActivity;
import com.torlero.activity.ShopInfoActivity;
import com.torlero.activity.SystemSettingActivity;
import com.torlero.activity.UserHelpSet;
import com.torlero.util.ApiUrls;
import com.torlero.util.PreferenceUtil;

public class MineFragment extends Fragment implements OnClickListener {
	private LinearLayout shopInfoLayout;
	private LinearLayout packageLayout;
	private LinearLayout meetManageLayout;
	private LinearLayout systemSettingLayout;
	private LinearLayout userHelpLayout;

	private ImageView headImage;
	private TextView shopNumberText;
	private TextView shopNameText;

	private String shopName;
	private String userHeadUrl;
	private View rootView;
	Context context;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shopInfoLayout:
			startActivity(new Intent(context, ShopInfoActivity.class));
			break;
		case R.id.packageLayout:
			startActivity(new Intent(context, MyInfoPackageManActivity.class));
			break;
		case R.id.meetManageLayout:
			startActivity(new Intent(context, MeetManageActivity.class));
			break;
		case R.id.userHelpLayout:
			startActivity(new Intent(context, UserHelpSet.class));
			break;
		case R.id.systemSettingLayout:
			startActivity(new Intent(context, SystemSettingActivity.class));
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.forth, container, false);
		context = this.getActivity().getApplicationContext();
		// All eight views must exist in R.layout.forth. A missing id gives null from findViewById,
		// and setting its text, image or listener then throws a NullPointerException.
		shopInfoLayout = (LinearLayout) rootView
				.findViewById(R.id.shopInfoLayout);
		packageLayout = (LinearLayout) rootView.findViewById(R.id.packageLayout);
		meetManageLayout = (LinearLayout) rootView
				.findViewById(R.id.meetManageLayout);
		systemSettingLayout = (LinearLayout) rootView
				.findViewById(R.id.systemSettingLayout);
		userHelpLayout = (LinearLayout) rootView
				.findViewById(R.id.userHelpLayout);

		headImage = (ImageView) rootView.findViewById(R.id.headImage);
		shopNameText = (TextView) rootView.findViewById(R.id.nameText);
		shopNumberText = (TextView) rootView.findViewById(R.id.shopNumber);
		shopName = PreferenceUtil.getString(context, "shopName");
		userHeadUrl = PreferenceUtil.getString(context, "userHeadUrl");
		// String concatenation turns a null shop id into the text "null" in this label.
		shopNumberText.setText("店家约歌号:" + PreferenceUtil.getString(context, "shopId"));

		// The image address is resourceUrl with userHeadUrl appended; a null part becomes the text
		// "null".
		ImageLoader.getInstance().displayImage(ApiUrls.resourceUrl + userHeadUrl, headImage);
		// TextView shows empty text when shopName is null.
		shopNameText.setText(shopName);
		// 绑定监听器
		shopInfoLayout.setOnClickListener(this);
		packageLayout.setOnClickListener(this);
		meetManageLayout.setOnClickListener(this);
		systemSettingLayout.setOnClickListener(this);
		userHelpLayout.setOnClickListener(this);
		return rootView;
	}

}
