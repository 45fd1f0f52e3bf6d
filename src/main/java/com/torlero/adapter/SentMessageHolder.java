package com.torlero.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 发出去的
 */
class SentMessageHolder {
    /**
     * 头像
     */
    ImageView avatar;

    /**
     * 文本，语音时长
     */
    TextView textContent;

    /**
     * 昵称
     */
    TextView nicknameText;
    /**
     * 时间
     */
    TextView timeText;
    /**
     * 图片
     */
    ImageView imageContent;
    /**
     * 语音图标
     */
    ImageView audioIcon;
    /**
     * 消息气泡
     */
    RelativeLayout bubble;

}
