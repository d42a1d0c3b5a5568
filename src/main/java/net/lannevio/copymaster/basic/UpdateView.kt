/*
 * Declares the same three callbacks as UpdateFileView: an error code with a message, a result with
 * an UpdateFileResponse, and progress.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.UpdateFileResponse

interface UpdateView : LoadFailed {
    fun showUpdateError(errorCode: Int, msg: String)

    fun showUpdateFile(result: Int, file: UpdateFileResponse)

    fun showUpdateProgress(@f.a.t0 progress: Int)
}
