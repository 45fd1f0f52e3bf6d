/*
 * Home tab. Three image buttons open meet browsing, order buying, or a dialog to manage or create
 * packages. Both dialog buttons set attestType and call requestAttestationStatus, which posts the
 * user id on a new thread. AttestationStatusRequest reports back through handler, and HomeHandler
 * opens the matching screen or shows a toast, then cancels dialog. Those helper classes read
 * attestType, userId, context and dialog directly.
 */
package com.torlero.order;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.torlero.R;
import com.torlero.activity.BuyOrderActivity;
import com.torlero.activity.GetMeetActivity;
import com.torlero.util.PreferenceUtil;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class HomeFragment extends Fragment implements OnClickListener {
	private ImageView buyOrderButton;
	private ImageView attestButton;
	private ImageView getMeetButton;
	private View rootView;
	Context context;
	String userId;
	AlertDialog dialog;
	int attestType;
	/**
	 * The no-argument Handler binds to the Looper of the thread that creates the fragment, so
	 * replies from the worker thread are handled on that thread.
	 */
	Handler handler = new HomeHandler(this);

	private void initViews() {
		// userId is read once, when the views are set up. Later status queries send this value.
		userId = PreferenceUtil.getString(context, "userId");
		
		getMeetButton = (ImageView) rootView.findViewById(R.id.getMeet);
		attestButton = (ImageView) rootView.findViewById(R.id.attestButton);
		buyOrderButton = (ImageView) rootView.findViewById(R.id.buyButton);
		getMeetButton.setOnClickListener(this);
		attestButton.setOnClickListener(this);
		buyOrderButton.setOnClickListener(this);
	}

	/**
	 * 查看商家审核状态，是否通过审核，从而决定是否能够发布套餐
	 */
	final void requestAttestationStatus(String userId) {
		JSONObject queryObj = new JSONObject();
		// If building the JSON fails, the thread still starts with whatever queryObj holds by
		// then.
		try {
			JSONObject shopObj = new JSONObject();
			shopObj.put("assistant_id", userId);
			queryObj.put("assistant_info", shopObj);
			Log.e("attestationStatus========", "" + queryObj);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new AttestationStatusRequest(this, queryObj)).start();
	}

	/**
	 * 弹出管理套餐或发布新套餐的选择对话框
	 */
	private void showAttestDialog() {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_attest, null);
		// Each attest tap replaces dialog, and HomeHandler cancels whichever dialog is current
		// when a reply arrives.
		dialog = new AlertDialog.Builder(getActivity()).create();
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(view);
		Button manageButton = (Button) window.findViewById(R.id.managePackage);
		Button createButton = (Button) window
				.findViewById(R.id.createNewPackage);
		manageButton.setOnClickListener(new PublishManageClickListener(this));
		createButton.setOnClickListener(new CreatePackageClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getMeet:
			startActivity(new Intent(context, GetMeetActivity.class));
			break;
		case R.id.attestButton:
			showAttestDialog();
			break;
		case R.id.buyButton:
			startActivity(new Intent(context, BuyOrderActivity.class));
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.first, container, false);
		context = this.getActivity().getApplicationContext();
		initViews();
		return rootView;
	}

}
