package net.lannevio.copymaster.bean

import java.io.Serializable

/**
 * A key and its value as text, e.g. a subscription length in months and its price factor.
 */
class KeyAndValueItem(val key: String = "", val value: String = "") : Serializable
