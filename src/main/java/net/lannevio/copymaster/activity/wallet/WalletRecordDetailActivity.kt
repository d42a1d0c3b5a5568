/*
 * Shows the details of one wallet record. A caller passes the record and a type flag through
 * start. The screen then sets up its title bar and list, and asks the presenter for details using
 * the record's aid. The presenter answers through the WalletRecordDetailView callbacks,
 * showRecordDetail or onLoadFailed. showRecordDetail picks a branch from the record's numeric type
 * and sets the title, type label and amount. It then fills the adapter with label and value rows
 * taken from both the passed-in WalletRecord and the loaded RecordDetail.
 */
package net.lannevio.copymaster.activity.wallet

import android.content.Context
import android.content.Intent

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager

import java.text.DecimalFormat

import kotlinx.android.synthetic.main.activity_wallet_record_detail.*

import net.lannevio.copymaster.adapter.wallet.WalletRecordDetailsAdapter
import net.lannevio.copymaster.basic.BasicMvpActivity
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.copymaster.basic.WalletRecordDetailView
import net.lannevio.copymaster.bean.DataItem
import net.lannevio.copymaster.bean.RecordDetail
import net.lannevio.copymaster.bean.WalletPayType
import net.lannevio.copymaster.bean.WalletRecord
import net.lannevio.copymaster.presenter.wallet.WalletRecordDetailPresenter
import net.lannevio.copymaster.util2.Convert
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * @ 交易明细 / 收益明细 详情
 */
class WalletRecordDetailActivity : BasicMvpActivity<WalletRecordDetailPresenter>(), WalletRecordDetailView {

    /**
     * Keeps the intent extra keys next to the only entry point, so the writer in start and the
     * lazy readers below always agree on the key strings.
     */
    companion object {

        private const val EXTRA_RECORD_TYPE = "WALLET_RECORD_TYPE"
        private const val EXTRA_RECORD_DETAIL = "WALLET_RECORD_DETAIL"

        /**
         * Packs the record as a Serializable extra and the type as an Int extra, then starts this
         * screen from the given context. A recordType of 0 picks the first provisional title in
         * initView, and any other value picks the second.
         */
        fun start(
            mContext: Context, recordType: Int,
            record: WalletRecord
        ) {
            // run makes the new Intent the receiver, so this inside the block is the intent that
            // gets filled and passed to startActivity.
            Intent(mContext, WalletRecordDetailActivity::class.java).run {
                putExtra(EXTRA_RECORD_DETAIL, record)
                putExtra(EXTRA_RECORD_TYPE, recordType)
                mContext.startActivity(this)
            }
        }

    }

    /* member view adapter */
    private val adapter by lazy {
        // Created on first use, so the one adapter attached in initView is the same instance that
        // every showRecordDetail call refills.
        WalletRecordDetailsAdapter()
    }

    /* passin data */
    private val recordData by lazy { intent.getSerializableExtra(EXTRA_RECORD_DETAIL) as WalletRecord }

    /**
     * A missing extra falls back to 0. The value only chooses the provisional title, because
     * showRecordDetail later replaces that title based on the record's own type.
     */
    private val recordType by lazy {
        intent.getIntExtra(
            EXTRA_RECORD_TYPE,
            0
        )
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_wallet_record_detail
    }

    /**
     * Sets up the provisional title, the back button and the list. It reads only the type extra
     * here and does not touch the record yet.
     */
    override fun initView() {
        // 设置标题栏相关信息
        if (recordType == 0)
            // 0 gives tips_1 and every other value gives tips_2, so 1 and 5 both show tips_2.
            top_bar_title.text = getString(R.string.wallet_detail_tips_1)
        else
            top_bar_title.text = getString(R.string.wallet_detail_tips_2)
        // 添加返回事件
        top_bar_back.setOnClickListener { finish() }
        // 列表相关信息设置
        wrd_recycler.layoutManager = LinearLayoutManager(this)
        // Rows are put into this adapter only by showRecordDetail, after the presenter has
        // answered.
        wrd_recycler.adapter = adapter
        wrd_recycler.itemAnimator = DefaultItemAnimator()
    }

    override fun initData() {
        // recordData is first read here. Its lazy getter casts the Serializable extra to
        // WalletRecord, so an intent without that extra fails at this point. When the presenter is
        // null, the safe call skips the request entirely.
        presenter?.loadDataToView(recordData.aid)
    }

    override fun createPresenter(): WalletRecordDetailPresenter? {
        // Passes this activity as the view, so the presenter reports back through showRecordDetail
        // and onLoadFailed.
        return WalletRecordDetailPresenter(this)
    }

    private fun statusCode2Str(status: Int): String {
        // Maps the detail's status code to text: 0 means pending, 1 means success, and any other
        // value, such as 2 or -1, is shown as failure.
        return when(status){
            0 -> getString(R.string.wallet_detail_status_pending)
            1 -> getString(R.string.wallet_detail_status_success)
            else -> getString(R.string.wallet_detail_status_failure)
        }
    }

    /**
     * 载入数据
     */
    override fun showRecordDetail(recordDetail: RecordDetail) {
        // 数据资源加载
        val payTypeEnumsStr = resources.getStringArray(R.array.wallet_pay_type)
        // Groups thousands and drops the fraction, so 12345 shows as 12,345. Every branch uses it
        // to format the record's dx into wrd_point.
        val df = DecimalFormat("#,###")
        // 示例填充, 每个item的字段不一样 故单独处理
        when (WalletPayType.values()[recordData.type]) {
            // The branch is chosen by using recordData.type as an index into
            // WalletPayType.values(), so type 0 selects the first declared constant. The same
            // number also indexes payTypeEnumsStr, so the wallet_pay_type array has to list names
            // in the enum's declared order. A type outside the enum's range throws before any
            // branch runs.
            WalletPayType.SUBSCRIPTION_EXPEND -> {
                // Each branch overwrites the provisional title from initView with one that matches
                // the record type.
                top_bar_title.text = getString(R.string.wallet_detail_tips_2)
                wrd_type.text = getString(R.string.wallet_detail_t0)
                wrd_point.text = "${df.format(recordData.dx)}"
                // Each branch builds a new list and hands the whole list to setNewData, rather
                // than editing rows in place.
                adapter.setNewData(mutableListOf<DataItem>().apply {
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_type),
                            payTypeEnumsStr[recordData.type]
                        )
                    )
                    // Shows the trader from the detail and falls back to the record's
                    // payUserAccount when trader is null.
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_sub_obj),
                            recordDetail.trader ?: recordData.payUserAccount
                        )
                    )
                    // longTime is followed by the day unit string, so 30 shows as 30 followed by
                    // that unit.
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_sub_week),
                            "${recordDetail.longTime}${getString(R.string.time_day)}"
                        )
                    )
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_sub_number),
                            recordDetail.orderId
                        )
                    )
                    // The two subscription branches, deposit and withdraw format this date from
                    // the passed-in record's regTime. The adjustment and refund branches use the
                    // loaded detail's regTime instead.
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_date),
                            Convert.formatStamp(recordData.regTime, "yyyy-MM-dd HH:mm:ss")
                        )
                    )
                    add(DataItem(getString(R.string.wallet_detail_trade_number), recordDetail.aid))
                })
            }
            WalletPayType.SUBSCRIPTION_INCOME -> {
                // Uses the same title as the expense branch, but shows the detail's follower
                // instead of the trader, with no fallback value.
                top_bar_title.text = getString(R.string.wallet_detail_tips_2)
                wrd_type.text = getString(R.string.wallet_detail_t1)
                wrd_point.text = "${df.format(recordData.dx)}"
                adapter.setNewData(mutableListOf<DataItem>().apply {
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_type),
                            payTypeEnumsStr[recordData.type]
                        )
                    )
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_subscription),
                            recordDetail.follower
                        )
                    )
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_sub_date),
                            "${recordDetail.longTime}${getString(R.string.time_day)}"
                        )
                    )
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_sub_number),
                            recordDetail.orderId
                        )
                    )
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_date),
                            Convert.formatStamp(recordData.regTime, "yyyy-MM-dd HH:mm:ss")
                        )
                    )
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_trade_number),
                            recordDetail.aid
                        )
                    )
                })
            }
            WalletPayType.DEPOSIT -> {
                top_bar_title.text = getString(R.string.wallet_detail_tips_3)
                wrd_type.text = getString(R.string.wallet_detail_t2)
                wrd_point.text = "${df.format(recordData.dx)}"
                adapter.setNewData(mutableListOf<DataItem>().apply {
                    // Formats amount with two decimals after a dollar sign, so 12.5 becomes
                    // $12.50. String.format without a locale uses the device default, so the
                    // decimal mark can differ between devices.
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_ext_price),
                            String.format("$%.2f", recordData.amount)
                        )
                    )
                    // This value is fixed text and comes from neither the record nor the detail.
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_ext_tip),
                            "$30"
                        )
                    )
                    // A null pay type name or a null remark is shown as an empty string instead of
                    // the text null.
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_ext_method),
                            recordDetail.payTypeName ?: ""
                        )
                    )
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_create_date),
                            Convert.formatStamp(recordData.regTime, "yyyy-MM-dd HH:mm:ss")
                        )
                    )
                    // Deposit takes its number from the loaded detail's aid.
                    add(DataItem(getString(R.string.wallet_detail_number), recordDetail.aid))
                    // The status goes through statusCode2Str, so any code other than 0 or 1 reads
                    // as failure.
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_status),
                            statusCode2Str(recordDetail.status)
                        )
                    )
                    add(DataItem(getString(R.string.wallet_detail_remake), recordDetail.remark?:""))
                })
            }
            WalletPayType.WITHDRAW -> {
                top_bar_title.text = getString(R.string.wallet_detail_tips_1)
                wrd_type.text = getString(R.string.wallet_detail_t3)
                wrd_point.text = "${df.format(recordData.dx)}"
                adapter.setNewData(mutableListOf<DataItem>().apply {
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_pay_price),
                            String.format("$%.2f", recordData.amount)
                        )
                    )
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_pay_method),
                            recordDetail.payTypeName ?: ""
                        )
                    )
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_create_date),
                            Convert.formatStamp(recordData.regTime, "yyyy-MM-dd HH:mm:ss")
                        )
                    )
                    // Withdraw takes its number from the passed-in record's aid, while deposit
                    // uses the detail's aid.
                    add(DataItem(getString(R.string.wallet_detail_number), recordData.aid))
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_status),
                            statusCode2Str(recordDetail.status)
                        )
                    )
                    add(DataItem(getString(R.string.wallet_detail_remake), recordDetail.remark?:""))
                })
            }
            // The two balance adjustments and refund build the same four rows: type name, detail
            // aid, detail regTime and remark. They differ only in title and type label.
            WalletPayType.ADJUST_BALANCE_APPEND -> {
                top_bar_title.text = getString(R.string.wallet_detail_tips_4)
                wrd_type.text = getString(R.string.wallet_detail_t4)
                wrd_point.text = "${df.format(recordData.dx)}"
                adapter.setNewData(mutableListOf<DataItem>().apply {
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_type),
                            payTypeEnumsStr[recordData.type]
                        )
                    )
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_number),
                            recordDetail.aid
                        )
                    )
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_date),
                            Convert.formatStamp(recordDetail.regTime, "yyyy-MM-dd HH:mm:ss")
                        )
                    )
                    add(DataItem(getString(R.string.wallet_detail_remake), recordDetail.remark?:""))
                })
            }
            // Same rows as the append branch above, with the tips_5 title and the t5 label.
            WalletPayType.ADJUST_BALANCE_REDUCE -> {
                top_bar_title.text = getString(R.string.wallet_detail_tips_5)
                wrd_type.text = getString(R.string.wallet_detail_t5)
                wrd_point.text = "${df.format(recordData.dx)}"
                adapter.setNewData(mutableListOf<DataItem>().apply {
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_type),
                            payTypeEnumsStr[recordData.type]
                        )
                    )
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_number),
                            recordDetail.aid
                        )
                    )
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_date),
                            Convert.formatStamp(recordDetail.regTime, "yyyy-MM-dd HH:mm:ss")
                        )
                    )
                    add(DataItem(getString(R.string.wallet_detail_remake), recordDetail.remark?:""))
                })
            }
            // Same four rows again, with the tips_6 title and the t6 label.
            WalletPayType.REFUND -> {
                top_bar_title.text = getString(R.string.wallet_detail_tips_6)
                wrd_type.text = getString(R.string.wallet_detail_t6)
                wrd_point.text = "${df.format(recordData.dx)}"
                adapter.setNewData(mutableListOf<DataItem>().apply {
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_type),
                            payTypeEnumsStr[recordData.type]
                        )
                    )
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_number),
                            recordDetail.aid
                        )
                    )
                    add(
                        DataItem(
                            getString(R.string.wallet_detail_date),
                            Convert.formatStamp(recordDetail.regTime, "yyyy-MM-dd HH:mm:ss")
                        )
                    )
                    add(DataItem(getString(R.string.wallet_detail_remake), recordDetail.remark?:""))
                })
            }
        }
    }

    override fun onLoadFailed(code: Int, msg: String?) {
        // Code 1 shows the message passed by the presenter, and the !! means that message must not
        // be null. Code -1 shows a fixed service-not-found text, and any other code shows nothing.
        when (code) {
            1 -> {
                ToastUtils.showToast(this, msg!!)
            }
            -1 -> {
                ToastUtils.showToast(this, R.string.not_found_service)
            }
        }
    }

}
