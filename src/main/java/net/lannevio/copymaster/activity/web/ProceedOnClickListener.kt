/*
 * Dialog click listener that tells the SSL error handler it holds to proceed; a null handler
 * throws.
 */
package net.lannevio.copymaster.activity.web

import android.content.DialogInterface
import android.webkit.SslErrorHandler

internal class ProceedOnClickListener(private val handler: SslErrorHandler?) : DialogInterface.OnClickListener {

    override fun onClick(
        dialog: DialogInterface,
        whichButton: Int
    ) {
        handler!!.proceed()
    }


}
