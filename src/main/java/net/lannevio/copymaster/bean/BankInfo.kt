package net.lannevio.copymaster.bean

/**
 * The user's bank details on the wallet server.
 */
class BankInfo
