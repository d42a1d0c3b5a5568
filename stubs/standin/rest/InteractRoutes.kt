// Stand-in REST server: the readers' likes, collects, shares and comments of an article (service/
// InteractService, CommentService, the list services, MyCollectService). A source is (srcType, srcId):
// srcId an article of NewsRoutes (1 professional review, 2 a viewpoint). like and collect take
// actionType 1 to add and 0 to take back, and answer the new total; share and comment add one and
// answer the new total; an uploaded comment picture (file/uploadImg) is named in imgIds by its aid.
// The lists page with offset and limit, newest first. These answers are beans (BaseBean) with code "00" on success.
package standin.rest

import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

object InteractRoutes {
    class Act(val source: String, val account: String, val time: Long)
    class Comment(val id: String, val source: String, val account: String, val time: Long, val content: String,
                  val images: List<String>, val replyTo: Comment?)

    val likes = CopyOnWriteArrayList<Act>()
    val collects = CopyOnWriteArrayList<Act>()
    val shares = CopyOnWriteArrayList<Act>()
    val comments = CopyOnWriteArrayList<Comment>()
    private val images = ConcurrentHashMap<String, ByteArray>()
    private val ids = AtomicInteger(1)

    private fun source(req: Request): String? {
        val type = req["srcType"]?.takeIf { it == "1" || it == "2" } ?: return null
        return req["srcId"]?.takeIf { id -> NewsRoutes.articles.any { it.aid == id } }?.let { "$type/$it" }
    }
    private fun cms(data: Any?) = RestServer.json(mapOf("code" to "00", "message" to "", "data" to data))
    private fun name(account: String) = MeRoutes.nicknames[account] ?: account
    private fun time(t: Long) = SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date(t))
    private fun own(req: Request): String? = req.segment(2)?.takeIf { it == Sessions.accountOf(req.header("token")) }

    private fun <T> page(req: Request, rows: List<T>, item: (T) -> Map<String, Any?>): Reply {
        val from = req["offset"]?.toIntOrNull()?.takeIf { it >= 0 } ?: return RestServer.fail("1", "bad offset")
        val size = req["limit"]?.toIntOrNull()?.takeIf { it > 0 } ?: return RestServer.fail("1", "bad limit")
        val part = rows.drop(from).take(size)
        return cms(mapOf("list" to part.map(item), "size" to part.size, "offset" to from + part.size))
    }

    /** like and collect: actionType 1 adds the reader's mark, 0 takes it back; the answer is the new total. */
    private fun toggle(marks: MutableList<Act>, req: Request): Reply {
        val account = own(req) ?: return RestServer.fail("401", "not logged in")
        val src = source(req) ?: return RestServer.fail("1", "no such article")
        synchronized(marks) {
            val mine = marks.firstOrNull { it.source == src && it.account == account }
            when (req["actionType"]) {
                "1" -> if (mine == null) marks += Act(src, account, System.currentTimeMillis())
                "0" -> if (mine != null) marks -= mine
                else -> return RestServer.fail("1", "bad action")
            }
            return cms(marks.count { it.source == src })
        }
    }

    private fun people(req: Request, marks: List<Act>): Reply {
        val src = source(req) ?: return RestServer.fail("1", "no such article")
        return page(req, marks.filter { it.source == src }.sortedByDescending { it.time }) {
            mapOf("userImg" to MeRoutes.avatars[it.account].orEmpty(), "userName" to name(it.account), "regTime" to time(it.time))
        }
    }

    fun install() {
        RestServer.route("GET", "interact/getInteractCount") { req ->
            val src = source(req) ?: return@route RestServer.fail("1", "no such article")
            val account = req["tradeAccount"]
            cms(mapOf("likeTotalCount" to likes.count { it.source == src }, "collectTotalCount" to collects.count { it.source == src },
                "shareTotalCount" to shares.count { it.source == src }, "commentTotalCount" to comments.count { it.source == src },
                "likeFlg" to likes.any { it.source == src && it.account == account }, "collectFlg" to collects.any { it.source == src && it.account == account }))
        }
        RestServer.route("POST", "interact/like/{tradeAccount}") { req -> toggle(likes, req) }
        RestServer.route("POST", "interact/collect/{tradeAccount}") { req -> toggle(collects, req) }
        RestServer.route("POST", "interact/share/{tradeAccount}") { req ->
            val account = own(req) ?: return@route RestServer.fail("401", "not logged in")
            val src = source(req) ?: return@route RestServer.fail("1", "no such article")
            if (req["shareTarget"].isNullOrEmpty()) return@route RestServer.fail("1", "no share target")
            shares += Act(src, account, System.currentTimeMillis())
            cms(shares.count { it.source == src })
        }
        RestServer.route("POST", "interact/comment/{tradeAccount}") { req ->
            val account = own(req) ?: return@route RestServer.fail("401", "not logged in")
            val src = source(req) ?: return@route RestServer.fail("1", "no such article")
            val text = req["commentContent"].orEmpty().trim()
            if (text.isEmpty()) return@route RestServer.fail("1", "empty comment")
            val pics = req["imgIds"].orEmpty().split(',').filter { it.isNotEmpty() }
            if (pics.any { !images.containsKey(it) }) return@route RestServer.fail("1", "no such picture")
            val reply = req["replyCommentId"]?.takeIf { it.isNotEmpty() }?.let { id ->
                comments.firstOrNull { it.id == id && it.source == src } ?: return@route RestServer.fail("1", "no such comment")
            }
            comments += Comment("c${ids.getAndIncrement()}", src, account, System.currentTimeMillis(), text, pics, reply)
            cms(comments.count { it.source == src })
        }
        RestServer.route("GET", "interact/getCommentList") { req ->
            val src = source(req) ?: return@route RestServer.fail("1", "no such article")
            page(req, comments.filter { it.source == src }.sortedByDescending { it.time }) { c ->
                mapOf("interactId" to c.id, "userImg" to MeRoutes.avatars[c.account].orEmpty(), "userNickName" to name(c.account),
                    "regTime" to time(c.time), "commentContent" to c.content, "commentImg" to c.images.map { HomeRoutes.base(req) + "file/img/$it" },
                    "replyUserId" to c.replyTo?.account.orEmpty(), "replyUserNickName" to (c.replyTo?.let { name(it.account) } ?: ""))
            }
        }
        RestServer.route("GET", "interact/getLikeList") { req -> people(req, likes) }
        RestServer.route("GET", "interact/getCollectList") { req -> people(req, collects) }
        RestServer.route("GET", "interact/getShareList") { req -> people(req, shares) }
        RestServer.route("GET", "interact/getMyCollectList/{tradeAccount}") { req ->
            val account = own(req) ?: return@route RestServer.fail("401", "not logged in")
            val word = req["keyword"].orEmpty()
            val mine = collects.filter { it.account == account }.sortedByDescending { it.time }.mapNotNull { c ->
                NewsRoutes.articles.firstOrNull { it.aid == c.source.substringAfter('/') }?.let { c to it }
            }.filter { word.isEmpty() || it.second.title.contains(word, ignoreCase = true) }
            page(req, mine) { (c, a) ->
                mapOf("srcId" to a.aid, "srcType" to c.source.substringBefore('/').toInt(), "collectTitle" to a.title,
                    "collectImg" to HomeRoutes.base(req) + "static/img/article${a.aid}.png", "collectUrl" to HomeRoutes.base(req) + "article/" + a.aid,
                    "collectPubTime" to time(a.time))
            }
        }
        RestServer.route("POST", "file/uploadImg/{tradeAccount}/{type}") { req ->
            own(req) ?: return@route RestServer.fail("401", "not logged in")
            val data = req["file.data"]?.takeIf { it.isNotEmpty() } ?: return@route RestServer.fail("1", "no file")
            val aid = "img${ids.getAndIncrement()}"
            images[aid] = data.toByteArray(Charsets.ISO_8859_1)
            cms(mapOf("aid" to aid))
        }
        RestServer.route("GET", "file/img/{aid}") { req ->
            images[req.segment(2)]?.let { Reply(200, "image/png", it) } ?: RestServer.json(mapOf("error" to "no picture"), 404)
        }
    }
}
