// Stand-in for the IM service the IM SDK (com.hyphenate) signs in to: who is online, and each user's
// messages not yet fetched. A message to a user goes to them, one to a group ("hx-" + the chat group's
// id, its members those of the REST stand-in's ChatRoutes, IM user "u" + account) to every member but
// its sender, and only a member may send to a group. An online user gets it at once, the others when
// they sign in; signing in where the user is already online ends the other session, which is told so.
// Runs in the JVM of the app (the SDK stand-in calls it); the messages are the SDK's own.
package standin.im

import java.util.concurrent.ConcurrentHashMap
import standin.rest.ChatRoutes

object ImServer {
    private val inboxes = ConcurrentHashMap<String, MutableList<Any>>()
    private class Session(val deliver: (Any) -> Unit, val kicked: () -> Unit)

    private val online = ConcurrentHashMap<String, Session>()

    fun membersOf(group: String): List<String> =
        ChatRoutes.groups.firstOrNull { "hx-${it.id}" == group }?.members?.map { "u$it" }.orEmpty()

    /** Signs [user] in: [deliver] gets what waited for them, then what comes while they are online, until [kicked]. */
    @Synchronized
    fun connect(user: String, deliver: (Any) -> Unit, kicked: () -> Unit) {
        online.put(user, Session(deliver, kicked))?.kicked?.invoke()
        inboxes.remove(user)?.forEach(deliver)
    }

    @Synchronized
    fun disconnect(user: String) {
        online.remove(user)
    }

    /** Sends [message] from [from] to a user or a group; false when the sender is not in the group. */
    @Synchronized
    fun send(from: String, to: String, group: Boolean, message: Any): Boolean {
        val members = if (group) membersOf(to) else listOf(to)
        if (group && from !in members) return false
        for (user in members - from) {
            val deliver = online[user]?.deliver
            if (deliver != null) deliver(message) else inboxes.getOrPut(user) { mutableListOf() } += message
        }
        return true
    }
}
