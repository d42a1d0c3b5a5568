// Stand-in for the IM service the IM SDK (com.hyphenate) signs in to: who is online, and each user's
// messages not yet fetched. A message to a user goes to them, one to a group ("hx-" + the chat group's
// id, its members those of the REST stand-in's ChatRoutes, IM user "u" + account) to every member but
// its sender, and only a member may send to a group. A chat room (a live show's) holds the users who
// joined it, until they sign out; a message to it goes to its other members, and only a member may send
// to it. An online user gets a message at once, the others when they sign in; signing in where the user
// is already online ends the other session, which is told so.
// Runs in the JVM of the app (the SDK stand-in calls it); the messages are the SDK's own.
package standin.im

import java.util.concurrent.ConcurrentHashMap
import standin.rest.ChatRoutes

object ImServer {
    private val inboxes = ConcurrentHashMap<String, MutableList<Any>>()
    private class Session(val deliver: (Any) -> Unit, val kicked: () -> Unit)

    private val online = ConcurrentHashMap<String, Session>()
    private val rooms = ConcurrentHashMap<String, MutableSet<String>>()

    fun membersOf(group: String): List<String> =
        ChatRoutes.groups.firstOrNull { "hx-${it.id}" == group }?.members?.map { "u$it" }.orEmpty()

    /** Signs [user] in: [deliver] gets what waited for them, then what comes while they are online, until [kicked]. */
    @Synchronized
    fun connect(user: String, deliver: (Any) -> Unit, kicked: () -> Unit) {
        online.put(user, Session(deliver, kicked))?.kicked?.invoke()
        inboxes.remove(user)?.forEach(deliver)
    }

    /** Signs [user] out: they leave every chat room. */
    @Synchronized
    fun disconnect(user: String) {
        online.remove(user)
        rooms.values.forEach { it.remove(user) }
    }

    /** [user] joins chat room [room]; false when already in it. */
    @Synchronized
    fun join(room: String, user: String): Boolean = rooms.getOrPut(room) { mutableSetOf() }.add(user)

    /** Sends [message] from [from] to a user, a group or a chat room; false when the sender is not in the group or room. */
    @Synchronized
    fun send(from: String, to: String, group: Boolean, room: Boolean, message: Any): Boolean {
        val members = if (room) rooms[to].orEmpty().toList() else if (group) membersOf(to) else listOf(to)
        if ((group || room) && from !in members) return false
        for (user in members - from) {
            val deliver = online[user]?.deliver
            if (deliver != null) deliver(message) else inboxes.getOrPut(user) { mutableListOf() } += message
        }
        return true
    }
}
