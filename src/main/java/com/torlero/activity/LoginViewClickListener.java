/*
 * Handles clicks inside LoginActivity's password-reset dialog, chosen by view id. The get-code
 * view checks the phone text from dialogPhoneEdit; only a value of exactly 11 characters calls
 * requestVerifyCode and marks the view as sent. Cancel closes verifyDialog, and the change button
 * calls submitPasswordReset.
 */
package com.torlero.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torlero.R;
import com.torlero.util.ToastUtil;

/**
 * @description 点击事件调度
 */
class LoginViewClickListener implements View.OnClickListener{
	final LoginActivity loginActivity;
	
	LoginViewClickListener(LoginActivity activity){
		loginActivity = activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_change_pwd_get_verify:
				loginActivity.registerPhone = loginActivity.dialogPhoneEdit.getText().toString();
				// Empty input returns at once. A wrong length only shows a toast and then reaches
				// the break. Both paths leave the view enabled.
				if(loginActivity.registerPhone.length() == 0){
					ToastUtil.showWithIcon(loginActivity.context, R.drawable.tips_warning,
							R.string.forgot_pwd_phone_empty);
					return ;
				}else if(loginActivity.registerPhone.length()>11||loginActivity.registerPhone.length()<11){
					ToastUtil.showWithIcon(loginActivity.context, R.drawable.tips_warning, R.string.forgot_pwd_phone_wrong);
				}else{
					// After the request, the get-code view stays disabled; nothing in this
					// listener enables it again. The "sent" toast appears before any reply
					// arrives.
					loginActivity.requestVerifyCode();
					((TextView) v).setEnabled(false);
					((TextView) v).setBackgroundColor(loginActivity.getResources().getColor(R.color.gray));
					((TextView) v).setText("已发送");
					((TextView) v).setTextColor(loginActivity.getResources().getColor(R.color.white));
					Toast.makeText(loginActivity.context, "短信已发送，请注意查收", 2000).show();
				}
				break;
			case R.id.tv_change_pwd_cancel:
				loginActivity.verifyDialog.cancel();
				break;
			case R.id.btn_change_pwd_change:
				loginActivity.submitPasswordReset();
				break;
		}
	}
}
