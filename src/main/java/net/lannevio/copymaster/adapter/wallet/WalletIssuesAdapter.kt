/*
 * Binds wallet questions to rows that show each title with its answer text beneath it. The list
 * starts empty.
 */
package net.lannevio.copymaster.adapter.wallet

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import net.lannevio.copymaster.bean.WalletIssues
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * The wallet's questions, each with its answer under it.
 */
class WalletIssuesAdapter : BaseQuickAdapter<WalletIssues, BaseViewHolder>(R.layout.item_wallet_issues, ArrayList()) {
    override fun convert(helper: BaseViewHolder?, item: WalletIssues) {
        // With a null holder both calls are skipped.
        helper?.setText(R.id.item_issues_title, item.title)
        helper?.setText(R.id.item_issues_content, item.content)
    }
}
