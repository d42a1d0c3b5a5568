/*
 * Dialog click listener that cancels the SSL error handler it holds, whichever button was pressed.
 */
package net.lannevio.copymaster.activity.web

import android.content.DialogInterface
import android.webkit.SslErrorHandler

internal class CancelOnClickListener(private val handler: SslErrorHandler?) : DialogInterface.OnClickListener {
    override fun onClick(
        dialog: DialogInterface,
        whichButton: Int
    ) {
        handler!!.cancel()
    }
}
