package net.lannevio.copymaster.bean

/**
 * An economic calendar entry: [level] "H", "M" or another for low importance; the previous,
 * forecast and actual values are 0 when not known.
 */
class NewsCalendar(
    val level: String? = null,
    val announceTime: String = "",
    val content: String = "",
    val flagImg: String = "",
    val previousVal: Float = 0f,
    val forecastVal: Float = 0f,
    val actualVal: Float = 0f,
)
