// Stand-in for the IM SDK (Easemob/Hyphenate): a message's content.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
