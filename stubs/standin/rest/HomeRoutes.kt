// Stand-in REST server: the home page's banners by type (banner/getBanner: 1 top pager, 2 guide pair,
// 3 gift, 4 live video, 5 the live page; no type answers them all) and the experts
// (user/getExpertList, the first b of them), with the pages a banner opens (page/{name}); an expert's
// page (web/video/{aid}) and card (user/getExpertDetail2: its chat group, one of ChatRoutes' groups
// owned by the expert, and whether the reader is in it). Every picture the server names (static/img/…)
// is one plain placeholder image (picture.png beside this file).
package standin.rest

import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

object HomeRoutes {
    class Banner(val type: Int, val title: String, val imgUrl: String, val linkUrl: String)
    class Expert(val aid: String, val nickName: String, val userImg: String, val summary: String)

    val banners = CopyOnWriteArrayList<Banner>()
    val experts = CopyOnWriteArrayList<Expert>()
    /** The server's address as the request named it, before a path this server answers. */
    fun base(req: Request) = "http://${req.header("Host")}/"

    private fun banner(type: Int, n: Int, title: String) = Banner(type, title, "static/img/banner$type-$n.png", "page/banner$type-$n")

    fun install() {
        if (banners.isEmpty()) {
            banners += listOf(banner(1, 1, "Open an account"), banner(1, 2, "Copy the masters"), banner(1, 3, "Market week"),
                banner(2, 1, "How to trade"), banner(2, 2, "How to copy"), banner(3, 1, "Gift of the month"),
                banner(4, 1, "Live now"), banner(5, 1, "Live schedule"), banner(5, 2, "Replays"))
            listOf("Ava Stone", "Ben Hale", "Cleo Park", "Dan Reyes", "Eve Lund").forEachIndexed { i, name ->
                experts += Expert("${1001 + i}", name, "static/img/expert${1001 + i}.png", "$name trades gold and majors")
                ChatRoutes.groups += ChatRoutes.Group("e${1001 + i}", "$name's room", "Talk with $name", "${1001 + i}")
            }
        }
        RestServer.route("POST", "banner/getBanner") { req ->
            val type = req["a"].orEmpty()
            RestServer.ok(banners.filter { type.isEmpty() || "${it.type}" == type }.groupBy { "banner${it.type}" }
                .mapValues { (_, list) -> list.map { mapOf("title" to it.title, "imgUrl" to base(req) + it.imgUrl, "linkUrl" to base(req) + it.linkUrl) } })
        }
        RestServer.route("POST", "user/getExpertList") { req ->
            val count = req["b"]?.toIntOrNull() ?: return@route RestServer.fail("1", "bad count")
            val list = experts.take(count).map { mapOf("aid" to it.aid, "nickName" to it.nickName, "userImg" to base(req) + it.userImg, "summary" to it.summary) }
            RestServer.ok(mapOf("list" to list, "size" to list.size, "offset" to list.size))
        }
        RestServer.route("GET", "static/img/{name}") {
            Reply(200, "image/png", File("stubs/standin/rest/picture.png").readBytes())
        }
        RestServer.route("GET", "page/{name}") { req ->
            val b = banners.firstOrNull { it.linkUrl == req.path }
            RestServer.html("<html><body><h1>${b?.title ?: req.path}</h1></body></html>")
        }
        RestServer.route("GET", "web/video/{aid}") { req ->
            val e = experts.firstOrNull { it.aid == req.segment(2) } ?: return@route RestServer.json(mapOf("error" to "no expert"), 404)
            RestServer.html("<html><body><h1>${e.nickName}</h1><p>${e.summary}</p></body></html>")
        }
        RestServer.route("GET", "user/getExpertDetail2") { req ->
            val e = experts.firstOrNull { it.aid == req["expertId"] } ?: return@route RestServer.json(mapOf("code" to "01", "message" to "no expert", "data" to null))
            val g = ChatRoutes.groups.first { it.owner == e.aid }
            RestServer.json(mapOf("code" to "00", "message" to "", "data" to mapOf("aid" to e.aid, "name" to e.nickName, "userImg" to base(req) + e.userImg,
                "winRate" to "", "expertChatGroupId" to g.id, "expertChatGroupName" to g.name, "expertChatGroupImg" to "",
                "expertChatGroupHuanxinId" to "hx-${g.id}", "isUserInGroup" to (req["tradeAccount"] in g.members))))
        }
    }
}
