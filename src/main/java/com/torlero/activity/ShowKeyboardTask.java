/*
 * TimerTask that asks the input method service to show the soft keyboard for the keyword field of
 * SelectMapSearchActivity.
 */
package com.torlero.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
    final SelectMapSearchActivity activity;

    ShowKeyboardTask(SelectMapSearchActivity act) {
        this.activity = act;
    }

    @Override public void run() {
        InputMethodManager inputManager = (InputMethodManager) activity.keywordInput
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 requests the keyboard without SHOW_IMPLICIT or SHOW_FORCED.
        inputManager.showSoftInput(activity.keywordInput, 0);
    }
}
