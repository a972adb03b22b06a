package com.solbetor.application;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat rows: the user's own messages use item_chat_me (right), support's use item_chat_support (left).
 */
public class AdapterChat extends RecyclerView.Adapter<AdapterChat.ChatViewHolder> {

    private static final int TYPE_ME = 1, TYPE_SUPPORT = 0;
    List<Message> items = new ArrayList<>();
    Context context;

    class ChatViewHolder extends RecyclerView.ViewHolder {

        TextView contentText, dateText;

        public ChatViewHolder(View v) {
            super(v);
            contentText = v.findViewById(R.id.chat_text);
            dateText = v.findViewById(R.id.chat_time);
        }
    }

    public AdapterChat(Context context) {
        this.context = context;
    }

    public void insertItem(Message message) {
        items.add(message);
        notifyItemInserted(items.size() - 1);
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).isFromMe() ? TYPE_ME : TYPE_SUPPORT;
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_ME ? R.layout.item_chat_me : R.layout.item_chat_support;
        return new ChatViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        Message message = items.get(position);
        holder.contentText.setText(message.getContent());
        holder.dateText.setText(message.getDate());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
