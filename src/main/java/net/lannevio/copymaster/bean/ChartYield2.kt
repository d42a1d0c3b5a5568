package net.lannevio.copymaster.bean

/**
 * Two chart series over the same labels [x].
 */
class ChartYield2(
    val x: List<String> = emptyList(),
    val y1: List<Float> = emptyList(),
    val y2: List<Float> = emptyList(),
)
