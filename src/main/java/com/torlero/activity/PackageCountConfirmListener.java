/*
 * Handles the confirm button of a count-entry dialog on PackagePublishMannageDetails. It parses
 * the typed text into the activity's enteredCount and, according to pendingAction, posts a recall,
 * publish or unpublished-count update built by the activity. Empty text shows the empty-count
 * toast and sends nothing.
 */
package com.torlero.activity;

import android.content.DialogInterface;
import android.widget.EditText;

import com.torlero.R;
import com.torlero.util.ApiUrls;
import com.torlero.util.ToastUtil;

class PackageCountConfirmListener implements DialogInterface.OnClickListener {
	final PackagePublishMannageDetails details;
	private final EditText editText;


	PackageCountConfirmListener(PackagePublishMannageDetails details, EditText editText) {
        this.details=details;
		this.editText=editText;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if(editText.getText().toString().length()>0){
			// The text must parse as an int, because parseInt throws NumberFormatException
			// otherwise and nothing here catches it.
			details.enteredCount=Integer.parseInt(editText.getText().toString());
			// 1: recall, 2: publish, 3: set the unpublished count
			if(details.pendingAction==1){
				// A recall is limited to copies that are published but unused. With publishedCount
				// 10 and usedCount 4, up to 6 can be recalled, and 7 shows the not-enough toast.
				if(details.enteredCount<=(details.publishedCount-details.usedCount)){
					details.postRequest(ApiUrls.recallPackageUrl,details.buildRecallJson(details.enteredCount));
				}else{
					ToastUtil.showWithIcon(details.context,R.drawable.f011,"套餐不够");
				}
			}
			if(details.pendingAction==2){
				// Publishing is capped at unpublishedCount, and action 3 posts with no bound
				// check.
				if(details.enteredCount<=details.unpublishedCount){
					details.postRequest(ApiUrls.publicPackageUrl,details.buildPublishJson(details.enteredCount));
				}else{
					ToastUtil.showWithIcon(details.context,R.drawable.f011,"套餐不够");
				}
			}
			if(details.pendingAction==3){
				details.postRequest(ApiUrls.updateUnpublishPackageUrl,details.buildUnpublishJson(details.enteredCount));
			}
			
		}else{
			ToastUtil.showWithIcon(details.context,R.drawable.f011,"套餐数不能为空");
		}
	}

}
