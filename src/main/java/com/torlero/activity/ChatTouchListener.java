/*
 * Shows the text input whenever the chat view is touched; returning false lets the view still
 * handle the touch itself.
 */
package com.torlero.activity;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {
  @Override
  public boolean onTouch(View v, MotionEvent event) {

    owner.showEditInput();


    return false;
  }


  final ChatActivity owner;

  ChatTouchListener(ChatActivity owner) {
    this.owner = owner;
  }

}
