package com.torlero.adapter;

import android.view.View;

/**
 * Used for sent images. Position is kept, but only the path reaches the pager.
 */
class ChatImageNameClickListener implements View.OnClickListener {
    final ChatMessageAdapter adapter;
    private final int position;

    private final String imagePath;

    ChatImageNameClickListener(ChatMessageAdapter adapter, int position, String imagePath) {
        this.adapter = adapter;
        this.position = position;

        this.imagePath = imagePath;
    }

    @Override
    public void onClick(View v) {

        adapter.openImagePager(position, imagePath);

    }
}
