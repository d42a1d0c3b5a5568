/*
 * Binds each SecretaryMessage to a row showing its title, content and publish time.
 */
package net.lannevio.copymaster.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import net.lannevio.copymaster.bean.SecretaryMessage
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * The secretary's notifications: title, text and time of each.
 */
class NotifyManageAdapter : BaseQuickAdapter<SecretaryMessage, BaseViewHolder>(R.layout.item_notify_manage, ArrayList<SecretaryMessage>()) {

    override fun convert(helper: BaseViewHolder?, item: SecretaryMessage) {
        helper ?: return
        helper.setText(R.id.item_notify_title, item.msgTitle)
        helper.setText(R.id.item_notify_content, item.msgContent)
        // pubTime is treated as epoch milliseconds and shown in the device's time zone, from year
        // down to minute. Locale.US keeps Western digits whatever the device language.
        helper.setText(R.id.item_notify_time, SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(Date(item.pubTime)))
    }
}
