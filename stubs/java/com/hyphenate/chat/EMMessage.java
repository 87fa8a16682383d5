// Stand-in for the chat SDK's EMMessage (com.hyphenate.chat): one message with its body, addressing, chat type,
// attributes. Creation times strictly increase, so they order messages; a delivered copy keeps the sent one's time.
package com.hyphenate.chat;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class EMMessage {

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Type {
        TXT, IMAGE
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    private static long lastTime;

    private final Type type;
    private final Direct direct;
    private final EMMessageBody body;
    private final String from;
    private final String to;
    private final long msgTime;
    private final Map<String, Object> attributes = new HashMap<>();
    private ChatType chatType = ChatType.Chat;

    private EMMessage(Type type, Direct direct, EMMessageBody body, String from, String to, long msgTime) {
        this.type = type;
        this.direct = direct;
        this.body = body;
        this.from = from;
        this.to = to;
        this.msgTime = msgTime;
    }

    private static synchronized long nextTime() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(Type.TXT, Direct.SEND, new EMTextMessageBody(content),
                EMClient.getInstance().getCurrentUser(), username, nextTime());
    }

    /**
     * The sendOriginalImage flag is ignored here, while the SDK stores it on the image body to
     * decide whether the full-size original is sent.
     */
    public static EMMessage createImageSendMessage(String filePath, boolean sendOriginalImage, String username) {
        return new EMMessage(Type.IMAGE, Direct.SEND, new EMImageMessageBody(new File(filePath)),
                EMClient.getInstance().getCurrentUser(), username, nextTime());
    }

    /** The copy that a receiver gets: same body, addressing, chat type, time and attributes. */
    synchronized EMMessage received() {
        EMMessage copy = new EMMessage(type, Direct.RECEIVE, body, from, to, msgTime);
        copy.chatType = chatType;
        copy.attributes.putAll(attributes);
        return copy;
    }

    public synchronized void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public synchronized void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public synchronized String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public synchronized boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public Direct direct() {
        return direct;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public String getMsgId() {
        // The id is the creation time as text, unique only because nextTime never repeats a value;
        // the SDK's message ids are separately generated strings.
        return String.valueOf(msgTime);
    }

    /** The peer for a single chat, else the group or room. */
    public String conversationId() {
        return chatType == ChatType.Chat && direct == Direct.RECEIVE ? from : to;
    }
}
