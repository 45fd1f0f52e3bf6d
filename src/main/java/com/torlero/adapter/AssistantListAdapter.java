/*
 * Lists assistant records and handles deleting them. getView binds each record into a recycled row
 * and reads the current user id from preferences. A delete goes through showDeleteConfirm, then
 * deleteAssistant, which builds the JSON body and runs AssistantInfoRequest on a new thread. The
 * result comes back through the shared AssistantMessageHandler, which this adapter creates.
 */
package com.torlero.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torlero.R;
import com.torlero.entity.AssisstantInfoDetails;
import com.torlero.util.PreferenceUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 助手信息数据适配器
 */
public class AssistantListAdapter extends BaseAdapter {
    List<AssisstantInfoDetails> assistants;
    Context context;
    /**
     * Set only in getView, so a delete request carries the id read at the most recent bind, and
     * null if no row has been bound yet.
     */
    private String userId;
    public AssistantListAdapter(Context context,List<AssisstantInfoDetails> assistants){
        this.context=context;
        this.assistants=assistants;
    }
    /**
     * The no-argument Handler binds to the looper of the thread that builds this adapter, so the
     * adapter must be built on a looper thread such as the UI thread.
     */
    Handler handler=new AssistantMessageHandler(this);
    /**
     * Both listeners get this adapter, and the confirm listener also gets the id to delete.
     */
    final void showDeleteConfirm(String assistantId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确定删除吗?");
        builder.setPositiveButton("确定", new IdConfirmListener(this, assistantId));
        builder.setNegativeButton("取消", new CancelClickListener(this));
        builder.create().show();
    }
    /**
     * Builds {"assistant_info":{"assistant_parent_id":userId,"assistant_id":id}} and posts it off
     * the UI thread.
     */
    final void deleteAssistant(String assistantId){
        JSONObject json=new JSONObject();
        JSONObject info=new JSONObject();
        try {

            info.put("assistant_parent_id", userId);
            info.put("assistant_id", assistantId);
            json.put("assistant_info", info);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new Thread(new AssistantInfoRequest(this,json)).start();
    }


    @Override
    public int getCount() {
        return assistants.size();
    }

    @Override
    public Object getItem(int i) {
        return assistants.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids are not stable when the list changes.
        return i;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        userId = PreferenceUtil.getString(context, "userId");
        AssistantViewHolder holder;
        // View holder pattern: a new row is inflated and its child lookups are cached in the tag,
        // and recycled rows reuse that tag.
        if(convertView==null){
            holder=new AssistantViewHolder(this);
            convertView=View.inflate(context, R.layout.assistant_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.assistant_name);
            holder.phoneView = (TextView) convertView.findViewById(R.id.assistant_phone);
            holder.dateView = (TextView) convertView.findViewById(R.id.assistant_date);
            holder.statusView = (TextView) convertView.findViewById(R.id.assistant_status);
            holder.detailButton=(Button)convertView.findViewById(R.id.assistant_detail);
            convertView.setTag(holder);
        }else{
            holder=(AssistantViewHolder)convertView.getTag();
        }

        holder.nameView.setText(assistants.get(position).getAssistant_id() + "");
        holder.phoneView.setText(assistants.get(position).getAssistant_name());
        holder.dateView.setText(assistants.get(position).getAssistant_pwd());
        holder.statusView.setText(assistants.get(position).getPhone_number());
        // A fresh listener is set on each bind so that a recycled row's button points at its
        // current position.
        holder.detailButton.setOnClickListener(new AssistantClickListener(this,position));
        return convertView;
    }
}
