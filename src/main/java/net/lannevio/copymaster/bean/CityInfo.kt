/*
 * Holds a province with its city names; toString returns only the province.
 */
package net.lannevio.copymaster.bean

/**
 * A province with its cities; a picker shows it by its province.
 */
class CityInfo(val province: String = "", val cities: List<String> = emptyList()) {
    override fun toString(): String = province
}
