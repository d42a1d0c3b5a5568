// Stand-in REST server: finance news (financeInfo/getNews: hot points, getArticle: professional
// articles; a = offset, b = page size, newest first), the economic calendar (financeInfo/getEcalendar:
// a = day yyyy-MM-dd, b = countries and c = importance levels, comma-separated, empty for all) and
// the pages of the news and articles (news/{id}, article/{aid}).
package standin.rest

import java.time.LocalDate
import java.util.concurrent.CopyOnWriteArrayList

object NewsRoutes {
    class News(val id: String, val title: String, val content: String, val time: Long)
    class Article(val aid: String, val title: String, val content: String, val time: Long)
    class Event(val country: String, val level: String, val time: String, val content: String,
                val previous: Float, val forecast: Float, val actual: Float)

    val news = CopyOnWriteArrayList<News>()
    val articles = CopyOnWriteArrayList<Article>()
    private val countries = listOf("US", "EZ", "GB", "JP", "DE", "FR", "CA", "NZ", "AU", "CH", "IT", "CN")
    private val indicators = listOf("CPI m/m", "Unemployment Rate", "Retail Sales m/m", "GDP q/q", "Trade Balance", "Interest Rate Decision")

    /** The calendar of a day: the same events every time the day is asked for. */
    fun events(day: LocalDate): List<Event> {
        val r = java.util.Random(day.toEpochDay())
        return (0 until 6 + r.nextInt(6)).map {
            val previous = (r.nextInt(80) - 20) / 10f
            Event(countries[r.nextInt(countries.size)], listOf("H", "M", "L")[r.nextInt(3)],
                "%s %02d:%02d".format(day, 1 + it * 2, r.nextInt(4) * 15), indicators[r.nextInt(indicators.size)],
                previous, previous + (r.nextInt(5) - 2) / 10f, if (day.isAfter(LocalDate.now())) 0f else previous + (r.nextInt(7) - 3) / 10f)
        }.sortedBy { it.time }
    }

    private fun <T> page(req: Request, rows: List<T>, item: (T) -> Map<String, Any?>): Reply {
        val offset = req["a"]?.toIntOrNull()?.takeIf { it >= 0 } ?: return RestServer.fail("1", "bad offset")
        val limit = req["b"]?.toIntOrNull()?.takeIf { it > 0 } ?: return RestServer.fail("1", "bad size")
        val part = rows.drop(offset).take(limit)
        return RestServer.ok(mapOf("list" to part.map(item), "size" to part.size, "offset" to offset + part.size))
    }

    fun install() {
        if (news.isEmpty()) {
            val now = System.currentTimeMillis()
            val topics = listOf("Gold", "Oil", "EUR/USD", "GBP/USD", "USD/JPY", "Silver", "Nasdaq")
            (1..24).forEach { news += News("$it", "${topics[it % topics.size]} moves on data day $it", "Markets watched ${topics[it % topics.size]} as traders weighed the figures of day $it.", now - it * 1_800_000L) }
            (1..14).forEach { articles += Article("${500 + it}", "Weekly view $it: ${topics[it % topics.size]}", "Our analysts look at ${topics[it % topics.size]} for the week ahead ($it).", now - it * 7_200_000L) }
        }
        RestServer.route("POST", "financeInfo/getNews") { req ->
            page(req, news.sortedByDescending { it.time }) {
                mapOf("title" to it.title, "content" to it.content, "newsUrl" to HomeRoutes.base(req) + "news/" + it.id, "uptTime" to it.time)
            }
        }
        RestServer.route("POST", "financeInfo/getArticle") { req ->
            page(req, articles.sortedByDescending { it.time }) {
                mapOf("aid" to it.aid, "title" to it.title, "content" to it.content, "imgUrl" to HomeRoutes.base(req) + "static/img/article${it.aid}.png",
                    "articleUrl" to HomeRoutes.base(req) + "article/" + it.aid, "uptTime" to it.time)
            }
        }
        RestServer.route("POST", "financeInfo/getEcalendar") { req ->
            val day = try { LocalDate.parse(req["a"].orEmpty()) } catch (e: Exception) { return@route RestServer.fail("2", "bad day") }
            val wanted = req["b"].orEmpty().split(',').filter { it.isNotEmpty() }.toSet()
            val levels = req["c"].orEmpty().split(',').filter { it.isNotEmpty() }.toSet()
            RestServer.ok(events(day).filter { (wanted.isEmpty() || it.country in wanted) && (levels.isEmpty() || it.level in levels) }.map {
                mapOf("level" to it.level, "announceTime" to it.time, "content" to "${it.country} ${it.content}",
                    "flagImg" to HomeRoutes.base(req) + "static/img/flag-${it.country}.png",
                    "previousVal" to it.previous, "forecastVal" to it.forecast, "actualVal" to it.actual)
            })
        }
        RestServer.route("GET", "news/{id}") { req ->
            val n = news.firstOrNull { it.id == req.segment(1) } ?: return@route RestServer.json(mapOf("error" to "no news"), 404)
            RestServer.html("<html><body><h1>${n.title}</h1><p>${n.content}</p></body></html>")
        }
        RestServer.route("GET", "article/{aid}") { req ->
            val a = articles.firstOrNull { it.aid == req.segment(1) } ?: return@route RestServer.json(mapOf("error" to "no article"), 404)
            RestServer.html("<html><body><h1>${a.title}</h1><p>${a.content}</p></body></html>")
        }
    }
}
