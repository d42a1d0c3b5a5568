/*
 * View contract that receives a list of metal offers and, separately, an account to show.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.DataAccount
import net.lannevio.copymaster.bean.MetalOffers

interface MetalOffersView {
    fun showMetalOffers(metalOffers: List<MetalOffers>)

    fun showAccount(account: DataAccount)
}
