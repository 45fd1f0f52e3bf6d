package com.torlero.activity;

import android.view.View;
import android.widget.Toast;

import com.torlero.R;
import com.torlero.util.ToastUtil;

/**
 * @description 点击事件调度
 */
class LoginViewClickListener implements View.OnClickListener{
	final LoginActivity loginActivity;
	
	LoginViewClickListener(LoginActivity _activity){
		loginActivity = _activity;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.dialog_confirm_phone_reset:
				// The phone number must be exactly 11 characters. Empty input gets its own message
				// and returns; a wrong length shows another message.
				loginActivity.registerPhone = loginActivity.dialogPhoneEdit.getText().toString();
				if(loginActivity.registerPhone.length() == 0){
					ToastUtil.showWithIcon(loginActivity.context, 2130837857,
							2131230732);
					return ;
				}else if(loginActivity.registerPhone.length()>11||loginActivity.registerPhone.length()<11){
					ToastUtil.showWithIcon(loginActivity.context, 2130837857, 2131230733);
				}else{
					// After the request, the confirm button stays disabled; nothing in this
					// listener enables it again. The "sent" toast appears before any reply
					// arrives.
					loginActivity.requestVerifyCode();
					loginActivity.confirmButton.setEnabled(false);
					loginActivity.confirmButton.setBackgroundColor(loginActivity.getResources().getColor(2131099899));
					loginActivity.confirmButton.setText("已发送");
					loginActivity.confirmButton.setTextColor(loginActivity.getResources().getColor(2131099828));
					Toast.makeText(loginActivity.context, "短信已发送，请注意查收", 2000).show();
				}
				break;
			case R.id.dialog_cancel_password_reset:
				loginActivity.verifyDialog.cancel();
				break;
			case R.id.dialog_submit_password_reset:
				loginActivity.submitPasswordReset();
				break;
		}
	}
}
