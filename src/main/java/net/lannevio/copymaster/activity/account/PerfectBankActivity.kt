/*
 * Collects a user's bank account details (name, card number, bank, province and city, sub-bank
 * name, and front and back card images), checks them and sends them through PerfectBankPresenter.
 * initView asks the presenter to load data. The bank and province lists from the presenter are
 * wrapped in lazily built ItemSelector dialogs, while the city list is fetched again on each tap.
 * Province, city and card image URLs are kept in the views' tags, and submit reads those tags
 * rather than the shown text. Picking a card image starts an upload, and the presenter answers
 * through showUpdateFile or showUpdateError.
 */
package net.lannevio.copymaster.activity.account

import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import androidx.annotation.StringRes
import kotlinx.android.synthetic.main.activity_perfect_bank.*
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.PerfectBankView
import net.lannevio.copymaster.basic.toast
import net.lannevio.copymaster.bean.CityInfo
import net.lannevio.copymaster.bean.TextColor
import net.lannevio.copymaster.bean.UpdateFileResponse
import net.lannevio.copymaster.account.PerfectBankPresenter
import net.lannevio.copymaster.util2.TextColorUtil
import net.lannevio.copymaster.widget.dialog.ItemSelector
import net.lannevio.marketmaster.appdemo.mt4.R

class PerfectBankActivity : BasicMvpActivity<PerfectBankPresenter>(), PerfectBankView {

    override fun createPresenter(): PerfectBankPresenter? = PerfectBankPresenter(this)

    /**
     * Wires every click handler. The selectors are lazy, so the presenter's bank and province
     * lists are read only on the first tap of those fields, after initView has already called
     * loadData.
     */
    override fun initData() {
        apb_select_a.setOnClickListener {
            provinceSelector.show()
            val ref = provinceSelector
            ref.setTopbarTitle(getString(R.string.select_provinces))
        }
        apb_select_b.setOnClickListener {
            // The province tag is set only by provinceSelector, so the city picker cannot open
            // until a province has been chosen.
            val provinces = apb_select_a.tag?.toString() ?: ""
            if (provinces.isEmpty()) {
                toast(R.string.tips_select_provinces)
            } else {
                // A new ItemSelector is built from getCities on every tap, so a changed province
                // gives a new city list; choosing a city writes both its text and its tag.
                presenter!!.getCities(provinces).also { list ->
                    ItemSelector(this, list).let { ref ->
                        ref.setOnSelected(object : ItemSelector.OnSelected<String> {
                            override fun onItemSelected(item: String?, position: Int) {
                                item?.let {
                                    apb_select_b.text = it
                                    apb_select_b.tag = it
                                }
                            }
                        })
                        ref.show()
                        ref.setTopbarTitle(getString(R.string.select_city))
                    }
                }
            }
        }
        apb_bank_name.setOnClickListener {
            // When isCheckBacks is false, the lazy banksSelector is never built and only a toast
            // is shown.
            if (presenter!!.isCheckBacks) {
                banksSelector.show()
                banksSelector.setTopbarTitle(getString(R.string.select_open_bank))
            } else {
                toast(R.string.load_bank_failed)
            }
        }
        // Both the placeholder overlay and the image open the album with that card's request code,
        // which comes back in onActivityResult and is then passed along as imgType for the upload
        // callbacks.
        apb_card_a_float.setOnClickListener { openAlbum(CARD_A_REQUEST_CODE) }
        apb_card_b_float.setOnClickListener { openAlbum(CARD_B_REQUEST_CODE) }
        apb_card_a.setOnClickListener { openAlbum(CARD_A_REQUEST_CODE) }
        apb_card_b.setOnClickListener { openAlbum(CARD_B_REQUEST_CODE) }
        // The checks run in a fixed order and stop at the first failure, each with its own toast:
        // name of at least 2 characters, non-empty card number, bank name, province, finished
        // upload, sub-bank name of at least 4 characters, then both card URLs. For example, a name
        // of 2 characters passes and a name of 1 fails.
        apb_submit.setOnClickListener {
            val name = apb_name.text.toString()
            if (name.length < 2) {
                toast(R.string.perfect_bank_tips_01)
                return@setOnClickListener
            }
            val cardNum = apb_card_number.text.toString()
            if (cardNum.isEmpty()) {
                toast(R.string.perfect_bank_tips_02)
                return@setOnClickListener
            }
            val bankName = apb_bank_name.text.toString()
            if (presenter!!.isCheckBankName(bankName)) {
                toast(R.string.perfect_bank_tips_03)
                return@setOnClickListener
            }
            val bankProvinces = apb_select_a.tag?.toString() ?: ""
            if (bankProvinces.isEmpty()) {
                toast(R.string.perfect_bank_tips_04)
                return@setOnClickListener
            }
            // The tag stays unset until a card image has been picked
            val isUpdate = it.tag as? Boolean ?: false
            if (!isUpdate) {
                toast(R.string.perfect_bank_tips_05)
                return@setOnClickListener
            }
            // The city is taken from its tag without a check of its own; choosing a province
            // already fills it with that province's first city.
            val bankCity = apb_select_b.tag?.toString() ?: ""
            val subBankName = apb_sub_bank.text.toString()
            if (subBankName.length < 4) {
                toast(R.string.perfect_bank_tips_06)
                return@setOnClickListener
            }
            // These tags hold the picUrl from showUpdateFile, not a local file, so an empty value
            // means that card's upload has not succeeded.
            val cardFront = apb_card_a.tag?.toString() ?: ""
            if (cardFront.isEmpty()) {
                toast(R.string.perfect_bank_tips_07)
                return@setOnClickListener
            }
            val cardBack = apb_card_b.tag?.toString() ?: ""
            if (cardBack.isEmpty()) {
                toast(R.string.perfect_bank_tips_08)
                return@setOnClickListener
            }
            // Both showUpdateProgress and onLoadFailed hide this dialog.
            showLoadingDialog()
            presenter!!.submitBankInfo(
                name,
                cardNum,
                bankName,
                bankProvinces,
                bankCity,
                subBankName,
                cardFront,
                cardBack
            )
        }
    }

    override fun initView() {
        top_bar_title.text = getString(R.string.bank_info)
        top_bar_back.setOnClickListener { finish() }
        // The lazy selectors later read getBanks and getProvinces once and keep that list for the
        // life of the activity.
        presenter!!.loadData(this)
    }

    /**
     * 获取银行选择器
     */
    private val banksSelector: ItemSelector<String> by lazy {
        // Built on first access and reused afterwards; a pick writes the bank name to text and tag
        // and turns the text black.
        val ref = ItemSelector(this, presenter!!.getBanks())
        ref.setOnSelected(object : ItemSelector.OnSelected<String> {
            override fun onItemSelected(item: String?, position: Int) {
                item?.let {
                    apb_bank_name.text = it
                    apb_bank_name.tag = it
                    TextColorUtil.setTextColors(this@PerfectBankActivity, TextColor.BLACK, apb_bank_name)
                }
            }
        })
        ref
    }

    /**
     * 获取省市选择器
     */
    private val provinceSelector: ItemSelector<CityInfo> by lazy {
        // Choosing a province also fills in its first city, so the city field is set without a
        // second pick.
        val list = presenter!!.getProvinces()
        val ref = ItemSelector(this, list)
        ref.setOnSelected(object : ItemSelector.OnSelected<CityInfo> {
            override fun onItemSelected(item: CityInfo?, position: Int) {
                item?.let {
                    apb_select_a.text = it.province
                    apb_select_a.tag = it.province
                    apb_select_b.text = it.cities[0]
                    apb_select_b.tag = it.cities[0]
                    TextColorUtil.setTextColors(this@PerfectBankActivity, TextColor.BLACK, apb_select_a, apb_select_b)
                }
            }
        })
        ref
    }

    companion object {
        /**
         * These codes mark which card, front A or back B, an album result or upload callback
         * belongs to.
         */
        private const val CARD_A_REQUEST_CODE = 0
        private const val CARD_B_REQUEST_CODE = 2
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_perfect_bank
    }

    /**
     * For a returned image, the matching card view shows the decoded bitmap at once, hides its
     * overlay, marks submit as pending with a false tag and uploads the URI. A null Intent leaves
     * everything as it was.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            CARD_A_REQUEST_CODE -> if (data != null) {
                apb_card_a.setImageBitmap(
                    BitmapFactory.decodeStream(
                        data.data?.let { contentResolver.openInputStream(it) }
                    )
                )
                apb_card_a_float.visibility = View.INVISIBLE
                apb_submit.tag = false
                data.data?.let {
                    presenter!!.uploadFile(this, CARD_A_REQUEST_CODE, it)
                }
            }
            CARD_B_REQUEST_CODE -> if (data != null) {
                apb_card_b.setImageBitmap(
                    BitmapFactory.decodeStream(
                        data.data?.let { contentResolver.openInputStream(it) }
                    )
                )
                apb_card_b_float.visibility = View.INVISIBLE
                apb_submit.tag = false
                data.data?.let {
                    presenter!!.uploadFile(this, CARD_B_REQUEST_CODE, it)
                }
            }
        }
    }

    override fun showUpdateProgress(@StringRes msg: Int) {
        toast(msg)
        hideLoadingDialog()
    }

    /**
     * Restores the placeholder overlay and clears the preview for the card named by imgType so the
     * user can pick again; that card's tag is left as it was.
     */
    override fun showUpdateError(imgType: Int, msg: String) {
        toast(msg)
        when (imgType) {
            CARD_A_REQUEST_CODE -> {
                apb_card_a_float.visibility = View.VISIBLE
                apb_card_a.setImageBitmap(null)
            }
            CARD_B_REQUEST_CODE -> {
                apb_card_b_float.visibility = View.VISIBLE
                apb_card_b.setImageBitmap(null)
            }
        }
    }

    /**
     * Code 1 shows the presenter's message, code 2 shows a fixed upload-failed text, and any other
     * code only hides the loading dialog.
     */
    override fun onLoadFailed(code: Int, msg: String?) {
        when (code) {
            1 -> {
                toast(msg!!)
            }
            2 -> {
                toast(getString(R.string.error_upload_failed))
            }
        }
        hideLoadingDialog()
    }

    /**
     * Stores the server's picUrl as the card's tag, for submit to send later, and marks the submit
     * button as ready.
     */
    override fun showUpdateFile(imgType: Int, data: UpdateFileResponse) {
        when (imgType) {
            CARD_A_REQUEST_CODE ->
                apb_card_a.tag = data.picUrl
            CARD_B_REQUEST_CODE ->
                apb_card_b.tag = data.picUrl
        }
        apb_submit.tag = true
    }

}
