// Stand-in for the chat UI library (com.easemob.chatlib, served by no registry): lets taps reach
// the clickable parts of a message's text.
package com.easemob.chatlib.view;

import android.text.method.LinkMovementMethod;

public class ClickableMovementMethod extends LinkMovementMethod {
    private static ClickableMovementMethod instance;

    public static ClickableMovementMethod getInstance() {
        if (instance == null) instance = new ClickableMovementMethod();
        return instance;
    }
}
