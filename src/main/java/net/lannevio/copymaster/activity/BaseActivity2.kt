/*
 * Base screen that attaches one IM message listener while it is resumed and forwards arrivals to
 * overridable hooks on the main thread. The other hooks do nothing unless a subclass overrides
 * them.
 */
package net.lannevio.copymaster.activity

import androidx.appcompat.app.AppCompatActivity
import com.hyphenate.EMMessageListener
import com.hyphenate.chat.EMClient
import com.hyphenate.chat.EMMessage

/**
 * Root of the app's screens. While a screen is in front it hears the IM client's arriving messages
 * (onShowMessageReceived, onShowCmdMessageReceived, on the main thread); the group events
 * (onShowMemberExited, onShowUserRemoved) are for the screens to override.
 */
abstract class BaseActivity2 : AppCompatActivity() {

    /** Whether the "logged in elsewhere" dialog closes this screen. */
    open fun showFinish(): Boolean = false

    /**
     * Callbacks arrive on the IM client's thread, so each one moves to the UI thread before
     * calling its hook; the same object must be passed to both add and remove.
     */
    private val imListener = object : EMMessageListener {
        override fun onMessageReceived(messages: List<EMMessage>) = runOnUiThread { onShowMessageReceived(messages) }
        override fun onCmdMessageReceived(messages: MutableList<EMMessage>) = runOnUiThread { onShowCmdMessageReceived(messages) }
    }

    override fun onResume() {
        super.onResume()
        // Added on every resume and removed on every pause, so only the screen in front receives
        // messages.
        EMClient.getInstance().chatManager().addMessageListener(imListener)
    }

    override fun onPause() {
        // Removed before super.onPause, so no arrival reaches a screen that is pausing.
        EMClient.getInstance().chatManager().removeMessageListener(imListener)
        super.onPause()
    }

    protected open fun onShowMessageReceived(messages: List<@JvmSuppressWildcards EMMessage>) {}

    protected open fun onShowCmdMessageReceived(messages: MutableList<EMMessage>?) {}

    protected open fun onShowMemberExited(groupId: String, member: String) {}

    protected open fun onShowUserRemoved() {}

    /** The IM session ended: screens that need it send the user to log in. */
    protected open fun onLogout() {}

    /** Logged in on another device (event 71): screens holding a camera or a stream let them go. */
    protected open fun showOtherLoginPoint() {}
}
