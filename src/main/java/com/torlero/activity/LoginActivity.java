/*
 * Runs the login screen for an assistant account. It checks the phone and password fields, then
 * builds a JSON login body and posts it on a worker thread. login() signs into the chat
 * connection, opens MainActivity and saves the account fields to preferences. The fields are state
 * shared by the UI thread, the background tasks and the handler, each of which is handed `this`. A
 * forgot-password dialog collects a phone number, a verification code and a new password, and
 * sends them as JSON on a separate thread.
 */
package com.torlero.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.torlero.R;
import com.torlero.service.XmppApplication;
import com.torlero.service.XmppConnectionManager;
import com.torlero.service.XmppLogin;
import com.torlero.util.ApiUrls;
import com.torlero.util.ClickThrottle;
import com.torlero.util.EncryptUtil;
import com.torlero.util.CustomProgressDialog;
import com.torlero.util.NetworkUtil;
import com.torlero.util.PreferenceUtil;
import com.torlero.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {

    /**
     * Built in the constructor and attached to all three buttons of the reset dialog, so their
     * clicks go to LoginViewClickListener rather than to onClick here.
     */
    private View.OnClickListener dialogClickListener;
    private Button loginButton;

    private TextView registerText;
    /**
     * initViews fills phoneNumber and password from preferences, and each login attempt overwrites
     * them from the fields; login() and saveUserInfo() use these copies.
     */
    String phoneNumber;
    String password;
    CustomProgressDialog progressDialog;
    private EditText phoneEdit;
    EditText passwordEdit;
    /**
     * This class never assigns userId or the shop fields below. login() calls userId.length(), so
     * userId must be non-null before it runs.
     */
    String userId;
    String shopStatus;
    String shopId;
    Context context;
    String userName;
    String shopPhoneNum;
    int assistantType;
    String shopName;
    String shopLatitude;
    String shopLongitude;
    private TextView forgotPasswordText;
    EditText dialogPhoneEdit;
    private EditText verifyCodeEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;
    private String verifyCode;
    String newPassword;
    Button confirmButton;
    AlertDialog verifyDialog;
    String registerPhone;
    String userHeadUrl;
    String verifyCodeUrl;
    String changePasswordUrl;
    /**
     * Created when the activity object is constructed, so it is bound to the constructing thread's
     * looper; it receives this activity.
     */
    Handler handler = new LoginHandler(this);

    public LoginActivity() {
        super();
        dialogClickListener = new LoginViewClickListener(this);
    }

    /**
     * Runs the reset request in ResetPasswordTask on a new thread so the network call stays off
     * the UI thread; no reference to the thread is kept.
     */
    private void postJson(JSONObject object) {
        ResetPasswordTask resetPasswordTask = new ResetPasswordTask(LoginActivity.this, object);
        new Thread(resetPasswordTask).start();

    }

    private void initViews() {
        // One loading dialog is reused by every attempt: attemptLogin shows it, and checkNetwork
        // and each branch of login() dismiss it.
        progressDialog = CustomProgressDialog.showLoading(this);
        progressDialog.setMessage("登陆中...");
        progressDialog.setCanceledOnTouchOutside(false);
        loginButton = (Button) findViewById(R.id.btn_login);
        phoneEdit = (EditText) findViewById(R.id.login_et_user);
        passwordEdit = (EditText) findViewById(R.id.login_et_pwd);
        registerText = (TextView) findViewById(R.id.tv_register);
        forgotPasswordText = (TextView) findViewById(R.id.tv_forget);
        phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        phoneNumber = PreferenceUtil.getString(context, "phoneNumber");
        password = PreferenceUtil.getString(context, "password");
        // The fields are prefilled only when both stored values are non-null; if either is
        // missing, both fields stay empty.
        if(phoneNumber != null && password != null) {
            phoneEdit.setText(phoneNumber);
            passwordEdit.setText(password);
        }
    }

    private void setListeners() {
        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
    }

    /**
     * With no network it shows a toast and dismisses the loading dialog; otherwise it starts the
     * listener-registration task through sendPendingRequest.
     */
    final void checkNetwork() {
        boolean isNetworkConnected = NetworkUtil.isNetworkAvailable(context);
        if (!isNetworkConnected) {
            ToastUtil.showWithIcon(context, R.drawable.img_cry, "亲，检查网络连接噢!");
            progressDialog.dismiss();
        } else {
            sendPendingRequest();
        }
    }
    /**
     * Checks run in order: network, then an empty phone, then an empty password. Only when all
     * three pass is the dialog shown and the request sent; for example, a phone of "13800000000"
     * with an empty password gives the password toast and sends nothing.
     */
    private void attemptLogin(){
        boolean isNetworkConnected = NetworkUtil.isNetworkAvailable(context);
        if (!isNetworkConnected) {
            ToastUtil.showWithIcon(context, R.drawable.img_cry, "亲，检查网络连接噢!");
        }else{
            phoneNumber = phoneEdit.getText().toString();
            password = passwordEdit.getText().toString();
            if (phoneEdit.getText().toString().length() <= 0){
                ToastUtil.showWithIcon(context, R.drawable.img_cry, R.string.login_error_phone_number);
            }else if(passwordEdit.getText().toString().length() <= 0){
                ToastUtil.showWithIcon(context, R.drawable.img_cry, R.string.login_error_password_empty);
            }else{
                progressDialog.show();
                sendLoginRequest();
            }
        }

    }

    /**
     * The password goes out as the MD5 of the typed text, nested under "assistant_info". If a put
     * throws, the trace is printed and the possibly partial object is still sent.
     */
    private void sendLoginRequest() {
        phoneNumber = phoneEdit.getText().toString();
        password = passwordEdit.getText().toString();
       JSONObject loginJson = new JSONObject();
        JSONObject assistantInfo = new JSONObject();
        try {
            assistantInfo.put("phone_number", phoneNumber);
            assistantInfo.put("assistant_pwd", EncryptUtil.md5(password));
            loginJson.put("assistant_info", assistantInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoginTask loginTask = new LoginTask(LoginActivity.this,loginJson);
        new Thread(loginTask).start();
    }

    public void sendPendingRequest() {
       XmppListenerRegisterTask listenerRegisterTask = new XmppListenerRegisterTask(LoginActivity.this);
        new Thread(listenerRegisterTask).start();
    }

    final void connectXmpp(){
            XmppConnectTask connectTask = new XmppConnectTask(LoginActivity.this);
            new Thread(connectTask).start();
    }

    /**
     * Has three outcomes. With no chat connection it only starts a connect task and dismisses the
     * dialog, without trying to log in. With a non-empty userId and password it logs in. Otherwise
     * it shows the account-error toast.
     */
    final void login() {
        if (!XmppConnectionManager.isConnected()) {
            connectXmpp();
            progressDialog.dismiss();
        } else if (userId.length() != 0 && password.length() != 0) {
            // chat accounts of assistants carry the "ass" prefix
            boolean isLogin = XmppLogin.login("ass" + userId, EncryptUtil.md5(password));
            // On success the global userId is set first, then MainActivity starts with the id as
            // an extra, then the account is saved and the dialog closed, all on this thread before
            // the method returns.
            if (isLogin) {
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                // XmppApplication.userId is set before MainActivity starts.
                XmppApplication.userId = userId;
                intent.putExtra("userId", userId);
                startActivity(intent);
                saveUserInfo();
                progressDialog.dismiss();
            } else {
                progressDialog.dismiss();
                ToastUtil.showWithIcon(R.drawable.img_cry, R.string.exception_lying_flat_server_error, 2000, context);
            }
        } else {
            ToastUtil.showWithIcon(R.drawable.img_cry, R.string.login_error_account, 2000, context);
            progressDialog.dismiss();
        }
    }

    /**
     * Writes every account field to preferences under a key of the same name. initViews reads back
     * "phoneNumber" and "password" from here, which prefills the next login.
     */
    final void saveUserInfo() {
        PreferenceUtil.putString(context, "userId", userId);
        PreferenceUtil.putString(context, "shopId", shopId);
        PreferenceUtil.putString(context, "password", password);
        PreferenceUtil.putString(context, "phoneNumber", phoneNumber );
        PreferenceUtil.putString(context, "shopLongitude", shopLongitude);
        PreferenceUtil.putString(context, "shopLatitude", shopLatitude);
        PreferenceUtil.putString(context, "shopName", shopName);
        PreferenceUtil.putInt(context, "assistantType", assistantType);
        PreferenceUtil.putString(context, "userHeadUrl", userHeadUrl);
        PreferenceUtil.putString(context, "shopPhoneNum", shopPhoneNum);
        PreferenceUtil.putString(context, "userName", userName);
        PreferenceUtil.putString(context, "shopStatus", shopStatus);
        PreferenceUtil.putString(context, "phoneNumber", phoneNumber);
    }

    /**
     * The layout is inflated twice. One copy goes to setView; after show(), the window content is
     * replaced with `view`, so the lookups below find the widgets of `view`. Making the dialog
     * non-cancelable means back presses and outside taps don't close it.
     */
    private void showForgotPasswordDialog() {
        View view = LayoutInflater.from(context).inflate(R.layout.activity_change_password, null);
        verifyDialog = new AlertDialog.Builder(context).create();
        verifyDialog.setView(((Activity) context).getLayoutInflater().inflate(R.layout.activity_change_password, null));
        verifyDialog.setCancelable(false);
        verifyDialog.show();
        Window window = verifyDialog.getWindow();
        window.setContentView(view);
        dialogPhoneEdit = (EditText) window.findViewById(R.id.et_change_pwd_phone_number);
        // Starts the dialog's phone field with the last number used on the login screen.
        dialogPhoneEdit.setText(phoneNumber);
        verifyCodeEdit = (EditText) window.findViewById(R.id.et_change_pwd_verify_code);
        newPasswordEdit = (EditText) window.findViewById(R.id.et_change_pwd_new);
        confirmPasswordEdit = (EditText) window.findViewById(R.id.et_change_pwd_confirm);
        confirmButton = (Button) window.findViewById(R.id.btn_change_pwd_change);
        TextView getVerifyCodeButton = (TextView) window.findViewById(R.id.tv_change_pwd_get_verify);
        TextView cancelButton = (TextView) window.findViewById(R.id.tv_change_pwd_cancel);
        confirmButton.setOnClickListener(dialogClickListener);
        getVerifyCodeButton.setOnClickListener(dialogClickListener);
        cancelButton.setOnClickListener(dialogClickListener);

    }

    /**
     * Sends a code request only when registerPhone has exactly 11 characters; a 10-digit entry
     * shows the phone toast and sends nothing. registerPhone is read with length(), so it must be
     * non-null here.
     */
    final void requestVerifyCode() {
        if (registerPhone.length() == 11) {
            JSONObject sendJson = new JSONObject();
            JSONObject phoneNumberJsonData = new JSONObject();
            Log.e("loginlog","getVerifyCode");
            try {
                phoneNumberJsonData.put("phone_number", registerPhone);
                sendJson.put("verify_info", phoneNumberJsonData);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("loginlog", "getVerifyCodeException : " + e.getMessage());
            }
            VerifyCodeTask verfiyCodeTask = new VerifyCodeTask(LoginActivity.this,sendJson);
            new Thread(verfiyCodeTask).start();
        } else {
            ToastUtil.showWithIcon(R.drawable.img_correct, R.string.please_input_right_phone_number, 2000, context);
        }
    }

    /**
     * Checks run in order, and only the first failure shows a toast. For example, a 5-character
     * code gets the wrong-code message, and a new password of 5 or 13 characters gets the length
     * message. Only 6 to 12 characters matching the confirm field are stored in newPassword and
     * posted.
     */
    final void submitPasswordReset() {
        String newPwd = newPasswordEdit.getText().toString();
        String confirmPwd = confirmPasswordEdit.getText().toString();
        verifyCode = verifyCodeEdit.getText().toString();
        if (dialogPhoneEdit.getText().toString().length() == 0) {
            ToastUtil.showWithIcon(context, R.drawable.img_correct, R.string.tips_phone_number_empty);
        } else if (verifyCode.length() <= 0) {
            ToastUtil.showWithIcon(context, R.drawable.img_correct, R.string.tips_verify_code_empty);
        } else if (verifyCode.length() < 6) {
            ToastUtil.showWithIcon(context, R.drawable.img_correct, R.string.verify_code_is_wrong);
        } else if (newPwd.length() <= 0) {
            ToastUtil.showWithIcon(context, R.drawable.img_correct, R.string.login_error_password_empty);
        } else if (newPwd.length() < 6 || newPwd.length() > 12) {
            ToastUtil.showWithIcon(context, R.drawable.img_correct, R.string.register_error_password_length);
        } else if (newPwd.equals(confirmPwd)) {
            newPassword = newPwd;
            postJson(buildResetJson());
        } else {
            ToastUtil.showWithIcon(context, R.drawable.img_correct, R.string.change_pwd_two_pwd_no_same);
        }
    }

    /**
     * Produces {"assistant_info":{"phone_number","assistant_pwd"},"verify_info":{"verify_code"}}.
     * The phone comes from the dialog field, so an edit made there overrides the login screen's
     * number, and the new password is sent as its MD5.
     */
    private JSONObject buildResetJson() {
        JSONObject sendJson = new JSONObject();
        JSONObject assistantInfo = new JSONObject();
        JSONObject verifyJson = new JSONObject();

        try {
            assistantInfo.put("phone_number", dialogPhoneEdit.getText().toString());
            assistantInfo.put("assistant_pwd", EncryptUtil.md5(newPassword));
            verifyJson.put("verify_code", verifyCode);
            sendJson.put("assistant_info", assistantInfo);
            sendJson.put("verify_info", verifyJson);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sendJson;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // A tap that ClickThrottle reports as too frequent is dropped without any message.
                if(!ClickThrottle.isTooFrequent()) {
                    attemptLogin();
                }
                break;

            case R.id.tv_register:
                Intent registerIntent = new Intent(this, RegistActivity.class);
                startActivity(registerIntent);
                break;

            case R.id.tv_forget:
                showForgotPasswordDialog();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title feature must be requested before setContentView, or the window has already
        // been built.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_login);
        // context must be set before initViews, because the preference reads and toasts use it.
        context = this;
        verifyCodeUrl = ApiUrls.genPhVerifyCodeForChangePwdUrl;
        changePasswordUrl = ApiUrls.changePwdByPhUrl;
        initViews();
        setListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calling finish here has no further effect, since the activity is already being
        // destroyed.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A back press sends the user to the home screen and then kills this app's whole process,
        // not just this screen.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);

            android.os.Process.killProcess(android.os.Process.myPid());
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Finishing whenever the screen stops means that leaving it, for MainActivity or
        // RegistActivity, removes it from the back stack.
        finish();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Taps not consumed by a child view hide the soft keyboard while any view has focus.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (LoginActivity.this.getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(LoginActivity.this.getCurrentFocus().getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        return super.onTouchEvent(event);
    }
}
