// Stand-in for the chat SDK's EMChatManager (com.hyphenate.chat): the conversations of each user who signs in on this
// device, kept apart and in memory for the life of the process. Sending files a message in the sender's conversation
// and delivers a received copy to the peer, or to every other member of the group as the app's backend has it.
package com.hyphenate.chat;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {

    /** user → (conversation id → conversation) */
    private final Map<String, Map<String, EMConversation>> users = new HashMap<>();
    private final EMClient client;

    EMChatManager(EMClient client) {
        this.client = client;
    }

    private synchronized Map<String, EMConversation> conversationsOf(String user) {
        Map<String, EMConversation> conversations = users.get(user);
        if (conversations == null) {
            conversations = Collections.synchronizedMap(new LinkedHashMap<String, EMConversation>());
            users.put(user, conversations);
        }
        return conversations;
    }

    public EMConversation getConversation(String id) {
        return getAllConversations().get(id);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type) {
        return getConversation(id, type, true);
    }

    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        return conversation(client.getCurrentUser(), id, type, createIfNotExists);
    }

    private EMConversation conversation(String user, String id, EMConversation.EMConversationType type, boolean create) {
        Map<String, EMConversation> conversations = conversationsOf(user);
        synchronized (conversations) {
            EMConversation conversation = conversations.get(id);
            if (conversation == null && create) {
                conversation = new EMConversation(id, type);
                conversations.put(id, conversation);
            }
            return conversation;
        }
    }

    /** The signed-in user's live map; lock it while iterating. */
    public Map<String, EMConversation> getAllConversations() {
        return conversationsOf(client.getCurrentUser());
    }

    public boolean deleteConversation(String id, boolean deleteMessages) {
        return getAllConversations().remove(id) != null;
    }

    public void sendMessage(EMMessage message) {
        String from = message.getFrom(), to = message.getTo();
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            conversation(from, to, EMConversation.EMConversationType.Chat, true).appendMessage(message);
            conversation(to, from, EMConversation.EMConversationType.Chat, true).appendMessage(message.received());
            return;
        }
        EMConversation.EMConversationType type = message.getChatType() == EMMessage.ChatType.GroupChat
                ? EMConversation.EMConversationType.GroupChat : EMConversation.EMConversationType.ChatRoom;
        conversation(from, to, type, true).appendMessage(message);
        EMGroup group = client.groupManager().getGroup(to);
        for (String member : group == null ? Collections.<String>emptyList() : group.getMembers()) {
            if (!member.equals(from)) {
                conversation(member, to, type, true).appendMessage(message.received());
            }
        }
    }
}
