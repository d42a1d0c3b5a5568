package net.lannevio.copymaster.bean

/**
 * A country as the pickers show it ([country], e.g. "China(中国)") with its code (e.g. "cn").
 */
class Country(val country: String = "", val code: String = "")
