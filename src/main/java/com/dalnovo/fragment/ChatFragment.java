/*
 * Shows the customer-service chat: a status line, a message list shared with ChatAdapter, and a
 * send box. Typed text is appended to the list and handed to WebSocketService, and the call's
 * result marks the row as sent or failed. Tapping a failed row resends it along the same path.
 * Incoming messages and session state arrive through ChatHelper, which the fragment joins when its
 * view is created and leaves when the view is destroyed.
 */
package com.dalnovo.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnovo.adapter.ChatAdapter;
import com.dalnovo.inf.ChatItemChildOnclickListener;
import com.dalnovo.model.ChatMessageModel;
import com.dalnovo.model.StatuModel;
import com.dalnovo.model.em.MessageFromType;
import com.dalnovo.model.em.MessageSendType;
import com.dalnovo.service.WebSocketService;
import com.dalnovo.tool.ResUtil;
import com.dalnovo.tool.Tool;
import com.dalnovo.utils.ChatHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat with the customer service over the IM service: the session state, the messages, and a text
 * input that can send while a session is open (waiting, chatting or closing).
 */
public class ChatFragment extends BaseFragment implements ChatHelper.ChatListener, ChatItemChildOnclickListener {
    private final List<ChatMessageModel> messages = new ArrayList<>();
    private ChatAdapter adapter;
    private RecyclerView rvChat;
    private TextView tvStatus;
    private EditText etChat;
    private Button btnSend;
    /**
     * The last shown session state lives on the fragment, so a re-created view shows it again
     * before any new state arrives.
     */
    private StatuModel.StatuType statuType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResUtil.getLayoutId(mActivity, "ilong_frag_chat"), container, false);
        tvStatus = view.findViewById(ResUtil.getId(mActivity, "tv_chat_status"));
        etChat = view.findViewById(ResUtil.getId(mActivity, "et_chat"));
        btnSend = view.findViewById(ResUtil.getId(mActivity, "btn_chat_send"));
        rvChat = view.findViewById(ResUtil.getId(mActivity, "rv_chat"));
        rvChat.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new ChatAdapter(mActivity, messages, this);
        rvChat.setAdapter(adapter);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = etChat.getText().toString().trim();
                // Blank or whitespace-only input sends nothing and leaves the box unchanged.
                if (text.isEmpty()) return;
                ChatMessageModel message = new ChatMessageModel();
                message.setType("text");
                message.setData(text);
                message.setTime(Tool.getTime());
                message.setMessageType(MessageFromType.USER);
                messages.add(message);
                // The row is added before sending, so its index is the last position, and a failed
                // row stays visible for a resend.
                send(message, messages.size() - 1);
                etChat.setText("");
            }
        });
        // The status line and button are set from the stored state before any ChatHelper callback
        // can arrive.
        showStatus(statuType);
        ChatHelper.getInstance().addListener(this);
        // Asks the IM service for the session state, which also connects a session that is open.
        WebSocketService.actionConnect(mActivity);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removing the listener here pairs with the add in onCreateView, so later callbacks no
        // longer reach views of a destroyed layout.
        ChatHelper.getInstance().removeListener(this);
        super.onDestroyView();
    }

    private void send(ChatMessageModel message, int position) {
        boolean sent = WebSocketService.sendMessage(message.getData(), message.getType(), position);
        // The boolean returned by sendMessage alone decides the row's state. A resend overwrites
        // the earlier FAIL.
        message.setSendStatu(sent ? MessageSendType.SUCCESS : MessageSendType.FAIL);
        // The whole list is refreshed rather than one row, and the view then scrolls to the newest
        // message.
        adapter.notifyDataSetChanged();
        rvChat.scrollToPosition(messages.size() - 1);
    }

    private void showStatus(StatuModel.StatuType type) {
        statuType = type;
        // The status text is found by resource name. For example, CHATTING gives
        // chat_status_chatting, and a null state gives chat_status_unknown.
        String name = type == null ? "chat_status_unknown" : "chat_status_" + type.name().toLowerCase();
        tvStatus.setText(ResUtil.getStringId(mActivity, name));
        // FAQ, FEEDBACK and the unknown state disable sending.
        btnSend.setEnabled(type == StatuModel.StatuType.WAITTING || type == StatuModel.StatuType.CHATTING
                || type == StatuModel.StatuType.CLOSING);
    }

    @Override
    public void onRefreshHistory() {
    }

    @Override
    public void onChatStatus(boolean showFaq, boolean getHistory, StatuModel statuModel) {
        // A callback without a model shows the unknown state, which disables sending.
        showStatus(statuModel == null ? null : statuModel.getStatuType());
    }

    @Override
    public void onMessage(ChatMessageModel message) {
        String type = message.getType();
        // Only text, image and pick frames become rows; the other types only change the status
        // line or are ignored.
        if (type.equals("text") || type.equals("image") || type.equals("pick")) {
            messages.add(message);
            adapter.notifyDataSetChanged();
            rvChat.scrollToPosition(messages.size() - 1);
        } else if (type.equals("connect")) {
            // A connect frame switches straight to chatting, without asking for the status again.
            showStatus(StatuModel.StatuType.CHATTING);
        } else if (type.equals("close")) {
            // A close frame's data picks the state: "close" leads to feedback, "askClose" to
            // closing, and any other value leaves the state as it is.
            if ("close".equals(message.getData())) {
                showStatus(StatuModel.StatuType.FEEDBACK);
            } else if ("askClose".equals(message.getData())) {
                showStatus(StatuModel.StatuType.CLOSING);
            }
        }
    }

    @Override
    public void chatImageOnClik(View view, ChatMessageModel data) {
    }

    @Override
    public void sendFailOnclick(View view, int position, ChatMessageModel data) {
        // The same model is resent at its old position, and its row state is replaced by the new
        // result.
        send(data, position);
    }
}
