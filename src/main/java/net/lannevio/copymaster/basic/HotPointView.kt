package net.lannevio.copymaster.basic

/** The hot-point news list. */
typealias HotPointView = HotPointNewsView
