/*
 * Collects a user's real name, ID number, sex, country, ID type and front and back card photos,
 * then hands them to the presenter for submission. Each photo picked in onActivityResult is shown
 * at once and uploaded through the presenter, which reports back through the UpdateView callbacks.
 * showUpdateFile stores the returned picture URL as the card ImageView's tag. The submit button's
 * own tag acts as an upload flag: false while a fresh upload is pending, true once an upload
 * result arrives. The submit handler reads these tags, validates the fields, and only then shows
 * the loading dialog and calls submitUserInfo.
 */
package net.lannevio.copymaster.activity.account

import android.content.Intent
import android.graphics.BitmapFactory
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import net.lannevio.copymaster.Ids.ViewIds
import net.lannevio.copymaster.account.PerfectAccountPresenter
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.basic.UpdateView
import net.lannevio.copymaster.bean.Country
import net.lannevio.copymaster.bean.UpdateFileResponse
import net.lannevio.copymaster.widget.dialog.ItemSelector
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * 完善账户信息
 */
class PerfectAccountActivity : BasicMvpActivity<PerfectAccountPresenter>(), UpdateView {

    /**
     * These request codes double as file type numbers: they are passed to uploadFile, and the
     * callbacks below branch on the same values 0 and 2.
     */
    companion object {
        private const val CARD_A_REQUEST_CODE = 0
        private const val CARD_B_REQUEST_CODE = 2
    }

    /**
     * Built on first tap, after initView has asked the presenter to load countries; choosing a
     * country records it in the presenter and shows its name in the field.
     */
    private val countrySelector: ItemSelector<Country> by lazy {
        val countries = presenter!!.getCountries2()

        ItemSelector(this, countries).apply {
            setOnSelected(object : ItemSelector.OnSelected<Country> {
                override fun onItemSelected(item: Country?, position: Int) {
                    item?.let {
                        presenter!!.selectCounty(it)
                        this@PerfectAccountActivity.findViewById<TextView>(ViewIds.api_select_country).text = it.country
                    }
                }
            })
        }
    }

    /**
     * The ID type options come from the certificate string array resource.
     */
    private val idTypeSelector: ItemSelector<String> by lazy {
        var strArray = resources.getStringArray(R.array.certificate)
        var list = strArray.toList()

        ItemSelector(this, list).apply {
            setOnSelected(object : ItemSelector.OnSelected<String> {
                override fun onItemSelected(item: String?, position: Int) {
                    item?.let {
                        // The presenter stores the option's index rather than its text; with
                        // lastIndexOf, if two entries had the same text, the later index would be
                        // stored.
                        presenter!!.idType = list.lastIndexOf(it)
                        this@PerfectAccountActivity.findViewById<TextView>(ViewIds.api_ids_type).text = it
                    }
                }
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_account_perfect
    }

    /**
     * Sets the title, makes the back arrow close the screen, and starts loading the countries that
     * the country selector reads later.
     */
    override fun initView() {
        findViewById<TextView>(ViewIds.top_bar_title).text = "" + getString(R.string.account_info)

        findViewById<ImageView>(ViewIds.top_bar_back).setOnClickListener {
            finish()
        }

        presenter?.loadCountries()
    }

    override fun createPresenter(): PerfectAccountPresenter? {
        return PerfectAccountPresenter(this)
    }

    override fun initData() {

        // Both the placeholder overlay and the image itself open the album, so a card can be
        // picked again after an image has replaced the overlay.
        findViewById<LinearLayout>(ViewIds.api_card_a_float).setOnClickListener {
            openAlbum(CARD_A_REQUEST_CODE)
        }

        findViewById<LinearLayout>(ViewIds.api_card_b_float).setOnClickListener {
            openAlbum(CARD_B_REQUEST_CODE)
        }

        findViewById<ImageView>(ViewIds.api_card_a).setOnClickListener {
            openAlbum(CARD_A_REQUEST_CODE)
        }

        findViewById<ImageView>(ViewIds.api_card_b).setOnClickListener {
            openAlbum(CARD_B_REQUEST_CODE)
        }

        findViewById<TextView>(ViewIds.api_select_country).setOnClickListener {
            countrySelector.show()
            countrySelector.setTopbarTitle(getString(R.string.select_countries))
        }

        findViewById<TextView>(ViewIds.api_ids_type).setOnClickListener {
            idTypeSelector.show()
            idTypeSelector.setTopbarTitle(getString(R.string.document_type))
        }

        findViewById<TextView>(ViewIds.api_submit).setOnClickListener {

            var realName = findViewById<EditText>(ViewIds.api_name).text.toString()
            var ids = findViewById<EditText>(ViewIds.api_ids).text.toString()
            // Stays 2 when neither radio button is checked; checking the woman button gives 0 and
            // the man button gives 1.
            var sex = 2 // 性别,0=女,1=男,2=未知

            when (findViewById<RadioGroup>(ViewIds.api_sex).checkedRadioButtonId) {
                R.id.api_sex_woman -> sex = 0
                R.id.api_sex_man -> sex = 1
            }

            // Names shorter than two characters are rejected, so "A" fails and "Al" passes.
            if (realName!!.length < 2) {
                ToastUtils.showToast(this, R.string.perfect_account_tips1)
                return@setOnClickListener
            }

            if (ids!!.isEmpty()) {
                ToastUtils.showToast(this, R.string.perfect_account_tips2)
                return@setOnClickListener
            }

            // no tag yet means no upload has finished
            val isUploadCompleted = (it.tag as? Boolean) ?: false
            // The flag is set to false right after a new photo is picked and becomes true when
            // showUpdateFile runs, so submitting during an upload is blocked.
            if (isUploadCompleted == false) {
                ToastUtils.showToast(this, R.string.perfect_account_tips3)
                return@setOnClickListener
            }

            // The card URLs live in the ImageView tags set by showUpdateFile; a missing tag
            // becomes an empty string and fails the checks below.
            val cardA = findViewById<ImageView>(ViewIds.api_card_a).tag?.toString() ?: ""
            val cardB = findViewById<ImageView>(ViewIds.api_card_b).tag?.toString() ?: ""

            if (cardA.isEmpty()) {
                ToastUtils.showToast(this, R.string.perfect_account_tips4)
                return@setOnClickListener
            }
            if (cardB.isEmpty()) {
                ToastUtils.showToast(this, R.string.perfect_account_tips5)
                return@setOnClickListener
            }

            // 提交用户信息
            showLoadingDialog()
            // showUpdateProgress and onLoadFailed both hide the loading dialog shown just before
            // this call.
            presenter!!.submitUserInfo(realName, ids, sex, cardA, cardB)
        }
    }

    /**
     * For card type 0 or 2, the message is shown, the preview is cleared and the placeholder
     * overlay returns so the user can pick that card again.
     */
    override fun showUpdateError(fileType: Int, message: String) {
        ToastUtils.showToastText(this, message)
        when (fileType) {
            0 -> {

                findViewById<LinearLayout>(ViewIds.api_card_a_float).visibility = View.VISIBLE
                findViewById<ImageView>(ViewIds.api_card_a).setImageBitmap(null)
            }
            2 -> {

                findViewById<LinearLayout>(ViewIds.api_card_b_float).visibility = View.VISIBLE
                findViewById<ImageView>(ViewIds.api_card_b).setImageBitmap(null)
            }
        }
    }

    /**
     * Shows the message from a string resource and ends the loading state that the submit handler
     * started.
     */
    override fun showUpdateProgress(resId: Int) {
        // 提交结果
        ToastUtils.showToast(this, resId);
        hideLoadingDialog()
    }

    /**
     * Stores the uploaded picture's URL on the matching card view so the submit handler can send
     * it.
     */
    override fun showUpdateFile(fileType: Int, updateFileResponse: UpdateFileResponse) {
        when (fileType) {
            0 -> {
                findViewById<ImageView>(ViewIds.api_card_a).tag = updateFileResponse.picUrl
            }
            2 -> {
                findViewById<ImageView>(ViewIds.api_card_b).tag = updateFileResponse.picUrl
            }
        }

        // This flag is set after any upload result, whichever card it belongs to.
        findViewById<TextView>(ViewIds.api_submit).tag = true
    }

    /**
     * Types 1 and 2 show the message; any other type only hides the loading dialog.
     */
    override fun onLoadFailed(fileType: Int, msg: String?) {
        hideLoadingDialog()
        when (fileType) {
            1 -> {

                ToastUtils.showToastText(this, msg!!)
            }
            2 -> {
                ToastUtils.showToastText(this, msg!!)
            }
        }
    }

    /**
     * Acts only on the two card request codes; a null Intent does nothing.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        data?.let {
            val imageUri = it.data
            // The bitmap is decoded from the content URI for the on-screen preview only; the
            // upload is given the URI itself.
            var bitmap = BitmapFactory.decodeStream(imageUri?.let { contentResolver.openInputStream(it) })
            when (requestCode) {
                CARD_A_REQUEST_CODE -> {
                    //选择照片回调
                    findViewById<ImageView>(ViewIds.api_card_a).setImageBitmap(bitmap)
                    findViewById<LinearLayout>(ViewIds.api_card_a_float).visibility = View.INVISIBLE

                    // Resets the upload flag before the upload starts, so submit stays blocked
                    // until this upload reports back.
                    findViewById<TextView>(ViewIds.api_submit).tag = false
                    imageUri?.let { uri ->
                        presenter!!.uploadFile(this, CARD_A_REQUEST_CODE, uri)
                    }
                }
                CARD_B_REQUEST_CODE -> {
                    findViewById<ImageView>(ViewIds.api_card_b).setImageBitmap(bitmap)
                    findViewById<LinearLayout>(ViewIds.api_card_b_float).visibility = View.INVISIBLE

                    findViewById<TextView>(ViewIds.api_submit).tag = false
                    imageUri?.let { uri ->
                        presenter!!.uploadFile(this, CARD_B_REQUEST_CODE, uri)
                    }
                }
                else -> {
                }
            }
        }
    }
}
