package net.lannevio.copymaster.bean

/**
 * A bank account the wallet can pay out to.
 */
class BankCard(
    val bankName: String = "",
    val bankAccount: String = "",
    val name: String = "",
)
