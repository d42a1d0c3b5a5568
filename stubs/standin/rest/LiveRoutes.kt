// Stand-in REST server: live shows and videos. A show (LivePlay / VideoData) has a state: 0 not
// started, 1 on air, 2 ended (then a replay of its file), 3 a trial show, 4 waiting.
// live/getLiveVideos: the shows not ended; live/getReplayVideos: the ended ones (offset, limit);
// live/getLivePlays/{tradeAccount}: "0" every anchor's shows, else the shows of the logged-in
// anchor (token); live/updateLiveStatus/{tradeAccount}: the anchor sets a show's state;
// live/getLiveRoomPeopleSize: the audience of a show's channel (standin.rtc.RtcServer);
// live/getVideosModule and live/getVideos: the videos on demand of an expert (a = expert, c offset, d limit).
package standin.rest

import java.util.concurrent.CopyOnWriteArrayList

object LiveRoutes {
    class Show(val aid: String, val account: String, val title: String, val userName: String, val beginTime: Long,
               val endTime: Long, @Volatile var status: Int) {
        val chatRoomId get() = "room$aid"
        val channelId get() = "channel$aid"
    }
    class Video(val expert: String, val fileName: String, val memo: String)

    val shows = CopyOnWriteArrayList<Show>()
    val videos = CopyOnWriteArrayList<Video>()

    private fun show(req: Request, s: Show) = mapOf(
        "aid" to s.aid, "chatRoomId" to s.chatRoomId, "channelId" to s.channelId, "title" to s.title, "userName" to s.userName,
        "userImg" to HomeRoutes.base(req) + "static/img/anchor${s.account}.png", "beginTime" to s.beginTime, "endTime" to s.endTime,
        "liveStatus" to s.status, "fileName" to if (s.status == 2) HomeRoutes.base(req) + "static/video/${s.aid}.mp4" else "",
        "viewImg" to HomeRoutes.base(req) + "static/img/show${s.aid}.png")

    private fun <T> page(rows: List<T>, offset: String?, limit: String?, item: (T) -> Any?): Reply {
        val from = offset?.toIntOrNull()?.takeIf { it >= 0 } ?: return RestServer.fail("1", "bad offset")
        val size = limit?.toIntOrNull()?.takeIf { it > 0 } ?: return RestServer.fail("1", "bad limit")
        val part = rows.drop(from).take(size)
        return RestServer.ok(mapOf("list" to part.map(item), "size" to part.size, "offset" to from + part.size))
    }

    /** The anchor's own request: its token must be the session of the trade account in the path. */
    private fun anchor(req: Request): String? = req.segment(2)?.takeIf { it == Sessions.accountOf(req.header("token")) }

    fun install() {
        if (shows.isEmpty()) {
            val hour = 3_600_000L
            val now = System.currentTimeMillis()
            shows += Show("301", "66001", "Gold at the open", "Ava Stone", now - hour, now + hour, 1)
            shows += Show("302", "66002", "Majors this week", "Ben Hale", now + 2 * hour, now + 3 * hour, 0)
            shows += Show("303", "66003", "Trial: first steps", "Cleo Park", now + 600_000L, now + hour, 3)
            shows += Show("304", "66004", "Closing bell", "Dan Reyes", now - hour / 2, now + hour / 2, 1)
            (1..12).forEach { shows += Show("${200 + it}", "6600${1 + it % 3}", "Replay: market talk $it", listOf("Ava Stone", "Ben Hale", "Cleo Park")[it % 3], now - (it + 1) * 24 * hour, now - (it + 1) * 24 * hour + hour, 2) }
            listOf("1001", "1002").forEach { e -> (1..3).forEach { videos += Video(e, "static/video/$e-$it.mp4", "Lesson $it of expert $e") } }
        }
        RestServer.route("POST", "live/getLiveVideos") { req ->
            page(shows.filter { it.status != 2 }.sortedBy { it.beginTime }, req["offset"], req["limit"]) { show(req, it) }
        }
        RestServer.route("POST", "live/getReplayVideos") { req ->
            page(shows.filter { it.status == 2 }.sortedByDescending { it.beginTime }, req["offset"], req["limit"]) { show(req, it) }
        }
        RestServer.route("POST", "live/getLivePlays/{tradeAccount}") { req ->
            val account = req.segment(2)
            val mine = if (account == "0") shows.toList() else shows.filter { it.account == (anchor(req) ?: return@route RestServer.fail("401", "not logged in")) }
            page(mine.sortedByDescending { it.beginTime }, req["offset"], req["limit"]) { show(req, it) }
        }
        RestServer.route("POST", "live/updateLiveStatus/{tradeAccount}") { req ->
            val account = anchor(req) ?: return@route RestServer.fail("401", "not logged in")
            val s = shows.firstOrNull { it.aid == req["aid"] && it.account == account } ?: return@route RestServer.fail("1", "no such show")
            val status = req["status"]?.toIntOrNull()?.takeIf { it in 0..4 } ?: return@route RestServer.fail("1", "bad state")
            s.status = status
            RestServer.ok("")
        }
        RestServer.route("POST", "live/getLiveRoomPeopleSize") { req ->
            RestServer.ok(standin.rtc.RtcServer.audience(req["channelId"].orEmpty()))
        }
        RestServer.route("POST", "live/getVideosModule") { req ->
            val expert = req["a"].orEmpty()
            val list = videos.filter { it.expert == expert }.map { mapOf("fileName" to HomeRoutes.base(req) + it.fileName, "memo" to it.memo, "viewImg" to "") }
            RestServer.ok(mapOf("list" to list, "size" to list.size, "offset" to list.size))
        }
        RestServer.route("POST", "live/getVideos") { req ->
            page(videos.filter { it.expert == req["a"] }, req["c"], req["d"]) {
                mapOf("fileName" to HomeRoutes.base(req) + it.fileName, "memo" to it.memo, "viewImg" to HomeRoutes.base(req) + "static/img/video.png")
            }
        }
    }
}
