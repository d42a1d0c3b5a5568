// Stand-in for the chat UI library's conversation helper (im.chat.*, served by no registry): the
// IM client's conversations as a list.
package im.chat.config.util;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationManager {
    public static List<EMConversation> getConversations() {
        return new ArrayList<>(EMClient.getInstance().chatManager().getAllConversations().values());
    }
}
