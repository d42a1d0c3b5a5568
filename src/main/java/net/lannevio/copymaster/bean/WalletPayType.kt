/*
 * Values are read by their position, so adding, removing or reordering entries changes the meaning
 * of every stored and received type number; REFUND is 6.
 */
package net.lannevio.copymaster.bean

/**
 * The kind of a wallet record; the ordinal is the record's type, so `values()[record.type]` reads
 * it. Points leave the wallet for types 0, 2 and 5 and come in for 1, 3, 4 and 6: a DEPOSIT takes
 * points out of the wallet (its detail shows the withdrawal's amount, fee and way), a WITHDRAW
 * brings them in (the amount paid and the way to pay).
 */
enum class WalletPayType {
    SUBSCRIPTION_EXPEND,
    SUBSCRIPTION_INCOME,
    DEPOSIT,
    WITHDRAW,
    ADJUST_BALANCE_APPEND,
    ADJUST_BALANCE_REDUCE,
    REFUND,
}
