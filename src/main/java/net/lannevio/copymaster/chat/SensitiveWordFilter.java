/*
 * Masks one sensitive word in a text by replacing each of its occurrences with as many asterisks
 * as the word has characters.
 */
package net.lannevio.copymaster.chat;

import android.text.TextUtils;

public class SensitiveWordFilter {

    /**
     * mask sensitive words
     *
     * @param originText      text need to be masked
     * @param sensitiveWords  sensitive word list
     * @return new String
     */
    public static String maskWords(String originText, String[] sensitiveWords){

        if (sensitiveWords == null || sensitiveWords.length == 0){
            return originText;
        }

        StringBuilder maskWordString = new StringBuilder();
        String sensitiveWordReplace = "";
        // Only the first listed word found in the text is masked; for example words {"ab","cd"}
        // and text "xcdab" give "xcd**", and "cd" stays visible.
        for (String sw : sensitiveWords) {
            if (originText.contains(sw)) {
                sensitiveWordReplace = sw;
                int wordLength = sw.length();
                for (int i = 0; i < wordLength; i++) {
                    maskWordString.append("*");
                }
                break;
            }
        }

        String replacement = maskWordString.toString();
        // An empty word always matches but builds an empty mask, so the text comes back unchanged.
        if (TextUtils.isEmpty(replacement)) {
            return originText;
        }
        return originText.replaceAll(sensitiveWordReplace, replacement);

    }

}
