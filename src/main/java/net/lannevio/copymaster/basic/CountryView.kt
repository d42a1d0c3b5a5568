/*
 * View contract that receives a country list, dismisses loading and reports failed loads.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.Country

interface CountryView : LoadFailed {
    fun showCountries(countryList: ArrayList<Country>)

    fun dismissLoading()
}
