/*
 * Fans out IM service events to every registered chat page. Listeners are kept in a list with no
 * lock, and each notify runs its callbacks on the caller's thread, in the order the listeners were
 * added.
 */
package com.dalnovo.utils;

import com.dalnovo.model.ChatMessageModel;
import com.dalnovo.model.StatuModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes the IM service's events on to the chat page.
 */
public class ChatHelper {
    private static ChatHelper instance;
    /**
     * Duplicates are refused through contains, which uses equals, so the same listener is called
     * once per event.
     */
    private final List<ChatListener> listeners = new ArrayList<>();

    public interface ChatListener {
        void onRefreshHistory();

        /** statuModel is null when the status query failed. */
        void onChatStatus(boolean showFaq, boolean getHistory, StatuModel statuModel);

        void onMessage(ChatMessageModel message);
    }

    public static synchronized ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    public void addListener(ChatListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(ChatListener listener) {
        listeners.remove(listener);
    }

    public void notifyRefreshHistory() {
        // The loop runs over a copy of the list, so a listener that removes itself during the
        // callback does not throw ConcurrentModificationException.
        for (ChatListener l : new ArrayList<>(listeners)) l.onRefreshHistory();
    }

    public void notifyChatStatus(boolean showFaq, boolean getHistory, StatuModel statuModel) {
        for (ChatListener l : new ArrayList<>(listeners)) l.onChatStatus(showFaq, getHistory, statuModel);
    }

    public void notifyHandlerMessage(ChatMessageModel message) {
        for (ChatListener l : new ArrayList<>(listeners)) l.onMessage(message);
    }
}
