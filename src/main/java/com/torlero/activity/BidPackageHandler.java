/*
 * Applies SelectBidPackageActivity's results on its handler. Message 100 binds the activity's
 * packageList to its list view through a PackageSelectAdapter built with the shared
 * XmppApplication.chosenPackageIds. Message 101 shows obj as an error toast.
 */
package com.torlero.activity;

import android.os.Handler;
import android.os.Message;

import com.torlero.R;
import com.torlero.adapter.PackageSelectAdapter;
import com.torlero.service.XmppApplication;
import com.torlero.util.ToastUtil;

class BidPackageHandler extends Handler {
	final SelectBidPackageActivity activity;

	BidPackageHandler(SelectBidPackageActivity activity) {
		this.activity=activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100:
			// A null packageList leaves the list view's current adapter untouched.
			if (activity.packageList != null) {
				PackageSelectAdapter adapter = new PackageSelectAdapter(
						activity.context, XmppApplication.chosenPackageIds,
						activity.packageList);
				activity.packageListView.setAdapter(adapter);
			}
			break;
		case 101:
			ToastUtil.showWithIcon(activity.context, R.drawable.f011, msg.obj
					.toString());
			break;
		default:
			break;
		}
	}
}
