// Stand-in REST server: the accounts (api.AccountApi; the profile's avatar and nickname are MeRoutes'). Guests get a session token; accounts log in
// with their login hash (oncestr = SHA-256 of uid + type + password + timestamp_now + the key of the
// app's native library "native-lib", which this server asks through the same JNIUtils, so both sides hash with
// the same key, none where the library can't be loaded); a refresh token renews an account's
// session once. A demo (experience) account is opened with a picture captcha (its id in the "tmpid"
// header, each used once); its number and password go out by e-mail (kept in [outbox]). The web
// registration page (App.sessionKey) opens real accounts the same way.
package standin.rest

import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.security.MessageDigest
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO
import kotlin.random.Random

object AccountRoutes {

    /** An account; its password is kept in [Sessions] (the hub changes it there). */
    class Account(val uid: String, val type: String, val name: String, val mobile: String, val email: String)

    /** An e-mail the server sent. */
    class Mail(val to: String, val text: String)

    private val accounts = ConcurrentHashMap<String, Account>()
    private val refreshTokens = ConcurrentHashMap<String, Pair<String, String>>()
    private val captchas = ConcurrentHashMap<String, String>()
    private val numbers = AtomicInteger(0)
    val outbox = CopyOnWriteArrayList<Mail>()

    /** The code of a captcha still open (what its picture shows). */
    fun captchaCode(tmpid: String): String? = captchas[tmpid]

    private fun sha256(s: String) = MessageDigest.getInstance("SHA-256").digest(s.toByteArray())
        .joinToString("") { "%02x".format(it) }

    /** The native library's key, or null where the library can't be loaded. */
    private fun nativeKey(): String? = try {
        net.lannevio.copymaster.jni.JNIUtils.getKey()
    } catch (e: LinkageError) {
        null
    }

    fun open(uid: String, type: String, password: String, name: String, mobile: String, email: String): Account {
        val a = Account(uid, type, name, mobile, email)
        accounts["$type/$uid"] = a
        Sessions.setPassword(uid, password)
        // No mail leaves the process: the account number and its password are only appended to
        // outbox as plain text.
        outbox += Mail(email, "Account $uid, password $password")
        return a
    }

    private fun newAccount(type: String, name: String, mobile: String, email: String): Reply {
        if (name.isBlank() || mobile.isBlank() || email.isBlank()) return RestServer.fail("1", "name, phone and e-mail are required")
        if (accounts.values.any { it.type == type && it.email.equals(email, true) }) return RestServer.fail("2", "this e-mail already has an account")
        val uid = (if (type == "0") 80000000 else 60000000) + numbers.incrementAndGet()
        val password = (1..8).map { "abcdefghjkmnpqrstuvwxyz23456789"[Random.nextInt(31)] }.joinToString("")
        open(uid.toString(), type, password, name, mobile, email)
        return RestServer.ok("", "the account and its password were sent to $email")
    }

    /** What the app reads as bean.LoginParam. */
    private fun session(a: Account): Reply {
        val refresh = UUID.randomUUID().toString()
        val token = Sessions.open(a.uid)
        refreshTokens[refresh] = a.uid to token
        return RestServer.ok(mapOf("accountId" to a.uid, "accessToken" to token, "refreshToken" to refresh,
            "nickName" to (MeRoutes.nicknames[a.uid] ?: a.name), "name" to a.name, "phone" to a.mobile, "email" to a.email,
            "userImg" to MeRoutes.avatars[a.uid].orEmpty(),
            "type" to a.type, "IMUserName" to "u${a.uid}", "aid" to a.uid, "wallet" to Wallets.balance(a.uid)))
    }

    private fun login(req: Request): Reply {
        val uid = req["uid"].orEmpty()
        val type = req["type"].orEmpty()
        val stamp = req["timestamp_now"]?.toLongOrNull() ?: return RestServer.fail("1", "bad request")
        if (Math.abs(System.currentTimeMillis() / 1000 - stamp) > 300) return RestServer.fail("1", "request expired")
        val a = accounts["$type/$uid"]
        if (a == null) return RestServer.fail("1", "wrong account or password")
        val key = nativeKey()
        if (req["oncestr"] != sha256(uid + type + Sessions.passwordOf(uid) + stamp + key)) return RestServer.fail("1", "wrong account or password")
        return session(a)
    }

    private fun refresh(req: Request): Reply {
        val (uid, old) = refreshTokens.remove(req["refreshToken"].orEmpty()) ?: return RestServer.fail("1", "refresh token expired")
        val a = accounts.values.firstOrNull { it.uid == uid }
        if (a == null || uid != req["accountId"]) return RestServer.fail("1", "refresh token expired")
        Sessions.close(old)
        return session(a)
    }

    /** A 4-digit code drawn as blocks (a 3x5 font, 8 pixels a dot). */
    private fun captcha(): Reply {
        val code = (1..4).map { Random.nextInt(10) }.joinToString("")
        val id = UUID.randomUUID().toString()
        captchas[id] = code
        val font = listOf("111101101101111", "010110010010111", "111001111100111", "111001111001111", "101101111001001",
            "111100111001111", "111100111101111", "111001001001001", "111101111101111", "111101111001111")
        val img = BufferedImage(4 * 32 + 8, 56, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until img.width) for (y in 0 until img.height) img.setRGB(x, y, 0xEEEEEE)
        code.forEachIndexed { i, c ->
            val glyph = font[c - '0']
            for (p in 0 until 15) if (glyph[p] == '1')
                for (dx in 0 until 8) for (dy in 0 until 8) img.setRGB(8 + i * 32 + (p % 3) * 8 + dx, 8 + (p / 3) * 8 + dy, 0x1A3D8F)
        }
        val png = ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
        return Reply(200, "image/png", png, mapOf("tmpid" to id))
    }

    private fun createExpAccount(req: Request): Reply {
        val code = captchas.remove(req["tmpid"].orEmpty())
        if (code == null || !code.equals(req["code"], true)) return RestServer.fail("3", "wrong verification code")
        return newAccount("0", req["name"].orEmpty(), req["mobile"].orEmpty(), req["email"].orEmpty())
    }

    private const val REGISTER_PAGE = """<html><head><meta name="viewport" content="width=device-width"></head><body>
<h3>Open a real account</h3><form method="post" action="register">
<p>Name <input name="name"></p><p>Phone <input name="mobile"></p><p>E-mail <input name="email"></p>
<p><a href="file:///android_asset/en/RegisterAgreement.html">Agreement</a></p><button>Register</button></form></body></html>"""

    fun install() {
        RestServer.route("GET", "account/touristToken") { RestServer.ok(mapOf("accessToken" to Sessions.openGuest(), "type" to "")) }
        RestServer.route("POST", "account/login", ::login)
        RestServer.route("POST", "account/refreshToken", ::refresh)
        RestServer.route("GET", "account/captcha") { captcha() }
        RestServer.route("POST", "account/createExpAccount", ::createExpAccount)
        RestServer.route("GET", "register") { RestServer.html(REGISTER_PAGE) }
        RestServer.route("POST", "register") { req ->
            val r = newAccount("1", req["name"].orEmpty(), req["mobile"].orEmpty(), req["email"].orEmpty())
            RestServer.html(String(r.body))
        }
    }
}
