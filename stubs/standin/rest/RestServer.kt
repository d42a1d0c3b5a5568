// Stand-in for the app's REST server (the Retrofit services of api/, service/ and impl/, and the
// plain pages it loads): an HTTP server on loopback with in-memory state. Each area of the app
// adds its routes (see Routes.kt).
package standin.rest

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.Executors

/** One request: its method, path (without the leading slash), query, form fields and headers. */
class Request(val exchange: HttpExchange, val path: String, val params: Map<String, String>, val body: ByteArray) {
    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)
    operator fun get(name: String): String? = params[name]
    /** A path segment by index, e.g. for "wallet/detail/{account}/{aid}" segment(3) is aid. */
    fun segment(i: Int): String? = path.split('/').getOrNull(i)
}

/** What a route answers: a status, a content type and a body. */
class Reply(val status: Int, val contentType: String, val body: ByteArray, val headers: Map<String, String> = emptyMap())

object RestServer {
    val gson: Gson = GsonBuilder().serializeNulls().create()
    private val routes = mutableListOf<Triple<String, Regex, (Request) -> Reply>>()
    private var server: HttpServer? = null

    /** A route: method and a path pattern where {x} matches one segment. */
    fun route(method: String, pattern: String, handler: (Request) -> Reply) {
        val regex = Regex(pattern.trim('/').replace(Regex("\\{[^/]+}"), "[^/]+"))
        routes += Triple(method, regex, handler)
    }

    /** The app's envelope (bean.IResult): code "0" is success. */
    fun ok(data: Any?, message: String = "") = json(mapOf("code" to "0", "data" to data, "message" to message))

    fun fail(code: String, message: String) = json(mapOf("code" to code, "data" to null, "message" to message))

    fun json(value: Any?, status: Int = 200) = Reply(status, "application/json; charset=utf-8", gson.toJson(value).toByteArray())

    fun html(text: String) = Reply(200, "text/html; charset=utf-8", text.toByteArray())

    fun start(port: Int) {
        Routes.install()
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            executor = Executors.newCachedThreadPool { Thread(it, "rest-standin").apply { isDaemon = true } }
            createContext("/") { handle(it) }
            start()
        }
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val path = exchange.requestURI.path.trim('/')
            val body = exchange.requestBody.readBytes()
            val params = LinkedHashMap<String, String>()
            parseForm(exchange.requestURI.rawQuery, params)
            val type = exchange.requestHeaders.getFirst("Content-Type") ?: ""
            if (type.startsWith("application/x-www-form-urlencoded")) parseForm(String(body), params)
            if (type.startsWith("multipart/form-data")) Multipart.parse(type, body, params)
            val route = routes.firstOrNull { it.first == exchange.requestMethod && it.second.matches(path) }
            route?.third?.invoke(Request(exchange, path, params, body)) ?: json(mapOf("error" to "no route $path"), 404)
        } catch (e: Exception) {
            e.printStackTrace()
            json(mapOf("error" to e.toString()), 500)
        }
        exchange.responseHeaders.set("Content-Type", reply.contentType)
        reply.headers.forEach { (k, v) -> exchange.responseHeaders.set(k, v) }
        exchange.sendResponseHeaders(reply.status, reply.body.size.toLong().takeIf { it > 0 } ?: -1)
        exchange.responseBody.use { it.write(reply.body) }
    }

    private fun parseForm(text: String?, into: MutableMap<String, String>) {
        text?.split('&')?.filter { it.isNotEmpty() }?.forEach {
            val i = it.indexOf('=')
            val key = URLDecoder.decode(if (i < 0) it else it.substring(0, i), "UTF-8")
            into[key] = if (i < 0) "" else URLDecoder.decode(it.substring(i + 1), "UTF-8")
        }
    }
}
