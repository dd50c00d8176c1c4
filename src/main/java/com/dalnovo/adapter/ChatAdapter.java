/*
 * Backs the chat list. Each message's sender picks one of two view types, and the view type picks
 * the left or right row layout. The message list is stored as given, not copied, so the owner adds
 * messages to it and then notifies this adapter.
 */
package com.dalnovo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnovo.adapter.holder.ChatHolder;
import com.dalnovo.inf.ChatItemChildOnclickListener;
import com.dalnovo.model.ChatMessageModel;
import com.dalnovo.model.em.MessageFromType;
import com.dalnovo.tool.ResUtil;

import java.util.List;

/**
 * Chat rows: the service's messages on the left, the player's on the right.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatHolder> {
    private static final int TYPE_SERVICE = 0;
    private static final int TYPE_USER = 1;

    private final Context context;
    private final List<ChatMessageModel> messages;
    private final ChatItemChildOnclickListener listener;

    public ChatAdapter(Context context, List<ChatMessageModel> messages, ChatItemChildOnclickListener listener) {
        this.context = context;
        this.messages = messages;
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only a SERVICE sender gets type 0. Any other sender, a null one included, gets type 1
        // and the right-hand layout.
        return messages.get(position).getMessageType() == MessageFromType.SERVICE ? TYPE_SERVICE : TYPE_USER;
    }

    @Override
    public ChatHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        String layout = viewType == TYPE_SERVICE ? "ilong_item_chat_left" : "ilong_item_chat_right";
        // The layout id is looked up by resource name at run time, and the view type goes to the
        // holder as well.
        ChatHolder holder = new ChatHolder(context, ResUtil.getLayoutId(context, layout), parent, viewType);
        // Every holder gets the same listener, so image and resend taps from any row reach the
        // adapter's owner.
        holder.setItemChildOnclickListener(listener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ChatHolder holder, int position) {
        // The holder gets the row position together with the message.
        holder.refreshData(messages.get(position), position);
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }
}
