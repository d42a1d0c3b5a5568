package net.lannevio.copymaster.basic

import net.lannevio.copymaster.bean.SecretaryMessage

/**
 * Secretary messages come in pages; onSecretaryEmpty covers the case with no data.
 */
interface SecretaryView : LoadFailed {
    fun showSecretaryMessages(data: List<SecretaryMessage>, page: Int)

    fun appendSecretaryMessages(data: List<SecretaryMessage>, page: Int)

    fun onSecretaryEmpty()
}
