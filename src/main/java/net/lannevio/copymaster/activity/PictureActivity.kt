/*
 * Shows one picture from a URL passed in the launching intent. start packs the URL under
 * EXTRA_PIC_URL, initData reads it back and hands it to Glide, and tapping either the back arrow
 * or the picture closes the screen.
 */
package net.lannevio.copymaster.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide

import net.lannevio.copymaster.Ids.ViewIds
import net.lannevio.copymaster.basic.BaseActivity
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * 查看图片
 */
class PictureActivity : BaseActivity() {
    override fun initData() {
        // url is null when the activity is opened without the extra, for example by an intent not
        // built through start.
        val url = intent.getStringExtra(EXTRA_PIC_URL)
        Glide.with(this).load(url).into(findViewById<ImageView>(ViewIds.pic_img))
    }

    override fun initView() {
        val title = findViewById<TextView>(ViewIds.top_bar_title)
        title.text = getString(R.string.pic_details)
        //顶部返回点击事件
        val topBack = findViewById<ImageView>(ViewIds.top_bar_back)
        topBack.setOnClickListener { finish() }
        //图片点击关闭页面
        findViewById<ImageView>(ViewIds.pic_img)
            .setOnClickListener { finish() }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_picture
    }

    companion object {

        /**
         * Intent extra key shared by start and initData, so both must keep using the same constant
         * for the URL to arrive.
         */
        private const val EXTRA_PIC_URL = "PIC_URL"
        /**
         * 打开原图界面
         */
        fun start(mContext: Context, url: String) {
            val intent = Intent(mContext, PictureActivity::class.java)
            intent.putExtra(EXTRA_PIC_URL, url)
            mContext.startActivity(intent)
        }
    }
}
