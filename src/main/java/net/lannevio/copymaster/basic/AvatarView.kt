/*
 * Screen callback that receives an avatar's Uri, with LoadFailed as parent.
 */
package net.lannevio.copymaster.basic

import android.net.Uri

interface AvatarView : LoadFailed {
    fun showAvatar(url: Uri)
}
