/*
 * Account screen for the signed-in user and, for an administrator, the operators under them.
 * onCreate stores context before initViews, which reads the profile from preferences, shows it,
 * registers a receiver for the "DELETEASSISTANT" broadcast and branches on assistantType. Type 1
 * (admin) loads the operator list and gets all edit listeners; type 2 (operator) only gets the
 * back button and loses the add button. Each edit opens a dialog, validates input in a check
 * method, builds a JSON body around an "assistant_info" object and runs a task class on a new
 * thread. The receiver registered in initViews is unregistered in onDestroy, so the two must stay
 * paired.
 */
package com.torlero.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torlero.R;
import com.torlero.adapter.AssistantListAdapter;
import com.torlero.entity.AssisstantInfoDetails;
import com.torlero.util.EncryptUtil;
import com.torlero.util.PreferenceUtil;
import com.torlero.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserAccountsSet extends Activity implements OnClickListener {
	Context context;
	private LinearLayout backLayout;
	private LinearLayout nameLayout;
	private LinearLayout passwordLayout;
	TextView nameText;
	TextView passwordText;
	TextView phoneText;
	private TextView idText;
	EditText nameInput;
	private EditText oldPwdInput;
	EditText newPwdInput;
	private EditText confirmPwdInput;
	private LinearLayout phoneLayout;
	AlertDialog dialog;
	private EditText verifyCodeInput;
	EditText phoneEdit;
	Button getCodeButton;
	private ImageView addButton;
	String inputPhone;
	private String verifyCode;
	private String password;
	private String userName;
	String phoneNumber;
	private String userId;
	private String shopId;
	EditText assistantNameInput;
	EditText assistantPwdInput;
	EditText assistantPhoneInput;
	private TextView saveButton;
	private TextView cancelButton;
	/**
	 * Starts empty and is not written anywhere in this class; being package-private, it is
	 * reachable from the helper classes in this package that are given this activity.
	 */
	List<AssisstantInfoDetails> assistantInfos = new ArrayList<AssisstantInfoDetails>();
	ListView assistantList;
	AssistantListAdapter assistantAdapter;
	private TextView roleText;
	private int assistantType;
	/**
	 * Chooses how showAssistantDialog sets itself up: 1 adds an operator with empty inputs, 2
	 * updates one with the edit fields below prefilled.
	 */
	int dialogMode = 1;
	/**
	 * Values shown in update mode; editAssistantId is also the id sent by
	 * buildUpdateAssistantJson. None of these four is assigned in this class.
	 */
	String editAssistantId;
	String editName;
	String editPwd;
	String editPhone;
	/**
	 * Built at construction with this activity, so it exists before any task thread is started.
	 */
	Handler handler = new AccountUpdateHandler(this);

	private void initViews() {
		// The stored password is read as plain text; it is shown in passwordText, and
		// checkPasswordInput compares the typed old password with it.
		password = PreferenceUtil.getString(this, "password");
		userName = PreferenceUtil.getString(this, "userName");
		// The default given is the field's own value, which is still null on this first call.
		phoneNumber = PreferenceUtil.getString(this, "phoneNumber", phoneNumber);
		userId = PreferenceUtil.getString(this, "userId");
		// context is read here, so onCreate must assign it before calling initViews.
		shopId = PreferenceUtil.getString(context, "shopId");
		assistantType = PreferenceUtil.getInt(context, "assistantType");
		nameLayout = (LinearLayout) findViewById(R.id.name_set_layout);
		passwordLayout = (LinearLayout) findViewById(R.id.password_set_layout);
		nameText = (TextView) findViewById(R.id.name_set_text);
		passwordText = (TextView) findViewById(R.id.password_set_text);
		phoneText = (TextView) findViewById(R.id.phone_set_text);
		idText = (TextView) findViewById(R.id.id_text);
		backLayout = (LinearLayout) findViewById(R.id.accountset_back);
		phoneLayout = (LinearLayout) findViewById(R.id.phone_set_layout);
		addButton = (ImageView) findViewById(R.id.add_assisstant);
		assistantList = (ListView) findViewById(R.id.assistant_list);
		roleText = (TextView) findViewById(R.id.role_text);
		idText.setText(PreferenceUtil.getString(context, "userId"));
		//删除操作员信息receiver
		IntentFilter assisstantDeleteFilter = new IntentFilter();
		assisstantDeleteFilter.addAction("DELETEASSISTANT");
		// The receiver field has already been built by field initialization; onDestroy unregisters
		// it.
		this.registerReceiver(assistantDeleteReceiver, assisstantDeleteFilter);
		
		nameText.setText(userName);
		passwordText.setText(password);
		phoneText.setText(phoneNumber);

		// Roles other than 1 and 2 get no role label and keep the add button visible, yet
		// bindListeners attaches no edit listeners for them.
		if (assistantType == 1) {
			roleText.setText("管理员");
			loadAssistants();
		} else if (assistantType == 2) {
			roleText.setText("操作员");
			addButton.setVisibility(View.GONE);
		}
		bindListeners();
	}

	

	/**
	 * Starts a new thread running AddAssistantTask with the given action and body; neither is
	 * checked here.
	 */
	final void sendRequest(JSONObject jsonObject, String requestAction) {
		new Thread(new AddAssistantTask(this,requestAction,jsonObject)).start();
	}

	private void bindListeners() {
		backLayout.setOnClickListener(this);
		// Only admins can open the edit dialogs or tap operator items; for anyone else these rows
		// have no listener and taps do nothing.
		if (assistantType == 1) {
			nameLayout.setOnClickListener(this);
			passwordLayout.setOnClickListener(this);
			phoneLayout.setOnClickListener(this);
			passwordText.setOnClickListener(this);
			addButton.setOnClickListener(this);
			assistantList
					.setOnItemClickListener(new AssistantItemClickListener(this));
		}
	}

	private void showNameDialog() {
		View dialogLayout = LayoutInflater.from(this).inflate(
				R.layout.name_set_dialog, null);
		AlertDialog.Builder nameDialog = new AlertDialog.Builder(this);
		nameDialog.setView(dialogLayout);
		// nameInput is rebound each time the dialog opens and read later by submitAssistantName,
		// so that method works on the most recently opened dialog.
		nameInput = (EditText) dialogLayout
				.findViewById(R.id.name_set_dialog_input);
		nameDialog
				.setPositiveButton("确认", new NicknameConfirmListener(UserAccountsSet.this));
		nameDialog.setNegativeButton("取消", new NicknameCancelListener(UserAccountsSet.this));
		nameDialog.create().show();
	}

	private void showPasswordDialog() {
		View passwordDialogLayout = LayoutInflater.from(this).inflate(
				R.layout.password_set_dialog, null);
		AlertDialog.Builder passwordDialog = new AlertDialog.Builder(this);
		passwordDialog.setView(passwordDialogLayout);
		// These three fields are rebound for each new dialog; checkPasswordInput reads them.
		oldPwdInput = (EditText) passwordDialogLayout
				.findViewById(R.id.old_pwd_dialog_input);
		newPwdInput = (EditText) passwordDialogLayout
				.findViewById(R.id.new_pwd_dialog_input);
		confirmPwdInput = (EditText) passwordDialogLayout
				.findViewById(R.id.confirm_pwd_dialog_input);
		passwordDialog
				.setPositiveButton("确认", new ConfirmActionDialogListener(UserAccountsSet.this));
		passwordDialog.setNegativeButton("取消", new NoopDialogListener(UserAccountsSet.this));
		passwordDialog.create().show();
	}

	private void submitPasswordChange() {
		JSONObject requestJson = new JSONObject();
		try {
			JSONObject statusJson = new JSONObject();
			// Both the new and the old password are sent hashed with EncryptUtil.md5, not as
			// typed.
			String encryptedPwd = EncryptUtil.md5(newPwdInput
					.getText().toString());
			String encryptedOldPwd = EncryptUtil.md5(oldPwdInput
					.getText().toString());
			statusJson.put("assistant_id", userId);
			statusJson.put("old_pwd", encryptedOldPwd);
			statusJson.put("new_pwd", encryptedPwd);
			requestJson.put("assistant_info", statusJson);
			Log.e("name2", "密码修改");
		} catch (JSONException e) {
			e.printStackTrace();
		}catch (Exception e) {
		e.printStackTrace();
		}
		new Thread(new ChangePasswordTask(this,requestJson)).start();
	}

	final void submitAssistantName() {
		JSONObject requestJson = new JSONObject();
		JSONObject statusJson = new JSONObject();
		try {
			// Body: {"assistant_info":{"assistant_id":userId,"assistant_name":typed name}}; the
			// name is sent untrimmed, unlike the operator name in buildAddAssistantJson.
			statusJson.put("assistant_id", userId);
			statusJson.put("assistant_name", nameInput
					.getText().toString());
			requestJson.put("assistant_info", statusJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new ChangeUserNameTask(this,requestJson)).start();
	}

	final void checkPasswordInput() {
		// Checks run in order and the first failure shows its toast and stops; only when all pass
		// is the change submitted.
		if (oldPwdInput.getText().toString().length() <= 0) {
			ToastUtil.makeText(this, "旧密码不能为空", 0).show();
		} else if (!oldPwdInput.getText().toString().equals(password)) {
			ToastUtil.makeText(this, "旧密码输入有误", 0).show();
		} else if (newPwdInput.getText().toString().length() <= 0) {
			ToastUtil.makeText(this, "新密码不能为空", 0).show();
		} else if (newPwdInput.getText().toString().length() > 0
				&& newPwdInput.getText().toString().length() < 6) {
			ToastUtil.makeText(this, "新密码为6-12位", 0).show();
		} else if (newPwdInput.getText().toString().length() > 12) {
			ToastUtil.makeText(this, "新密码为6-12位", 0).show();
		} else if (!newPwdInput.getText().toString()
				.equals(confirmPwdInput.getText().toString())) {
			ToastUtil.makeText(this, "输入新密码不一致", 0).show();
		} else {
			submitPasswordChange();
		}
	}

	private void showPhoneDialog() {
		View phoneDialogLayout = LayoutInflater.from(context).inflate(
				R.layout.phone_change_dialog, null);
		// The dialog is first shown with a loading layout, then its window content is swapped for
		// the phone layout; the lookups below go through the window, so they find the phone
		// layout's views.
		dialog = new AlertDialog.Builder(context).create();
		dialog.setView(((Activity) context).getLayoutInflater().inflate(
				R.layout.loading_imageview_dialog, null));
		// Not cancelable, so the back key and outside taps won't close it; closing goes through
		// the cancel view.
		dialog.setCancelable(false);
		dialog.show();
		Window changePhoneWindow = dialog.getWindow();
		changePhoneWindow.setContentView(phoneDialogLayout);
		phoneEdit = (EditText) changePhoneWindow
				.findViewById(R.id.phone_update);
		phoneEdit.setText(phoneNumber);
		verifyCodeInput = (EditText) changePhoneWindow
				.findViewById(R.id.verifyCode_phone);
		getCodeButton = (Button) changePhoneWindow
				.findViewById(R.id.get_vertify_phone);
		TextView cancelTextView = (TextView) changePhoneWindow
				.findViewById(R.id.cancel_phone);
		TextView submitTextView = (TextView) changePhoneWindow
				.findViewById(R.id.submit_phone);
		// All three views share one listener field, built at construction.
		getCodeButton.setOnClickListener(phoneDialogListener);
		cancelTextView.setOnClickListener(phoneDialogListener);
		submitTextView.setOnClickListener(phoneDialogListener);
	}

	final void checkVerifyCode() {
		verifyCode = verifyCodeInput.getText().toString();
		// The phoneNumber field is overwritten before validation, so even rejected input becomes
		// the number prefilled the next time the phone dialog opens.
		phoneNumber = phoneEdit.getText().toString();
		if (phoneNumber.length() == 0) {
			ToastUtil.showWithIcon(context, R.drawable.toast_hint_img,
					R.string.phone_hint_content);
		} else if (verifyCode.length() == 0) {
			ToastUtil.showWithIcon(context, R.drawable.toast_hint_img,
					R.string.verification_code_hint_content);
		} else if (verifyCode.length() < 6) {
			ToastUtil.showWithIcon(context, R.drawable.toast_hint_img,
					R.string.verification_code_hint_content2);
		} else {
			submitPhoneChange();
		}
	}

	private void submitPhoneChange() {
		// Body: assistant_info with phone_number and assistant_id, plus verify_info with
		// verify_code; the code comes from the field checkVerifyCode has just set.
		JSONObject requestJson = new JSONObject();
		JSONObject phoneJson = new JSONObject();
		JSONObject verifyJson = new JSONObject();
		try {
			phoneJson.put("phone_number", phoneEdit
					.getText().toString());
			phoneJson.put("assistant_id", userId);
			verifyJson.put("verify_code", verifyCode);
			requestJson.put("assistant_info", phoneJson);
			requestJson.put("verify_info", verifyJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new ChangePhoneTask(this,requestJson)).start();
	}

	final void requestVerifyCode() {
		// inputPhone must already be set and exactly 11 characters long; only the length is
		// checked, not whether the characters are digits.
		if (inputPhone.length() == 11) {
			JSONObject requestJson = new JSONObject();
			JSONObject phoneJson = new JSONObject();
			try {
				phoneJson.put("phone_number", inputPhone);
				requestJson.put("verify_info", phoneJson);
			} catch (JSONException e) {
				e.printStackTrace();
				Log.e("getVerifyCode", "getVerifyCodeException : "
						+ e.getMessage());
			}
			new Thread(new VerifyCodeRequestTask(this,requestJson)).start();

		} else {
			// This overload takes the duration, 2000, and the context last.
			ToastUtil.showWithIcon(R.drawable.toast_hint_img,
					R.string.phone_hint_content2, 2000, context);
		}
	}

	final void showAssistantDialog() {
		View assistantDialogLayout = LayoutInflater.from(context).inflate(
				R.layout.operator_register_dialog, null);
		dialog = new AlertDialog.Builder(context).create();
		// As in showPhoneDialog, the window content is replaced right after show, so the lookups
		// below find views of assistantDialogLayout, not of the layout passed to setView.
		dialog.setView(((Activity) context).getLayoutInflater().inflate(
				R.layout.operator_register_dialog, null));
		dialog.setCancelable(false);
		dialog.show();
		Window registerOperatorWindow = dialog.getWindow();
		registerOperatorWindow.setContentView(assistantDialogLayout);
		TextView titleText=(TextView)registerOperatorWindow.findViewById(R.id.operator_register_text);
		assistantNameInput = (EditText) registerOperatorWindow
				.findViewById(R.id.assistant_name_dialog_input);
		assistantPwdInput = (EditText) registerOperatorWindow
				.findViewById(R.id.assistant_pwd_dialog_input);
		assistantPhoneInput = (EditText) registerOperatorWindow
				.findViewById(R.id.assistant_phone_dialog_input);
		saveButton = (TextView) registerOperatorWindow
				.findViewById(R.id.save_operator_info);
		cancelButton = (TextView) registerOperatorWindow
				.findViewById(R.id.cancel_operator_info);
		// With any mode other than 1 or 2 the title keeps its layout text and the inputs start
		// empty.
		if (dialogMode==1) {
			titleText.setText("添加操作员");
		}else if (dialogMode==2) {
			titleText.setText("更新操作员信息");
			assistantNameInput.setText(editName);
			assistantPwdInput.setText(editPwd);
			assistantPhoneInput.setText(editPhone);
		}
		// Limits the phone field to numeric input; its length is not checked here.
		assistantPhoneInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		saveButton.setOnClickListener(assistantDialogListener);
		cancelButton.setOnClickListener(assistantDialogListener);
	}
	/**
	 * Body for adding an operator under this admin: phone as typed, password hashed with
	 * EncryptUtil.md5, shop_id, the admin's id as parent and the trimmed name, all under
	 * assistant_info.
	 */
	final JSONObject buildAddAssistantJson()
	{
		JSONObject requestJson = new JSONObject();
		JSONObject assistantInfoJson = new JSONObject();
		try {
			assistantInfoJson.put("phone_number",
					assistantPhoneInput.getText().toString());
			assistantInfoJson.put("assistant_pwd", EncryptUtil.md5(assistantPwdInput
					.getText().toString()));
			assistantInfoJson.put("shop_id", shopId);
			assistantInfoJson.put("assistant_parent_id", userId);
			assistantInfoJson.put("assistant_name", assistantNameInput.getText()
					.toString().trim());
			requestJson.put("assistant_info", assistantInfoJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestJson;
	}
	/**
	 * Same shape as the add body except that editAssistantId replaces shop_id, naming the operator
	 * to change; the password is hashed from whatever the input holds, including a prefilled
	 * editPwd.
	 */
	final JSONObject buildUpdateAssistantJson()
	{
		JSONObject requestJson = new JSONObject();
		JSONObject assistantInfoJson = new JSONObject();
		try {
			assistantInfoJson.put("phone_number",
					assistantPhoneInput.getText().toString());
			assistantInfoJson.put("assistant_pwd", EncryptUtil.md5(assistantPwdInput
					.getText().toString()));
			assistantInfoJson.put("assistant_id", editAssistantId);
			assistantInfoJson.put("assistant_parent_id", userId);
			assistantInfoJson.put("assistant_name", assistantNameInput.getText()
					.toString().trim());
			requestJson.put("assistant_info", assistantInfoJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestJson;
	}

	/**
	 * Asks for every operator whose parent is this user; initViews calls it only for admins.
	 */
	final void loadAssistants() {
		JSONObject requestJson = new JSONObject();
		JSONObject statusJson = new JSONObject();
		try {
			statusJson.put("assistant_parent_id", userId);
			requestJson.put("assistant_info", statusJson);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		new Thread(new FetchAssistantsTask(this,requestJson)).start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.name_set_layout:
			showNameDialog();
			break;
		case R.id.password_set_layout:
		case R.id.password_set_text:
			showPasswordDialog();
			break;
		case R.id.phone_set_layout:
			showPhoneDialog();
			break;
		case R.id.accountset_back:
			this.finish();
			break;
		case R.id.add_assisstant:
			// Mode is reset to 1 so that a previous update does not prefill the add dialog.
			dialogMode = 1;
			showAssistantDialog();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.accounts_set);
		context = this;
		initViews();
	}

	/**
	 * Initialized at construction, after the fields declared above; their place below the methods
	 * does not matter, since those methods run only later.
	 */
	private OnClickListener phoneDialogListener = new UserAccountsClickListener(this);
	private OnClickListener assistantDialogListener = new SubmitAccountClickListener(this);
	//删除操作员的广播
	private BroadcastReceiver assistantDeleteReceiver=new DeleteAssistantReceiver(this);
	@Override
	protected void onDestroy() {
		super.onDestroy();
		//注销删除操作员广播
		unregisterReceiver(assistantDeleteReceiver);
	}
}
