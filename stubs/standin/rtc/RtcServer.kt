// Stand-in for the RTC service the live rooms' SDK (io.agora.rtc) connects to: its channels, who is
// in each and who broadcasts. A member hears of the broadcaster that is there when it joins, of one
// that joins later, and of its leaving; runs in the JVM of the app (the SDK stand-in calls it).
package standin.rtc

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

object RtcServer {
    /** What a member is told of the channel's broadcaster. */
    interface Member {
        fun onBroadcasterJoined(uid: Int)
        fun onBroadcasterLeft(uid: Int)
    }

    private class Channel {
        val members = ConcurrentHashMap<Int, Member>()
        @Volatile var broadcaster = 0
    }

    private val channels = ConcurrentHashMap<String, Channel>()
    private val nextUid = AtomicInteger(10000)

    /** Joins with [uid] (0: one is given) and returns it; a broadcaster takes the channel's stream. */
    @Synchronized
    fun join(channel: String, uid: Int, broadcaster: Boolean, member: Member): Int {
        val id = if (uid != 0) uid else nextUid.incrementAndGet()
        val c = channels.getOrPut(channel) { Channel() }
        c.members[id] = member
        if (broadcaster) {
            // Only one broadcaster is kept per channel here: a new one takes the place of the one
            // before, who stays a member, whereas an Agora live channel can hold several hosts at
            // once.
            c.broadcaster = id
            c.members.forEach { (other, m) -> if (other != id) m.onBroadcasterJoined(id) }
        } else if (c.broadcaster != 0) {
            member.onBroadcasterJoined(c.broadcaster)
        }
        return id
    }

    @Synchronized
    fun leave(channel: String, uid: Int) {
        val c = channels[channel] ?: return
        c.members.remove(uid)
        if (c.broadcaster == uid) {
            c.broadcaster = 0
            c.members.values.forEach { it.onBroadcasterLeft(uid) }
        }
    }

    /** The audience of a channel: its members less the broadcaster. */
    fun audience(channel: String): Int = channels[channel]?.let { c -> c.members.keys.count { it != c.broadcaster } } ?: 0

    fun isBroadcasting(channel: String): Boolean = (channels[channel]?.broadcaster ?: 0) != 0
}
