package net.lannevio.copymaster.bean

/**
 * The country list of the CMS.
 */
class Countries(val countries: List<Country> = emptyList())
