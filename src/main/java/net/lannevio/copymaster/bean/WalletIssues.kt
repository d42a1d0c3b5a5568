package net.lannevio.copymaster.bean

/**
 * An entry of the wallet's questions and answers.
 */
class WalletIssues(val title: String = "", val content: String = "")
