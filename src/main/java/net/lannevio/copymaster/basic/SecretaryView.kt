/*
 * Paged secretary message callbacks that take a mutable list and a page number, plus a callback
 * for an empty result.
 */
package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.SecretaryMessage

interface SecretaryView : LoadFailed {
    fun showSecretaryMessages(data: MutableList<SecretaryMessage>, page: Int)

    fun appendSecretaryMessages(data: MutableList<SecretaryMessage>, page: Int)

    fun onSecretaryEmpty()
}
