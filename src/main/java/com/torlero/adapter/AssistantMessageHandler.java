/*
 * Receives the outcome of the assistant delete request on the handler's looper thread. For what
 * 100 it broadcasts the "DELETEASSISTANT" action and shows a success toast. For what 101 it shows
 * msg.obj as text, and it ignores any other code.
 */
package com.torlero.adapter;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.torlero.R;
import com.torlero.util.ToastUtil;

class AssistantMessageHandler extends Handler {
    final AssistantListAdapter adapter;

    AssistantMessageHandler(AssistantListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            case 100:
                Intent intent=new Intent("DELETEASSISTANT");
                adapter.context.sendBroadcast(intent);
                ToastUtil.showWithIcon(adapter.context, R.drawable.tips_mistake, "删除成功");
                break;
            case 101:
                // msg.obj must be non-null here, or toString throws.
                ToastUtil.showWithIcon(adapter.context, R.drawable.tips_mistake, msg.obj.toString());
                break;
            default:
                break;
        }
    }
}
