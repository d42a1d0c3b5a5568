package net.lannevio.copymaster.bean

/**
 * A product card of the home page: the symbol, its shown name, the bid as text, and its change
 * against the day's open as difference and rate (e.g. "+0.50", "+0.25%"); [upOrDown] is the
 * direction of the last tick (1 up, -1 down, 0 unchanged).
 */
class HomeProduct(
    val symbol: String = "",
    val name: String = "",
    var price: String = "--",
    var change: String = "",
    var rate: String = "",
    var upOrDown: Int = 0,
)
