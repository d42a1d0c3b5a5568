/*
 * Contact screen whose two rows pass the service phone number and mail address, both taken from
 * string resources, to other apps.
 */
package net.lannevio.copymaster.activity.me

import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Contact us: the service phone and mail address; a tap on one opens the dialer or the mail app.
 */
class ContactWayActivity : BaseActivity() {

    override fun getLayoutId() = R.layout.activity_contact_way

    override fun initView() {
        findViewById<TextView>(R.id.top_bar_title).text = getString(R.string.contact_us)
        findViewById<ImageView>(R.id.top_bar_back).setOnClickListener { finish() }
    }

    override fun initData() {
        findViewById<TextView>(R.id.contact_phone).setOnClickListener {
            // ACTION_DIAL only puts the number into the dialer; the user still places the call, so
            // no call permission is needed.
            startActivity(Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.contact_phone_number))))
        }
        findViewById<TextView>(R.id.contact_mail).setOnClickListener {
            // ACTION_SENDTO with a mailto address is answered only by mail apps.
            startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.contact_mail_address))))
        }
    }
}
