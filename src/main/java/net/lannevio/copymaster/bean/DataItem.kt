package net.lannevio.copymaster.bean

/**
 * A labelled value of a detail list.
 */
class DataItem(val key: String, val value: String)
