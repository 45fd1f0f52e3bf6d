/*
 * Adds no behaviour to AlertDialog.Builder; its one constructor passes the context straight
 * through.
 */
package com.torlero.view;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The app's alert dialog builder: the framework's builder, chained the same way.
 */
public class AlertDialogBuilder extends AlertDialog.Builder {

	public AlertDialogBuilder(Context context) {
		super(context);
	}

}
