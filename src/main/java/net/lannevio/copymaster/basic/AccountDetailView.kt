/*
 * View contract with one callback that receives an account's details to display.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.DataAccount

interface AccountDetailView {

    fun showAccountDetail(dataAccount: DataAccount)
}
