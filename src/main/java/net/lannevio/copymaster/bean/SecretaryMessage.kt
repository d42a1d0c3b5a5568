package net.lannevio.copymaster.bean

/**
 * A notification of the account secretary.
 */
class SecretaryMessage
