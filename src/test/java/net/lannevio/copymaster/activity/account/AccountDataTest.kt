/*
 * Fills the identity and bank card forms for a logged-in account and checks what the routes
 * stored. Each test logs in through WalletKit, opens its screen with AppDriver and confirms each
 * picker without moving it. It attaches pictures through WalletKit.pickPicture, and submits once
 * with something missing to see the refusal before the complete submit.
 */
package net.lannevio.copymaster.activity.account

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import net.lannevio.copymaster.AppDriver
import net.lannevio.copymaster.activity.wallet.WalletKit
import net.lannevio.marketmaster.appdemo.mt4.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.rest.WalletRoutes

/** The account's identity and bank card data (account management) against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountDataTest {
    /**
     * The account logged in before each test, and the key used to read back what the routes
     * stored.
     */
    private val account = "70000003"
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        WalletKit.login(account)
    }

    private fun open(screen: Class<*>) = AppDriver.open(Intent(app, screen))
    private fun type(screen: Activity, id: Int, text: String) = screen.findViewById<EditText>(id).setText(text)
    /**
     * Opens a picker and confirms its dialog without scrolling, so the item the dialog shows first
     * is taken.
     */
    private fun choose(screen: Activity, id: Int) {
        screen.findViewById<View>(id).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.dialog_selector_sure).performClick()
    }

    @Test
    fun theIdentityGoesWithBothSidesOfTheCard() {
        val screen = open(PerfectAccountActivity::class.java) as PerfectAccountActivity
        // The country picker has nothing to offer until the presenter's country list has loaded.
        assertTrue(AppDriver.idleUntil { screen.presenter!!.getCountries2().isNotEmpty() })
        choose(screen, R.id.api_select_country)
        choose(screen, R.id.api_ids_type)
        assertEquals(listOf("China(中国)", "ID card"), listOf(R.id.api_select_country, R.id.api_ids_type).map { screen.findViewById<TextView>(it).text.toString() })
        type(screen, R.id.api_name, "Ann Lee")
        type(screen, R.id.api_ids, "A1234567")
        screen.findViewById<View>(R.id.api_submit).performClick()
        // With the text fields and pickers done but no card pictures, submitting is refused at
        // once with this tip.
        assertEquals(app.getString(R.string.perfect_account_tips3), ShadowToast.getTextOfLatestToast())
        WalletKit.pickPicture(screen, screen.findViewById(R.id.api_card_a))
        WalletKit.pickPicture(screen, screen.findViewById(R.id.api_card_b))
        // Each picture view gets a tag once its picture is in place. Both tags must be set before
        // the form is complete.
        assertTrue(AppDriver.idleUntil { screen.findViewById<View>(R.id.api_card_b).tag != null && screen.findViewById<View>(R.id.api_card_a).tag != null })
        screen.findViewById<View>(R.id.api_submit).performClick()
        assertTrue(AppDriver.idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.passport_full) })
        val identity = WalletRoutes.identity(account)!!
        // The stored record uses short keys. The chosen country and document type are saved as the
        // codes cn and id, not as the names shown on screen.
        assertEquals(listOf("Ann Lee", "A1234567", "cn", "id"), listOf(identity["i"], identity["c"], identity["g"], identity["h"]))
    }

    @Test
    fun theBankCardNeedsAKnownBankAndItsBranch() {
        val screen = open(PerfectBankActivity::class.java)
        type(screen, R.id.apb_name, "Ann Lee")
        type(screen, R.id.apb_card_number, "6222020000000001")
        // Waits two seconds on a condition that never holds, giving the bank and region lists time
        // to load before the pickers are opened.
        AppDriver.idleUntil(2000) { false }
        choose(screen, R.id.apb_bank_name)
        choose(screen, R.id.apb_select_a)
        // Choosing the province in apb_select_a also sets apb_select_b to a city, without a
        // separate pick.
        assertEquals("Guangzhou", screen.findViewById<TextView>(R.id.apb_select_b).text.toString())
        WalletKit.pickPicture(screen, screen.findViewById(R.id.apb_card_a))
        WalletKit.pickPicture(screen, screen.findViewById(R.id.apb_card_b))
        type(screen, R.id.apb_sub_bank, "Tia")
        assertTrue(AppDriver.idleUntil { screen.findViewById<View>(R.id.apb_card_b).tag != null && screen.findViewById<View>(R.id.apb_card_a).tag != null })
        screen.findViewById<View>(R.id.apb_submit).performClick()
        // The short branch name is refused with this tip. After the longer name is typed, the same
        // form is accepted.
        assertEquals(app.getString(R.string.perfect_bank_tips_06), ShadowToast.getTextOfLatestToast())
        type(screen, R.id.apb_sub_bank, "Tianhe branch")
        screen.findViewById<View>(R.id.apb_submit).performClick()
        assertTrue(AppDriver.idleUntil { ShadowToast.getTextOfLatestToast() == app.getString(R.string.bank_info_full) })
        // The stored card keeps the bank, province and city under short keys, as the names shown
        // on screen.
        assertEquals(listOf("Bank of China", "Guangdong", "Guangzhou"), WalletRoutes.bankCard(account)!!.let { listOf(it["h"], it["j"], it["k"]) })
    }
}
