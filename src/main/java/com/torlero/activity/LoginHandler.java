/*
 * Dispatches login-screen results by msg.what to LoginActivity. A code either shows a toast,
 * continues the login flow (700 calls login, 505 checks the network, 500 connects or enters the
 * main page), or sends a failed audit back to RegistNextActivity with auditTag "2" for 800 and "1"
 * for 1000. Codes 909 and 910 close the verification dialog after a password change attempt. For
 * 504, 604 and 609 the text comes from msg.obj, which must be a String.
 */
package com.torlero.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torlero.R;
import com.torlero.service.XmppApplication;
import com.torlero.util.PreferenceUtil;
import com.torlero.util.ToastUtil;

/**
 * @description 登录页面handler调度
 */
class LoginHandler extends Handler{
	final LoginActivity loginActivity;
	
	LoginHandler(LoginActivity activity){
		loginActivity = activity;
	}
	
	@Override
	public void handleMessage(Message msg){
		super.handleMessage(msg);
		String resultMessage;
		switch (msg.what) {
		case 100:
			// Code 100 checks isShowing before dismissing; codes 101 and 102 leave the progress
			// dialog as it is.
			if(loginActivity.progressDialog.isShowing()){
				loginActivity.progressDialog.dismiss();
			}
			ToastUtil.showWithIcon(loginActivity.context, R.drawable.f011, R.string.login_no_response);
			break;
		case 101:
			ToastUtil.showWithIcon(R.drawable.f011, R.string.login_error_101, 2000, loginActivity.context);
			break;
		case 102:
			ToastUtil.showWithIcon(R.drawable.f011, R.string.login_error_102, 2000, loginActivity.context);
			break;
		case 504:
			loginActivity.progressDialog.dismiss();
			// This is a cast rather than toString, so an obj that is not a String throws
			// ClassCastException here.
			resultMessage = (String) msg.obj;
			ToastUtil.showWithIcon(loginActivity.context,R.drawable.f011,resultMessage);
			break;
		// Code 500 branches on assistantType. Type 1 connects XMPP when noNetwork is true and
		// checks the network otherwise. Type 2 keeps userId app-wide, saves the user and opens
		// MainActivity without finishing the login screen. Any other type does nothing.
		case 500:
			if (loginActivity.assistantType == 1) {
			if(XmppApplication.noNetwork == true){
				loginActivity.connectXmpp();
			}else{
				loginActivity.checkNetwork();
			}
		} else if (loginActivity.assistantType == 2) {
			XmppApplication.userId = loginActivity.userId;
			loginActivity.saveUserInfo();// 保存用户信息
			loginActivity.progressDialog.dismiss();// 关闭动画
			Intent intent = new Intent(loginActivity, MainActivity.class);//进入主页面
			loginActivity.startActivity(intent);
		}
		break;
		case 505:
			loginActivity.checkNetwork();
			break;
		case 506:
			loginActivity.progressDialog.dismiss();
			Toast.makeText(loginActivity.context, "重新获取连接错误", 2000).show();
			break;
		case 800:
			loginActivity.progressDialog.dismiss();
			ToastUtil.showWithIcon(loginActivity.context,R.drawable.f011,
					"您的审核失败,请重新提交审核！");
			Intent intent4 = new Intent(loginActivity.context,RegistNextActivity.class);
			intent4.putExtra("auditTag", "2");
			// RegistNextActivity reads these two when it starts
			PreferenceUtil.putString(loginActivity.context, "userId", loginActivity.userId);
			PreferenceUtil.putString(loginActivity.context, "shopId", loginActivity.shopId);
			loginActivity.startActivity(intent4);
			break;
		case 1000:
			loginActivity.progressDialog.dismiss();
			ToastUtil.showWithIcon(loginActivity.context,R.drawable.f011,
					"您的审核失败,请重新提交审核！");
			Intent intent2 = new Intent(loginActivity.context,RegistNextActivity.class);
			// Same steps as code 800 except that auditTag is "1"; userId and shopId are written to
			// preferences again before the activity starts.
			intent2.putExtra("auditTag", "1");
			PreferenceUtil.putString(loginActivity.context, "userId", loginActivity.userId);
			PreferenceUtil.putString(loginActivity.context, "shopId", loginActivity.shopId);
			loginActivity.startActivity(intent2);
			break;
		case 700:
			// Code 700 runs the whole login again through LoginActivity.login.
			loginActivity.login();
			break;
		case 909:
			loginActivity.verifyDialog.cancel();
			ToastUtil.showWithIcon(loginActivity.context,R.drawable.f004,
					"修改成功");
			PreferenceUtil.putString(loginActivity.context, "newUserPwd", loginActivity.password);
			loginActivity.passwordEdit.setText(loginActivity.newPassword);
			break;
		case 910:
			loginActivity.verifyDialog.cancel();
			ToastUtil.showWithIcon(loginActivity.context,R.drawable.f011,
					"修改失败");
			break;
		case 604:
			resultMessage = (String)msg.obj;
			// Codes 604 and 609 show the same obj text; 604 uses a plain Toast and 609 uses the
			// icon toast.
			Toast.makeText(loginActivity.context, resultMessage, 2000).show();
			break;
		case 609:
			resultMessage = (String) msg.obj;
			ToastUtil.showWithIcon(loginActivity.context,R.drawable.f011,resultMessage);
			break;
		}
	}
}
