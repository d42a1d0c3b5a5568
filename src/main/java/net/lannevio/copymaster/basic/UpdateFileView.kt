/*
 * Update callbacks: an error code with a message, a result code with an UpdateFileResponse, and
 * progress; UpdateView declares the same three members.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.UpdateFileResponse

interface UpdateFileView : LoadFailed {
    fun showUpdateError(errorCode: Int, msg: String)

    fun showUpdateFile(result: Int, file: UpdateFileResponse)

    fun showUpdateProgress(@f.a.t0 progress: Int)
}
