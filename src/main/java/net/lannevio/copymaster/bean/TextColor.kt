/*
 * Picks the colour a value is drawn in from its direction.
 */
package net.lannevio.copymaster.bean

/**
 * The colour a price or amount is drawn in: neutral, rising or falling.
 */
enum class TextColor {
    BLACK,
    RISE,
    FALL,
}
