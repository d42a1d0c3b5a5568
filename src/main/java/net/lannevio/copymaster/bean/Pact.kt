package net.lannevio.copymaster.bean

/**
 * A labelled row of the contract rules.
 */
class Pact(val key: String, val value: String)
