/*
 * Switches the search button label between search and cancel as the keyword field changes.
 */
package com.torlero.activity;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {
    final SelectMapSearchActivity activity;

    SearchTextWatcher(SelectMapSearchActivity act) {
        this.activity = act;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Reads keywordInput directly instead of s. Any non-empty text, even a single space, shows
        // 搜索, and an empty field shows 取消.
        if (activity.keywordInput.getText().toString().length() > 0) {
            activity.searchButton.setText("搜索");
        } else {
            activity.searchButton.setText("取消");
        }
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void afterTextChanged(Editable s) {
    }
}
