/*
 * Test helper that starts StandIns and the app's launcher under Robolectric, pumps the main looper
 * while waiting for a condition, and reads back what a screen shows as texts and as a PNG picture.
 * Tests call start first, and idleUntil drives every later wait.
 */
package net.lannevio.copymaster

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandIns
import java.io.File

/** Drives the app as its start does: the stand-in servers, then the manifest's launcher intent. */
object AppDriver {

    /** Runs the main looper until done() or the timeout; background work (HTTP, sockets) goes on meanwhile. */
    fun idleUntil(timeoutMs: Long = 15000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            // Runs whatever is queued on the paused main looper. The 20 ms sleep then lets
            // background threads post more work.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return true
            Thread.sleep(20)
        }
        // A last idle and check after the time is up, so a result posted during the final sleep
        // still counts. A false return means the wait timed out.
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }

    /** Starts the stand-ins and the launcher activity, and follows it to the activity it opens (Welcome to Main). */
    fun start(): Activity {
        StandIns.start()
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        val launcher = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get()
        var next: Intent? = null
        // nextStartedActivity consumes the started intent, so it is kept in next for the open
        // call.
        idleUntil { next = shadowOf(launcher).nextStartedActivity; next != null }
        return open(next ?: error("the launcher opened nothing"))
    }

    /** Builds and shows the activity an intent names. */
    fun open(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    /** The texts of the visible text views, in layout order. */
    fun texts(view: View): List<String> = when {
        // A hidden view hides its children too, so the walk stops there.
        view.visibility != View.VISIBLE -> emptyList()
        // EditText is a TextView, so entered text is listed as well; blank texts are dropped.
        view is TextView -> listOfNotNull(view.text?.toString()?.takeIf { it.isNotBlank() })
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** A PNG of the activity's window under target/screens. */
    fun shot(activity: Activity, name: String): File {
        val root = activity.window.decorView
        // createBitmap rejects a zero size, so a view that is not yet laid out gives a 1 × 1
        // picture.
        val bmp = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bmp))
        // The path is relative to the working directory. PNG is lossless, so the quality argument
        // changes nothing.
        return File("target/screens/$name.png").apply { parentFile.mkdirs(); outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) } }
    }
}
