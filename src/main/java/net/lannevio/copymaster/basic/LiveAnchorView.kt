package net.lannevio.copymaster.basic

/** The anchor's room (LiveAnchorActivity): the count of viewers and the end of the show. */
typealias LiveAnchorView = CountdownView
