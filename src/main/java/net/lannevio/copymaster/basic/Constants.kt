/*
 * Builds web page and JSON addresses from the current baseUrl. Its companion also holds the shared
 * trade-connection settings and the startup listener. TradeSettings reads App's tradeSettings map
 * afresh on every call, and its key getters turn hex text into bytes.
 */
package net.lannevio.copymaster.basic

import org.apache.commons.codec.binary.Hex

/**
 * Addresses of the web pages the app opens, all under the REST server of the settings.
 */
class Constants {
    companion object {
        /**
         * Read on every call, so the addresses follow App's baseUrl. Paths are appended with no
         * separator, which assumes baseUrl ends in "/".
         */
        private fun base() = App.getInstance().baseUrl

        /** Root of a video article's page (the article id follows). */
        @JvmStatic fun getWebBaseUrl(): String = base() + "web/video/"
        @JvmStatic fun getServiceUrl(): String = base() + "web/service"
        /** JSON of the about page (its title); the page itself is getAgreementRegister(). */
        @JvmStatic fun getAgreementAbout(): String = base() + "cms/agreement/about"
        @JvmStatic fun getAgreementRegister(): String = base() + "web/agreement/register"
        /** JSON of the privacy page (its title); the page itself is getPrivacyPageUrl(). */
        @JvmStatic fun getAgreementPrivacy(): String = base() + "cms/agreement/privacy"
        @JvmStatic fun getPrivacyPageUrl(): String = base() + "web/agreement/privacy"
        /** JSON of the copy-trading instructions and terms. */
        @JvmStatic fun getApiV4Url(): String = base() + "cms/agreement/follow"
        /** JSON of the demo account's contract (its title); the page itself is contractPageUrl(). */
        @JvmStatic fun contractInfoUrl(): String = base() + "cms/agreement/contract"
        @JvmStatic fun contractPageUrl(): String = base() + "web/agreement/contract"

        /** Told when the MF connection's first loads after a login are all in (core.state.StartupGate). */
        lateinit var startupListener: StartupListener

        /** The MF trading connection's settings (LoginProcessor). */
        @JvmField val settings = TradeSettings()
    }

    /**
     * The app's settings tradeSettings.*: the login mode (1: live accounts use the primary server),
     * the channel keys (hex) and the echo server that tells the client its own address.
     */
    class TradeSettings {
        private fun value(key: String) = App.getInstance().tradeSettings[key] ?: ""
        /**
         * An absent key, or text that is not an integer such as "x", gives mode 0; "1" gives 1.
         */
        fun getLoginMode() = value("loginMode").toIntOrNull() ?: 0
        /**
         * Hex.decodeHex throws DecoderException for text of odd length or with a non-hex
         * character, and Kotlin does not force callers to catch it.
         */
        fun getMessageKeyIV(): ByteArray = Hex.decodeHex(value("messageKeyIV"))
        fun getMessageKeySecret(): ByteArray = Hex.decodeHex(value("messageKeySecret"))
        fun getTradeKey(): ByteArray = Hex.decodeHex(value("tradeKey"))
        fun getEchoServer() = value("echoServer")
        /**
         * toBoolean gives true only for "true", in any case; anything else gives false.
         */
        fun isEchoServerHTTPS() = value("echoServerHTTPS").toBoolean()
    }

    /**
     * Declared as a fun interface so the listener can be given as a Kotlin lambda.
     */
    fun interface StartupListener {
        fun onStartupComplete()
    }
}
