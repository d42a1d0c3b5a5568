/*
 * Plays one video in a VideoView with the platform media controls. The address, title and cover
 * image come from intent extras that start writes. The cover sits over the player until the video
 * is prepared and is then hidden. Playback is requested right away in onCreate.
 */
package net.lannevio.copymaster.activity.play

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import net.lannevio.copymaster.basic.ToastUtils
import net.lannevio.marketmaster.appdemo.mt4.R

/**
 * Plays a recorded video (a replay, a video on demand, a video of a chat) from its address, under
 * its title, with its cover until it starts.
 */
class TXVideoPlayerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        findViewById<TextView>(R.id.top_bar_title).text = intent.getStringExtra(TITLE)
        findViewById<ImageView>(R.id.top_bar_back).setOnClickListener { finish() }
        val cover = findViewById<ImageView>(R.id.video_player_cover)
        // A null or empty image extra leaves the cover as the layout draws it.
        intent.getStringExtra(IMAGE)?.takeIf { it.isNotEmpty() }?.let { ToastUtils.loadImage(cover, it) }
        findViewById<VideoView>(R.id.video_player_view).apply {
            // The controller is anchored to the video view, so its bar sits over the player.
            setMediaController(MediaController(this@TXVideoPlayerActivity).also { it.setAnchorView(this) })
            setOnPreparedListener { cover.visibility = ImageView.GONE }
            // A missing address becomes an empty URI.
            setVideoURI(Uri.parse(intent.getStringExtra(URL).orEmpty()))
            start()
        }
    }

    companion object {
        const val URL = "video_url"
        const val TITLE = "video_title"
        const val IMAGE = "video_image"

        /**
         * JvmStatic lets Java callers call TXVideoPlayerActivity.start directly. A null context
         * starts nothing.
         */
        @JvmStatic
        fun start(context: Context?, url: String?, title: String?, image: String?) {
            context?.startActivity(Intent(context, TXVideoPlayerActivity::class.java)
                .putExtra(URL, url).putExtra(TITLE, title).putExtra(IMAGE, image))
        }
    }
}
