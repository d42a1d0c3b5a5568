package net.lannevio.copymaster.bean

import java.io.Serializable

/**
 * A trader the user follows; [aid] identifies the follow.
 */
class TraderIFollow(val aid: String = "", val nickName: String = "", val profit: Double = 0.0) : Serializable
