package net.lannevio.copymaster.bean

/**
 * The kind of a wallet record; the ordinal is the record's type, so `values()[record.type]` reads
 * it, in the same order as the wallet_detail_t0..t6 labels.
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
