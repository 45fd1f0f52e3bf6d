/*
 * Keeps the chat screen's right-hand button in step with the input field, calling back into
 * ChatActivity on every text change.
 */
package com.torlero.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shows the send button while the chat input holds text, and the more button when it is empty.
 */
class InputTextWatcher implements TextWatcher {
    final ChatActivity owner;

    InputTextWatcher(ChatActivity owner) {
        this.owner = owner;
    }

    /**
     * s is the whole text after the edit, so a paste or a multi-character delete still picks the
     * right button.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            owner.showSendButton();
        } else {
            owner.showMoreButton();
        }
    }

    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override public void afterTextChanged(Editable s) {
    }
}
