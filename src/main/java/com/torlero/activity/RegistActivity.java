/*
 * Registration screen for an assistant account that collects phone, verification code, password
 * twice, nickname and invite code, checks them in order and posts them on a background thread. The
 * get-code button disables itself, runs a one-second Timer task and sends a verify-code request on
 * its own thread. The register button runs submitRegistration, then buildRegisterJson, then
 * postRegister. phoneNumber, verifyCode and password are refreshed from the inputs on each
 * attempt, and buildRegisterJson reads those fields, so it depends on submitRegistration having
 * set them first. A touch that no child view handles hides the soft keyboard.
 */
package com.torlero.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

import com.torlero.R;
import com.torlero.util.ApiUrls;
import com.torlero.util.EncryptUtil;
import com.torlero.util.NetworkUtil;
import com.torlero.util.ToastUtil;

public class RegistActivity extends Activity implements View.OnClickListener {
	/**
	 * 输入电话号码框
	 */
	private EditText etPhone;
	/**
	 *密码
	 */
	private EditText etPassword;
	/**
	 * 验证码输入框
	 */
	private EditText etVerifyCode;
	/**
	 * 用户昵称
	 */
	private EditText etNickname;
	/**
	 * 推荐码
	 */
	private EditText etInviteCode;
	/**
	 * 获取验证码按钮
	 */
	Button btnGetVerifyCode;
	/**
	 * 返回按钮
	 */
	private LinearLayout layoutBack;
	
	private Button btnRegister;
	private int registerStep = 1;
	/*
	 * 手机号
	 */
	String phoneNumber = "";
	/*
	 * 验证码
	 */
	private String verifyCode = "";
	/**
	 * 同意软件协议
	 */
	private CheckBox cbAgree;
	private TextView tvAgreementLink;
	private TextView tvAgreementText;
	/**
	 * 已有账号登录
	 */
	private TextView tvLogin;
	String assistantId="";
	String password="";
	private String token="";
	String serverUrl;
	String serverPath;
	Context context;
	int countdownSeconds=0;
	@SuppressLint("HandlerLeak")
	Handler handler=new RegistHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_regist);
		context=this;
		// Both endpoints are read from ApiUrls once, at creation, and kept in package-visible
		// fields.
		serverUrl = ApiUrls.assistantRegisterV2Url;
		serverPath = ApiUrls.genPhVerifyCodeUrl;
		initViews();
		}
	
	/**
	 * 初始化视图的相关
	 */
	private void initViews() {
		etPhone = (EditText) findViewById(R.id.et_phone);
		etVerifyCode = (EditText) findViewById(R.id.et_verify_code);
		etPassword = (EditText) findViewById(R.id.et_password);
		// etConfirmPassword is declared further down; field order does not matter in Java.
		etConfirmPassword = (EditText) findViewById(R.id.et_confirm_password);
		
		btnRegister = (Button) findViewById(R.id.btn_register);

		btnGetVerifyCode = (Button) findViewById(R.id.btn_get_verify_code);
		tvAgreementText = (TextView) findViewById(R.id.tv_agreement_text);
		tvAgreementLink = (TextView) findViewById(R.id.tv_agreement_link);
		// Paint.setFlags replaces the whole flag set, so underline is the only flag left before
		// fake bold is added.
		tvAgreementLink.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvAgreementLink.getPaint().setFakeBoldText(true);
		layoutBack = (LinearLayout) findViewById(R.id.layout_back);
		tvLogin = (TextView) findViewById(R.id.tv_login);
		cbAgree = (CheckBox) findViewById(R.id.cb_agreement);
		etNickname = (EditText) findViewById(R.id.et_nickname);
		etInviteCode = (EditText) findViewById(R.id.et_invite_code);


		// All four fields get a digit keyboard, the two password fields included.
		etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
		etVerifyCode.setInputType(InputType.TYPE_CLASS_NUMBER);
		etPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
		etConfirmPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
		btnRegister.setOnClickListener(this);
		btnGetVerifyCode.setOnClickListener(this);
		layoutBack.setOnClickListener(this);
		tvLogin.setOnClickListener(this);
		tvAgreementLink.setOnClickListener(this);
		tvAgreementText.setOnClickListener(this);
	}
	/**
	 * Post注册信息
	 */
	private void postRegister(final JSONObject requestJson) {
		// One new thread per call; nothing here blocks a second submission while one is running.
		new Thread(new UserRegisterRequest(this, requestJson)).start();
	}

	private EditText etConfirmPassword;
	
	/**
	 * 倒计时
	 */
	private void startCountdown() {
		phoneNumber = etPhone.getText().toString();
		 // Only the length is checked, not the characters: "1380013800" (10 digits) shows the
		 // error toast and leaves the button enabled.
		 if (phoneNumber.length() != 11) {
		    	ToastUtil.showWithIcon(R.drawable.icon_error, R.string.error_input_phone, 2000, context);
		 }else {
			 btnGetVerifyCode.setEnabled(false);
				Timer timer = new Timer();
				// No initial delay and a 1000 ms period; the task receives the Timer instance
				// itself.
				timer.schedule(new VerifyCodeTimerTask(this, timer), 0, 1000);
		 	}
		}
		
	/**
	 * 获取验证码
	 */
	private void requestVerifyCode() {
		phoneNumber = etPhone.getText().toString();
		// Two checks: an empty number gives error_phone, any other length but 11 gives
		// error_input_phone.
		if (phoneNumber.length() > 0) {
			if (phoneNumber.length() == 11) {
				JSONObject requestJson = new JSONObject();
				JSONObject verifyInfoJson = new JSONObject();
				JSONObject assistantJson = new JSONObject();
				try {
					verifyInfoJson.put("phone_number", phoneNumber);
					// The request body is just {"verify_info":{"phone_number":...}}.
					requestJson.put("verify_info", verifyInfoJson);
					Log.e("juniper", "getVerifyCode");
				} catch (JSONException e) {
					e.printStackTrace();
					Log.e("juniper", "getVerifyCodeException : " + e.getMessage());
				}

				new Thread(new VerifyCodeRequest(this, requestJson)).start();
			} else {
				ToastUtil.showWithIcon(R.drawable.icon_error,
						R.string.error_input_phone, 2000, context);
			}
		} else {
			ToastUtil.showWithIcon(R.drawable.icon_error, R.string.error_phone, 2000,
					context);
		}
	}
		

	/**
	 * 校验并提交注册信息
	 */
	private void submitRegistration() {
		String inputPassword = etPassword.getText().toString();
		String confirmPassword = etConfirmPassword.getText().toString();
		verifyCode = etVerifyCode.getText().toString();
		phoneNumber=etPhone.getText().toString();
		// Checks run in this order and stop at the first failure, each with one toast. For
		// example, with a nickname filled in, a 12-digit phone gives error_phone_number before the
		// invite code or agreement is looked at.
		if(etNickname.getText().toString().length()<=0) {
			ToastUtil.showWithIcon(context,R.drawable.icon_error, "用户昵称不能为空");
		}else if (phoneNumber.length() == 0) {
			ToastUtil.showWithIcon(context,R.drawable.icon_error, R.string.error_phone_blank);
		} else if (phoneNumber.length() > 11 || phoneNumber.length() < 11) {
			ToastUtil.showWithIcon(context,R.drawable.icon_error, R.string.error_phone_number);
		}else if(etInviteCode.getText().toString().length()<=0){
			ToastUtil.showWithIcon(context,R.drawable.icon_error, "邀请码不能为空");
		} else if (!cbAgree.isChecked()) {
			ToastUtil.showWithIcon(context,R.drawable.icon_error, R.string.error_aggrement);
		} else if (!(verifyCode.length() > 0)) {
			ToastUtil.showWithIcon(context,R.drawable.icon_error, R.string.error_verify_code_blank);
		} else if (!(verifyCode.length() >= 6)) {
			ToastUtil.showWithIcon(context,R.drawable.icon_error, R.string.error_verify_code_number);
		} else if (!(inputPassword.length() > 0)) {
			ToastUtil.showWithIcon(context,R.drawable.icon_error, R.string.error_password_blank);
		} else if (!(inputPassword.length() >= 6 && inputPassword.length() <= 12)) {
			ToastUtil.showWithIcon(context,R.drawable.icon_error, R.string.error_password_number);
		} else if (!inputPassword.equals(confirmPassword)) {
			ToastUtil.showWithIcon(context,R.drawable.icon_error, R.string.error_password_not_match);
		} else {
			// Stored in the field because buildRegisterJson reads this field, not a parameter.
			password = inputPassword;
			JSONObject requestJson = buildRegisterJson();
			postRegister(requestJson);
		}
	}
	
	/**
	 * 构造上传注册信息的json
	 */
	private JSONObject buildRegisterJson() {
		JSONObject requestJson = new JSONObject();
		JSONObject assistantInfoJson = new JSONObject();
		JSONObject verifyInfoJson = new JSONObject();
		try {
			assistantInfoJson.put("phone_number", phoneNumber);
			// The password is passed through EncryptUtil.md5 before it goes into the body.
			assistantInfoJson
					.put("assistant_pwd", EncryptUtil.md5(password)); 
			// The invite code is sent under the key "sinvite_code".
			assistantInfoJson.put("sinvite_code",etInviteCode.getText().toString());
			assistantInfoJson.put("assistant_name", etNickname.getText().toString());
			verifyInfoJson.put("verify_code",verifyCode);
			requestJson.put("assistant_info", assistantInfoJson);
			requestJson.put("verify_info", verifyInfoJson);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("juniper", "userRegisterException : " + e.getMessage());
		}
		return requestJson;
	}

	/**
	 * 点击事件监听器
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_register:
			// Network availability is checked before any field validation.
			if (!NetworkUtil.isNetworkAvailable(context)) {
				ToastUtil.showWithIcon(context,R.drawable.icon_error, "亲，检查网络连接哦!");
			} else {
				submitRegistration();
			}
			break;
		case R.id.btn_get_verify_code:if (!NetworkUtil.isNetworkAvailable(context)) {
				ToastUtil.showWithIcon(context,R.drawable.icon_error, "亲，检查网络连接哦!");
			} else {
				// The countdown starts before the request, and each method checks the phone number
				// on its own.
				startCountdown();
				requestVerifyCode();
			}
			break;
		case R.id.layout_back:
			onBackPressed();
			break;
		case R.id.tv_login:
			Intent intent = new Intent(this,LoginActivity.class);
			// REORDER_TO_FRONT brings an existing LoginActivity in this task to the front instead
			// of stacking a new one; this screen is not finished.
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT); 
			startActivity(intent);;
			break;
		}
	}	
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// onTouchEvent only sees touches that no child view consumed, so taps on the fields leave
		// the keyboard open.
		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (this.getCurrentFocus() != null) {
			inputManager.hideSoftInputFromWindow(getCurrentFocus()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
		return super.onTouchEvent(event);
	}
}
