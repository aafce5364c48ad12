/*
 * Stand-in for the Hyphenate chat SDK's message (chat stand-in, see EMClient).
 */
package com.hyphenate.chat;

public class EMMessage {
    public enum Type {
        TXT, IMAGE
    }

    private final Type type;
    private final Object body;
    private String from;
    private String to;
    private final long msgTime;

    private EMMessage(Type type, Object body, String to) {
        this.type = type;
        this.body = body;
        this.from = EMClient.getInstance().getCurrentUser();
        this.to = to;
        this.msgTime = System.currentTimeMillis();
    }

    /**
     * A text message from the current user to the given user.
     */
    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(Type.TXT, new EMTextMessageBody(content), to);
    }

    public Type getType() {
        return type;
    }

    public Object getBody() {
        return body;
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

    public long getMsgTime() {
        return msgTime;
    }
}
