/*
 * Handles taps on an emoji grid. Every cell but the last inserts the matching emoji into the chat
 * input as an image span over its text name, and the last cell acts as backspace. The resource id
 * array and the name array are read with the same position, so they must line up in order.
 */
package com.torlero.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class EmojiGridClickListener implements AdapterView.OnItemClickListener {
  private final int[] faceResIds;

  private final String[] faceNames;

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    if (position != faceResIds.length - 1) {
      Bitmap bmp =
          BitmapFactory.decodeResource(owner.getResources(),
              faceResIds[position % faceResIds.length]);

      Drawable drawable = new BitmapDrawable(bmp);
      // The bounds double the intrinsic size, so the emoji is drawn at twice its resource size in
      // the text.
      drawable.setBounds(0, 0, drawable.getIntrinsicWidth() * 2, drawable.getIntrinsicHeight() * 2);
      ImageSpan imageSpan = new ImageSpan(drawable);

      SpannableString spannableString =
          new SpannableString(faceNames[position].substring(0, faceNames[position].length()));
      // The span covers the whole name, so the edit text still holds the name as characters and
      // only displays the image over them.
      spannableString.setSpan(imageSpan, 0, faceNames[position].length(),
          Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      owner.inputEditText.append(spannableString);
    }

    else {
      // 如果点击了最后一个图标

      int selection = owner.inputEditText.getSelectionStart();

      String text = owner.inputEditText.getText().toString();
      // With the cursor at 0 nothing is deleted.
      if (selection > 0) {

        if (selection >= 6) {
          // Takes the 6 characters before the cursor. If they contain "[f", everything from the
          // last "[f" before the cursor up to the cursor is deleted as one emoji.
          String subString = text.substring(selection - 6, selection);
          Log.e("seven", "获取到分隔符:" + subString);

          if (subString.contains("[f")) {
            int start = text.lastIndexOf("[f", selection - 2);
            owner.inputEditText.getText().delete(start, selection);
            return;
          }

        }

        // Otherwise one character is removed, e.g. a cursor at 4 deletes the character at index 3.
        owner.inputEditText.getText().delete(selection - 1, selection);

      }
    }
  }

  final ChatActivity owner;

  EmojiGridClickListener(ChatActivity owner, int[] faceResIds,
      String[] faceNames) {
    this.owner = owner;
    this.faceResIds = faceResIds;
    this.faceNames = faceNames;
  }
}
