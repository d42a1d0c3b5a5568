// Stand-in REST server: the Me area's routes. The account's profile (AccountApi.uploadAvatar,
// impl.AccountService.modifyNickname): an upload keeps the picture and answers its address, which
// this server then serves; a nickname of 2 to 12 characters replaces the account's. Both need the
// session token of that account (Sessions). And the pages of Constants: cms/agreement/{name}
// answers a page's title as JSON, web/agreement/{name} the page itself. The account secretary's
// notifications (api.MessageService): the profile changes above each leave one (type 1, system); a
// list is newest first, a page at a time, filtered by types ("3,4,5"; empty for all); a delete
// takes the types the same way.
package standin.rest

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import standin.StandIns

object MeRoutes {
    /** Each account's nickname as last changed here. */
    val nicknames = ConcurrentHashMap<String, String>()
    /** Each account's avatar address as last uploaded here. */
    val avatars = ConcurrentHashMap<String, String>()
    private val pictures = ConcurrentHashMap<String, ByteArray>()
    private val uploads = AtomicInteger()

    class Notice(val aid: String, val msgType: Int, val msgTitle: String, val msgContent: String, val pubTime: Long)
    private val notices = ConcurrentHashMap<String, MutableList<Notice>>()
    private val noticeIds = AtomicInteger()

    /** Leaves a notification for [account]. */
    fun notify(account: String, type: Int, title: String, content: String) {
        notices.computeIfAbsent(account) { java.util.concurrent.CopyOnWriteArrayList() } +=
            Notice(noticeIds.incrementAndGet().toString(), type, title, content, System.currentTimeMillis())
    }

    private fun types(req: Request): Set<Int>? =
        req["msgType"].orEmpty().takeIf { it.isNotEmpty() }?.split(',')?.mapNotNull { it.trim().toIntOrNull() }?.toSet()

    private fun own(req: Request): String? = req.segment(2)?.takeIf { Sessions.accountOf(req.header("token")) == it }

    private val pages = mapOf(
        "about" to "About us",
        "register" to "Register agreement",
        "privacy" to "Privacy policy",
        "follow" to "Copy trading terms",
        "contract" to "Demo account contract"
    )

    fun install() {
        RestServer.route("POST", "account/uploadAvatar") { req ->
            val account = req["tradeAccount"]
            val data = req["file.data"]
            when {
                account == null || Sessions.accountOf(req.header("token")) != account -> RestServer.fail("401", "not logged in")
                data.isNullOrEmpty() -> RestServer.fail("1", "no picture")
                else -> {
                    val name = "$account-${uploads.incrementAndGet()}.jpg"
                    pictures[name] = data.toByteArray(Charsets.ISO_8859_1)
                    val url = StandIns.settings.getProperty("baseUrl") + "account/avatar/$name"
                    avatars[account] = url
                    notify(account, 1, "Profile", "Your avatar was changed.")
                    RestServer.ok(mapOf("userImg" to url))
                }
            }
        }
        RestServer.route("GET", "account/avatar/{name}") { req ->
            pictures[req.segment(2)]?.let { Reply(200, "image/jpeg", it) } ?: RestServer.json(null, 404)
        }
        RestServer.route("POST", "account/modifyNickname") { req ->
            val account = req["accountId"]
            val nickname = req["nickName"].orEmpty()
            when {
                account == null || Sessions.accountOf(req.header("token")) != account -> RestServer.fail("401", "not logged in")
                nickname.length !in 2..12 -> RestServer.fail("1", "a nickname has 2 to 12 characters")
                else -> {
                    nicknames[account] = nickname
                    notify(account, 1, "Profile", "Your nickname is now $nickname.")
                    RestServer.ok(nickname)
                }
            }
        }
        RestServer.route("GET", "cms/agreement/{name}") { req ->
            pages[req.segment(2)]?.let { RestServer.ok(mapOf("title" to it, "lang" to req["clang"])) }
                ?: RestServer.fail("404", "no such page")
        }
        RestServer.route("GET", "web/agreement/{name}") { req ->
            pages[req.segment(2)]?.let { RestServer.html("<html><body><h1>$it</h1></body></html>") }
                ?: RestServer.json(null, 404)
        }
        RestServer.route("GET", "msg/getSecretaryMsgList/{tradeAccount}") { req ->
            val account = own(req) ?: return@route RestServer.fail("401", "not logged in")
            val wanted = types(req)
            val all = notices[account].orEmpty().filter { wanted == null || it.msgType in wanted }.sortedByDescending { it.aid.toInt() }
            val offset = req["offset"]?.toIntOrNull() ?: 0
            val page = all.drop(offset).take(req["limit"]?.toIntOrNull() ?: 10)
            RestServer.ok(mapOf("list" to page, "size" to page.size, "offset" to offset + page.size))
        }
        RestServer.route("POST", "msg/deleteSecretaryMsg/{tradeAccount}") { req ->
            val account = own(req) ?: return@route RestServer.fail("401", "not logged in")
            val wanted = types(req)
            notices[account]?.removeIf { wanted == null || it.msgType in wanted }
            RestServer.ok("")
        }
    }
}
