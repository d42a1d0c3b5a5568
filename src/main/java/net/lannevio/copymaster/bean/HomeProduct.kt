package net.lannevio.copymaster.bean

/**
 * A product card of the home page.
 */
class HomeProduct
