package net.lannevio.copymaster.bean

/**
 * A way to pay in, identified by [aid]: [type] 0 is a crypto address (shown as text and QR
 * code), other types a bank transfer described by [bankInfo]; [unit] is the currency.
 */
class PayInfo(
    val aid: String = "",
    var name: String = "",
    val type: Int = 0,
    var unit: String = "",
    val address: String = "",
    val bankInfo: String = "",
)
