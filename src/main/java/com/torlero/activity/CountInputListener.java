package com.torlero.activity;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.torlero.R;
import com.torlero.util.ToastUtil;

/**
 * Handles OK on the count dialog and checks the typed count against maxCount before uploading.
 */
class CountInputListener implements DialogInterface.OnClickListener {

    private final EditText countInput;
    private final int maxCount;
    final CreatePackageActivity activity;

    CountInputListener(CreatePackageActivity cpActivity, EditText ctInput, int max) {
        activity = cpActivity;
        countInput = ctInput;
        maxCount = max;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (countInput.getText().toString().length() <= 0) {
            ToastUtil.showWithIcon(activity.context, R.drawable.toast_error,
                    "套餐数不能为空");
        } else {
            // count is stored on the activity before the limit check, so it keeps the typed value
            // even when the upload is refused. A count too long for an int is over any maxCount.
            try {
                activity.count = Integer.parseInt(countInput.getText()
                        .toString());
            } catch (NumberFormatException e) {
                activity.count = Integer.MAX_VALUE;
            }
            // A count equal to maxCount is allowed.
            if (activity.count <= maxCount) {
                activity.loadingDialog.show();
                activity.uploadPackage(activity.count);
            } else {
                Toast.makeText(activity.context, "套餐数不够", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
