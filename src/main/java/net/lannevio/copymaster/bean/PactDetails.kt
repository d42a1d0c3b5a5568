package net.lannevio.copymaster.bean

/**
 * The contract rules of a product, each as the server's text.
 */
class PactDetails(
    val prodName: String? = null,
    val contractUnit: String? = null,
    val currencyUnit: String? = null,
    val priceDecimalPlaces: String? = null,
    val spread: String? = null,
    val singleTransNum: String? = null,
    val handNumDiff: String? = null,
    val initialMargin: String? = null,
    val vacationMargin: String? = null,
    val lockMargin: String? = null,
    val rolloversBuy: String? = null,
    val rolloversSell: String? = null,
    val interestRateDay: String? = null,
    val transTime: String? = null,
    val settleTime: String? = null,
)
