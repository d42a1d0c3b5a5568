package net.lannevio.copymaster.bean

/**
 * A way to pay in: [type] 0 is a crypto address (shown as text and QR code), other types a bank
 * transfer described by [bankInfo]; [unit] is the currency.
 */
class PayInfo(
    val name: String = "",
    val type: Int = 0,
    val unit: String = "",
    val address: String = "",
    val bankInfo: String = "",
)
