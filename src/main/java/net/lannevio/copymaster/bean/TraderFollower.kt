package net.lannevio.copymaster.bean

/**
 * A follower of a trader.
 */
class TraderFollower
