package net.lannevio.copymaster.bean

/**
 * A chart series: the labels [x] and the values [y], one per label.
 */
class ChartYield(val x: List<String> = emptyList(), val y: List<Float> = emptyList())
