/*
 * Plain holder used both for IM frames and for chat rows. It carries type, data, from, to, id and
 * time, plus two fields set locally: the send result and the sender side that picks the row
 * layout.
 */
package com.dalnovo.model;

import com.dalnovo.model.em.MessageFromType;
import com.dalnovo.model.em.MessageSendType;

/**
 * An IM frame and a chat row: type is text, image, pick, ping, bind, connect or close.
 */
public class ChatMessageModel {
    /**
     * Only type is public; its getter and setter act on the same field.
     */
    public String type;
    private String data;
    private String from;
    private String to;
    private String id;
    private long time;
    /**
     * Null until a send finishes; ChatFragment then sets it to SUCCESS or FAIL.
     */
    private MessageSendType sendStatu;
    /**
     * ChatAdapter draws SERVICE on the left and every other value, null included, on the right.
     */
    private MessageFromType messageType;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public MessageSendType getSendStatu() {
        return sendStatu;
    }

    public void setSendStatu(MessageSendType sendStatu) {
        this.sendStatu = sendStatu;
    }

    public MessageFromType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageFromType messageType) {
        this.messageType = messageType;
    }
}
