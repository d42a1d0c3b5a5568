/*
 * Top-up form wired to WalletChargePresenter, which loads the pay ways and the wallet ratio and
 * reports back through WalletChargeView. Typing points asks the presenter for the price, choosing
 * a way shows its details, and an image picked from the album is kept as the proof. Submit checks
 * the points, the way and the proof, then sends the request behind a loading dialog that every
 * answer closes. Success finishes the screen.
 */
package net.lannevio.copymaster.activity.wallet

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import java.io.File
import net.lannevio.copymaster.R.id as Ids
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.basic.WalletChargeView
import net.lannevio.copymaster.bean.PayInfo
import net.lannevio.copymaster.presenter.wallet.WalletChargePresenter
import net.lannevio.copymaster.util2.PathUtils
import net.lannevio.copymaster.widget.dialog.ItemSelector
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Top-up of the wallet: the points to buy and their price at the wallet ratio, the way to pay
 * (its details: an address or bank info), and the proof of the payment, which goes with the
 * request. A way of type 4 pays from the trade account (incomeMT4) and needs no proof.
 */
class WalletChargeActivity : BasicMvpActivity<WalletChargePresenter>(), WalletChargeView {

    companion object {
        /**
         * Request code for the album pick; onActivityResult ignores results with any other code.
         */
        private const val PROOF_REQUEST_CODE = 19
        fun start(context: Context) {
            context.startActivity(Intent(context, WalletChargeActivity::class.java))
        }
    }

    /**
     * The way the presenter last reported through showPayDetail. It is null until then, which also
     * tells initData that the ways still need loading.
     */
    private var payInfo: PayInfo? = null
    /**
     * Local file of the chosen proof image. It is null until an image is picked, or when the
     * image's path cannot be resolved.
     */
    private var proofFile: File? = null

    override fun getLayoutId(): Int = R.layout.activity_wallet_charge

    override fun createPresenter(): WalletChargePresenter? = WalletChargePresenter(this)

    /**
     * Empty or non-numeric text counts as 0 points, which submit rejects.
     */
    private fun points(): Int = findViewById<EditText>(Ids.wallet_charge_points).text.toString().toIntOrNull() ?: 0

    override fun initView() {
        findViewById<TextView>(Ids.top_bar_title).text = getString(R.string.my_wallet_charge)
        findViewById<ImageView>(Ids.top_bar_back).setOnClickListener { finish() }
        findViewById<EditText>(Ids.wallet_charge_points).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Each edit recalculates the price, and the presenter answers through setBalance.
                presenter?.calPayPrice(points())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        findViewById<TextView>(Ids.wallet_charge_pay_way).setOnClickListener {
            val ways = presenter?.getPayInfos().orEmpty()
            // The tap does nothing until the ways are loaded.
            if (ways.isEmpty()) return@setOnClickListener
            ItemSelector(this, ways).apply {
                setOnSelected { _, position -> presenter?.changePayMethod(position) }
                show()
                setTopbarTitle(R.string.wallet_charge_pay_way)
            }
        }
        findViewById<ImageView>(Ids.wallet_charge_proof).setOnClickListener { openAlbum(PROOF_REQUEST_CODE) }
        findViewById<TextView>(Ids.wallet_charge_submit).setOnClickListener {
            val buyPoint = points()
            val way = payInfo
            // Checks run in this order: points above 0, then a chosen way. A type 4 way is then
            // sent with the points only; any other way needs a proof file, which is sent along
            // with the points. So a type 4 way submits even with no proof.
            when {
                buyPoint <= 0 -> ToastUtils.showToast(this, R.string.wallet_charge_tips_points)
                way == null -> ToastUtils.showToast(this, R.string.wallet_charge_pay_way)
                way.type == 4 -> {
                    showLoadingDialog()
                    presenter?.submitChargeRequest(buyPoint)
                }
                proofFile == null -> ToastUtils.showToast(this, R.string.wallet_charge_tips_proof)
                else -> {
                    showLoadingDialog()
                    presenter?.submitChargeRequest(buyPoint, proofFile!!)
                }
            }
        }
    }

    override fun initData() {
        // initData runs on every start; the pay ways and ratio are loaded once
        if (payInfo == null) presenter?.loadPayMethod()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data ?: return
        if (requestCode == PROOF_REQUEST_CODE) {
            // The path comes from PathUtils. A null path leaves proofFile null, and submit then
            // asks for a proof.
            proofFile = PathUtils.getPath(this, uri)?.let { File(it) }
            // The preview is decoded from the content URI itself, not from the file.
            findViewById<ImageView>(Ids.wallet_charge_proof).setImageBitmap(BitmapFactory.decodeStream(contentResolver.openInputStream(uri)))
        }
    }

    override fun showPayDetail(pay: PayInfo) {
        payInfo = pay
        findViewById<TextView>(Ids.wallet_charge_pay_way).text = pay.name
        // Type 0 shows the address; every other type shows the bank info.
        findViewById<TextView>(Ids.wallet_charge_pay_detail).text = if (pay.type == 0) pay.address else pay.bankInfo
    }

    override fun setBalance(balance: Float) {
        findViewById<TextView>(Ids.wallet_charge_price).text = String.format("$ %.2f", balance)
    }

    /**
     * Recomputes the price for points typed before the ratio arrived.
     */
    override fun onWalletRatioLoaded() {
        presenter?.calPayPrice(points())
    }

    override fun showError(code: Int, msg: String?) {
        hideLoadingDialog()
        ToastUtils.showToast(this, msg)
    }

    override fun onChargeSubmitted() {
        hideLoadingDialog()
        ToastUtils.showToast(this, R.string.wallet_charge_submitted)
        finish()
    }

    /** -1: the server can't be reached; 2: no login. */
    override fun onLoadFailed(code: Int, msg: String?) {
        hideLoadingDialog()
        // Codes other than -1 and 2 only close the dialog.
        when (code) {
            -1 -> ToastUtils.showToast(this, R.string.not_found_service)
            2 -> ToastUtils.showToast(this, R.string.wallet_charge_tips_login)
        }
    }
}
