/*
 * Pairs a public int type with an optional conversation id; the one-argument constructor leaves
 * mConversationId null, and both fields stay writable directly.
 */
package com.rensaza.basemodule.event;

public class ConversationEvent {
    public int mType;
    public static final int EVENT_TYPE_OPEN_CONVERSATION = 4097;
    public String mConversationId;

    public ConversationEvent(int type, String conversationId) {
        this.mType = type;
        this.mConversationId = conversationId;
    }
    public ConversationEvent(int type) {
        this.mType = type;
    }
}
