package net.lannevio.copymaster.basic

/** The hot-point news list under the name its fragment and presenter use. */
typealias HotPointView = HotPointNewsView
