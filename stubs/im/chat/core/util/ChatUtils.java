// Stand-in for the chat UI library's message helper (im.chat.*, served by no registry): the quote
// aliases a message may name ("#gold" and the like, each standing for a product's quote name), and
// whether a text names one.
package im.chat.core.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class ChatUtils {
    public static final Map<String, String> quoteAliasMap = new LinkedHashMap<>();

    public static void init() {
        if (!quoteAliasMap.isEmpty()) return;
        quoteAliasMap.put("#gold", "XAUUSD");
        quoteAliasMap.put("#silver", "XAGUSD");
        quoteAliasMap.put("#oil", "USOIL");
        quoteAliasMap.put("#eur", "EURUSD");
    }

    public static boolean isQuoteMessage(String message) {
        if (message == null) return false;
        for (String alias : quoteAliasMap.keySet()) if (message.contains(alias)) return true;
        return false;
    }
}
