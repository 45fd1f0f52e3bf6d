package com.torlero.adapter;

import android.view.View;

/**
 * Opens the image pager for a received image. Position is kept, but only the path is passed on.
 */
class ChatImageClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    private final int position;

    private final String imagePath;

    ChatImageClickListener(ChatMessageAdapter adapter, int position, String imagePath) {
        this.adapter = adapter;
        this.position = position;

        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View v) {

        adapter.openImagePager(position, imagePath);

    }
}
