/*
 * Handles the results of package creation for CreatePackageActivity, and each case first dismisses
 * the loading dialog. Code 100 clears the havaAddInfo flag and opens the success screen. Code 101
 * shows msg.obj as an error toast. Code 200 clears the same flag and opens BiddingMeetActivity
 * with the owner's meetId. Both 100 and 200 finish the activity so back does not return to the
 * form.
 */
package com.torlero.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.torlero.R;
import com.torlero.service.XmppApplication;
import com.torlero.util.PreferenceUtil;
import com.torlero.util.ToastUtil;

class CreatePackageHandler extends Handler {
  @Override
  public void handleMessage(Message msg) {

    switch (msg.what) {
      case 100:
        owner.loadingDialog.dismiss();
        PreferenceUtil.putBoolean(owner.context, "havaAddInfo", false);// 新增不需要补新的信息

        ToastUtil.showWithIcon(owner.context, R.drawable.success, "套餐创建成功");

        Intent intent = new Intent(owner.context, CreatePackageSuccess.class);
        owner.startActivity(intent);
        owner.finish();

        break;

      case 101:
        owner.loadingDialog.dismiss();
        // A 101 message must carry a non-null obj, or toString throws here.
        ToastUtil.showWithIcon(owner.context, R.drawable.failure, msg.obj.toString());

        break;

      case 200:
        owner.loadingDialog.dismiss();
        PreferenceUtil.putBoolean(owner.context, "havaAddInfo", false);// 新增不需要补新的信息
        Intent intent2 = new Intent(owner.context, BiddingMeetActivity.class);

        // packageId is stored as both key and value in chosenPackageIds before the bidding screen opens
        // with packageCount "1".
        XmppApplication.chosenPackageIds.put(owner.packageId, owner.packageId);
        intent2.putExtra("meetId", owner.meetId);
        intent2.putExtra("radioTag", "2");
        intent2.putExtra("packageCount", "1");
        owner.startActivity(intent2);
        owner.finish();

        break;
      default:
        break;
    }

  }

  final CreatePackageActivity owner;

  CreatePackageHandler(CreatePackageActivity owner) {
    this.owner = owner;

  }
}
