// Stand-in REST server: the chat groups (service.GroupListService, GroupService, GroupDetailService)
// and the message centre (api.MessageService.getMessages). Groups live in memory with their members;
// a user's list holds the groups they belong to, a search matches names and tells whether the user
// belongs, joining adds the user; the owner renames the group, describes it, gives it a picture and
// removes members, a member quits. These CMS answers are beans with code "00" on success. The
// message centre holds the notices the server published, newest first, a type a tab.
package standin.rest

import java.util.concurrent.ConcurrentHashMap
import standin.StandIns
import java.util.concurrent.CopyOnWriteArrayList

object ChatRoutes {
    class Group(val id: String, @Volatile var name: String, @Volatile var summary: String, val owner: String) {
        @Volatile var img = ""
        val members: MutableSet<String> = ConcurrentHashMap.newKeySet<String>().apply { add(owner) }
        val regTime = System.currentTimeMillis()
    }

    class Notice(val id: Int, val type: Int, val title: String, val content: String, val time: Long)

    val groups = CopyOnWriteArrayList<Group>()
    val notices = CopyOnWriteArrayList<Notice>()
    private val pictures = ConcurrentHashMap<String, ByteArray>()

    init {
        listOf("Gold traders" to "Daily gold talk", "Forex desk" to "Major currency pairs", "Oil watch" to "Crude oil news")
            .forEachIndexed { i, (name, summary) -> groups += Group("g${i + 1}", name, summary, "admin") }
        val now = System.currentTimeMillis()
        for (type in 0..2) for (n in 1..3)
            notices += Notice(type * 10 + n, type, "Notice ${type * 10 + n}", "Published notice ${type * 10 + n}", now - (type * 10 + n) * 60_000L)
    }

    private fun cms(data: Any?) = RestServer.json(mapOf("code" to "00", "message" to "", "data" to data))
    private fun cmsFail(message: String) = RestServer.json(mapOf("code" to "01", "message" to message, "data" to null))

    private fun row(g: Group, account: String?) = mapOf(
        "chatGroupId" to g.id, "chatGroupName" to g.name, "chatGroupImg" to g.img, "chatGroupSummary" to g.summary,
        "chatGroupType" to 1, "chatGroupUserFlg" to (account in g.members), "hxGroupId" to "hx-${g.id}",
        "ownerId" to g.owner, "ownerName" to g.owner, "ownerImg" to "", "regTime" to g.regTime
    )

    private fun page(req: Request, rows: List<Group>, account: String?): Reply {
        val offset = req["offset"]?.toIntOrNull() ?: 0
        val limit = req["limit"]?.toIntOrNull() ?: 10
        val part = rows.drop(offset).take(limit)
        return cms(mapOf("list" to part.map { row(it, account) }, "size" to part.size, "offset" to offset + part.size))
    }

    fun install() {
        RestServer.route("GET", "group/list/{tradeAccount}") { req ->
            val account = Sessions.accountOf(req.header("token"))
            if (account == null || account != req.segment(2)) cmsFail("not logged in")
            else page(req, groups.filter { account in it.members }, account)
        }
        RestServer.route("GET", "group/list") { req ->
            val key = req["keyword"].orEmpty().trim()
            page(req, groups.filter { key.isEmpty() || it.name.contains(key, ignoreCase = true) }, req["tradeAccount"])
        }
        RestServer.route("PUT", "group/users/{tradeAccount}") { req ->
            val account = Sessions.accountOf(req.header("token"))
            val group = groups.firstOrNull { it.id == req["groupId"] }
            when {
                account == null || account != req.segment(2) -> cmsFail("not logged in")
                group == null -> cmsFail("no such group")
                !group.members.add(account) -> cmsFail("already a member")
                else -> cms(null)
            }
        }
        // GroupApi: actionType 1 adds userId to the group, 2 removes it (an empty userId is the caller, who quits)
        RestServer.route("DELETE", "group/users/{tradeAccount}") { req ->
            val account = Sessions.accountOf(req.header("token"))
            val group = groups.firstOrNull { it.id == req["groupId"] }
            val user = req["userId"].orEmpty().ifEmpty { account.orEmpty() }
            when {
                account == null || account != req.segment(2) -> cmsFail("not logged in")
                group == null -> cmsFail("no such group")
                req["actionType"] == "1" -> if (group.members.add(user)) cms(null) else cmsFail("already a member")
                user == group.owner || (user != account && account != group.owner) -> cmsFail("not allowed")
                !group.members.remove(user) -> cmsFail("not a member")
                else -> cms(null)
            }
        }
        RestServer.route("GET", "group/detail/{groupId}") { req ->
            val group = groups.firstOrNull { it.id == req.segment(2) }
            if (group == null || Sessions.accountOf(req.header("token")) == null) cmsFail("no such group")
            else cms(row(group, req["tradeAccount"]) + mapOf("chatGroupUserList" to group.members.map {
                mapOf("chatGroupId" to group.id, "userId" to it, "userName" to it, "userImg" to "", "userHuanXinAccount" to "u$it")
            }))
        }
        RestServer.route("POST", "group/detail/{groupId}") { req ->
            val group = groups.firstOrNull { it.id == req.segment(2) }
            if (group == null || Sessions.accountOf(req.header("token")) != group.owner) cmsFail("only the owner changes the group")
            else {
                req["chatGroupName"]?.let { group.name = it }
                req["chatGroupSummary"]?.let { group.summary = it }
                cms(null)
            }
        }
        RestServer.route("POST", "group/detail/img/{groupId}") { req ->
            val group = groups.firstOrNull { it.id == req.segment(3) }
            val data = req["file.data"]
            when {
                group == null || Sessions.accountOf(req.header("token")) != group.owner -> cmsFail("only the owner changes the group")
                data.isNullOrEmpty() -> cmsFail("no picture")
                else -> {
                    pictures[group.id] = data.toByteArray(Charsets.ISO_8859_1)
                    group.img = StandIns.settings.getProperty("baseUrl") + "group/img/${group.id}?v=${System.nanoTime()}"
                    cms(group.img)
                }
            }
        }
        RestServer.route("GET", "group/img/{groupId}") { req ->
            pictures[req.segment(2)]?.let { Reply(200, "image/jpeg", it) } ?: RestServer.json(null, 404)
        }
        RestServer.route("POST", "msg/getMsg") { req ->
            val offset = req["a"]?.toIntOrNull() ?: 0
            val limit = req["b"]?.toIntOrNull() ?: 10
            val part = notices.filter { it.type.toString() == req["c"] }.sortedByDescending { it.time }.drop(offset).take(limit)
            RestServer.ok(mapOf("size" to part.size, "offset" to offset + part.size, "list" to part.map {
                mapOf("aid" to it.id.toString(), "msgType" to it.type, "msgTitle" to it.title, "msgContent" to it.content,
                    "url" to "http://${req.header("Host")}/msg/page/${it.id}", "pubTime" to it.time)
            }))
        }
        RestServer.route("GET", "msg/page/{id}") { req ->
            val notice = notices.firstOrNull { it.id.toString() == req.segment(2) }
            RestServer.html("<html><body><h3>${notice?.title.orEmpty()}</h3><p>${notice?.content.orEmpty()}</p></body></html>")
        }
    }
}
