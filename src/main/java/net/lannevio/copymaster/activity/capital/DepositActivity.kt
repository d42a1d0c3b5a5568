/*
 * Lets a logged-in user send a deposit request with an amount, remarks and a voucher image picked
 * from the album. initData asks the presenter to load data. The presenter then fills the screen
 * through showPayInfo and showPayResult, and a currency choice is passed back through
 * changeDepositType. Submitting checks the input here, shows a loading dialog and hands off to the
 * presenter. Its failure or cancel callbacks hide the dialog again. voucherFile is the state that
 * links the album result to the submit button.
 */
package net.lannevio.copymaster.activity.capital

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import java.io.File
import net.lannevio.copymaster.R.id.*
import net.lannevio.copymaster.basic.App
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.DepositView
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.bean.PayInfo
import net.lannevio.copymaster.capital.presenter.DepositPresenter
import net.lannevio.copymaster.util2.PathUtils
import net.lannevio.copymaster.util2.QrCodeUtil
import net.lannevio.copymaster.widget.dialog.ItemSelector
import net.lannevio.marketmaster.appdemo.mt4.R

class DepositActivity : BasicMvpActivity<DepositPresenter>(), DepositView {

    companion object {
        /**
         * Must match between openAlbum and onActivityResult; it is the only way the album result
         * is recognised.
         */
        private const val VOUCHER_REQUEST_CODE = 18
        fun start(context: Context) {
            context.startActivity(Intent(context, DepositActivity::class.java))
        }
    }

    /**
     * Set only in onActivityResult and cleared again when the picked file is too large; while it
     * is null, submit stops with a toast.
     */
    private var voucherFile: File? = null

   override fun createPresenter(): DepositPresenter? {
        return DepositPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_deposit
    }


    override fun initData() {
        // When the user is not logged in the screen closes at once and nothing is loaded.
        if (App.getInstance().isLoggedIn()) {
            presenter?.loadData(this)

        } else {
            finish()
        }
    }

    override fun initView() {
        findViewById<TextView>(top_bar_title).text = getString(R.string.deposit)

        findViewById<ImageView>(top_bar_back).setOnClickListener {
            finish()
        }

        findViewById<ImageView>(deposit_type_down).setOnClickListener {
            // The presenter's currency list must be available here; the !! throws if it is null.
            val types = presenter?.getCurrencies()!!
            // The tag holds the last chosen index, set in the callback below; with no tag the
            // picker opens at 0. For example, after picking the second currency the tag is 1.
            val preChoice = findViewById<TextView>(deposit_type).tag?.toString()?.toInt() ?: 0
            val selector = ItemSelector(this, types)
            // A null item means nothing was chosen, so the tag, the text and the presenter's
            // deposit type change only on a real choice.
            selector.setOnSelected { item, index ->
                if (item != null) {
                    findViewById<TextView>(deposit_type).tag = index
                    findViewById<TextView>(deposit_type).text = item
                    presenter?.changeDepositType(index)
                }
            }
            selector.show()
            selector.setTopbarTitle(R.string.deposit_tips_20)
            selector.setCurrentIndex(preChoice)
        }
        findViewById<ImageView>(deposit_voucher_image).setOnClickListener {
            openAlbum(VOUCHER_REQUEST_CODE)
        }

        findViewById<TextView>(deposit_submit).setOnClickListener {
            val moneyStr = findViewById<EditText>(deposit_account_money).text.toString()
            val remarks = findViewById<EditText>(deposit_remarks).text.toString()
            // "abc" parses to null, becomes 0f and is rejected; "0.00" is rejected too; "12.5"
            // passes.
            if (TextUtils.isEmpty(moneyStr) || (moneyStr.toFloatOrNull() ?: 0f) <= 0) {
                ToastUtils.show(this, R.string.deposit_tips_01)
                return@setOnClickListener
            } else if (voucherFile == null) {
                ToastUtils.show(this, R.string.deposit_tips_06)
                return@setOnClickListener
            }
            showLoadingDialog()
            // The loading dialog is closed in onIncomeSuccess or onLoadFailed.
            presenter?.submitDepositRequest(moneyStr, remarks, voucherFile!!)
        }

        findViewById<EditText>(deposit_account_money).addTextChangedListener(object : TextWatcher {
            // Keeps at most two digits after the decimal point
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                val sequenceStr = sequence.toString()
                val indexDot = sequenceStr.indexOf(".")
                if (indexDot > 0) {
                    // For "12.345", indexDot is 2 and 2+3=5 < 6, so the text becomes "12.34" with
                    // the cursor at 5. Setting the text fires this listener again, but the length
                    // then equals indexDot+3, so it stops. A leading dot (indexDot 0) is not
                    // trimmed.
                    if (indexDot + 3 < sequenceStr.length) {
                        findViewById<EditText>(deposit_account_money).setText(
                            sequenceStr.substring(
                                0,
                                indexDot + 3
                            )
                        )
                        findViewById<EditText>(deposit_account_money).setSelection(indexDot + 3)
                    }
                }
            }

            override fun beforeTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {

            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code and non-null data are checked; resultCode is not.
        if (requestCode == VOUCHER_REQUEST_CODE && data != null) {
            data.data?.apply {
                voucherFile = File(PathUtils.getPath(this@DepositActivity, this))
                // Bytes divided by 1024 give whole KB, and the limit is 5120 KB. For example,
                // 6,000,000 bytes gives 5859 KB, which is rejected. 5,243,903 bytes gives 5120 KB,
                // which is not greater, so it is accepted.
                if (voucherFile!!.length() / 1024 > 1024 * 5) {
                    ToastUtils.show(this@DepositActivity, R.string.deposit_tips_3mb)
                    voucherFile = null
                } else {
                    // The preview is decoded from the content URI, not from voucherFile's path.
                    val bitmap = BitmapFactory.decodeStream(contentResolver.openInputStream(this))
                    findViewById<ImageView>(deposit_voucher_image).setImageBitmap(bitmap)

                    findViewById<ImageView>(deposit_voucher_tips1).visibility = View.GONE
                    findViewById<TextView>(deposit_voucher_tips2).visibility = View.GONE
                }

            }
        }
    }

    override fun onLoadFailed(code: Int, msg: String?) {
        hideLoadingDialog()
        // Only codes -1 and 1 show a toast; any other code just hides the dialog. For code 1, msg
        // must be non-null.
        if (code == -1) {
            ToastUtils.show(this, R.string.not_found_service)
        } else if (code == 1) {
            ToastUtils.show(this, msg!!)
        }
    }


    override fun showPayResult(uid: String, name: String) {
        findViewById<TextView>(deposit_account_code).text = uid
        findViewById<TextView>(deposit_account_name).text = name
    }

    /**
     * A cancelled payment closes the screen after the toast.
     */
    override fun onPayCancelled() {
        hideLoadingDialog()
        ToastUtils.show(this, R.string.deposit_tips_07)
        finish()
    }

    @SuppressLint("SetTextI18n")
    override fun showPayInfo(payInfo: PayInfo) {
        findViewById<TextView>(deposit_type).text = payInfo.name
        findViewById<TextView>(deposit_type_title).text = payInfo.name
        findViewById<TextView>(deposit_account_money_unit).text = payInfo.unit

        // Type 0 shows the address as text and as a QR code, which is loaded only if one was
        // created. Every other type shows the bank info text instead.
        if (payInfo.type == 0) {
            findViewById<TextView>(deposit_bank_info).visibility = View.GONE
            findViewById<LinearLayout>(deposit_qr_code).visibility = View.VISIBLE

            findViewById<TextView>(deposit_cc_key).text = payInfo.address
            val bitmap: Bitmap? = QrCodeUtil.createQrCode(payInfo.address)
            if (bitmap != null) {
                Glide.with(this).load(bitmap).into(findViewById<ImageView>(deposit_cc_image))
            }

        } else {
            findViewById<TextView>(deposit_bank_info).visibility = View.VISIBLE
            findViewById<LinearLayout>(deposit_qr_code).visibility = View.GONE
            findViewById<TextView>(deposit_bank_info).text = payInfo.bankInfo
        }
    }

    override fun showFinish(): Boolean {
        return true
    }


}
