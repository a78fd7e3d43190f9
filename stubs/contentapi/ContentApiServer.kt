/*
 * Stand-in for the app's content API server, which cannot be had: an HTTP server on 127.0.0.1
 * that serves the API's resources from the JSON files in stubs/contentapi/data (the path of a
 * request names its file). Ratings and pre-registrations change what it serves afterwards, per
 * user token; heartbeats and purchases are only recorded. The app finds it through
 * its api_base_url setting; the tests and the start command run it.
 */
package contentapi

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ContentApiServer(private val port: Int) {

    private val gson = Gson()
    private val overrides = ConcurrentHashMap<String, String>()
    /** Ratings by user token, then by rated item. */
    private val ratings = ConcurrentHashMap<String, MutableMap<String, JsonObject>>()
    /** Pre-registrations by user token and event slug. */
    private val preRegistrations = ConcurrentHashMap<String, MutableList<JsonObject>>()
    val heartbeats = CopyOnWriteArrayList<JsonObject>()
    val purchases = CopyOnWriteArrayList<JsonObject>()
    private var server: HttpServer? = null

    fun start(): ContentApiServer {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0).apply {
            createContext("/") { exchange ->
                try {
                    handle(exchange)
                } finally {
                    exchange.close()
                }
            }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Serves [json] at [path] instead of its data file. */
    fun setResource(path: String, json: String) {
        overrides[path] = json
    }

    fun resource(path: String): String? =
        overrides[path] ?: javaClass.getResource("/contentapi/data/$path.json")?.readText()

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path.trim('/')
        val user = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.takeIf { it.isNotBlank() }
        val body = if (exchange.requestMethod == "POST") gson.fromJson(exchange.requestBody.reader().readText(), JsonObject::class.java) else null
        val answer: String? = when {
            body != null -> post(path, user, body)
            path == "social/ratings" -> user?.let { ratingsOf(it) }
            path == "social/counts" -> counts(exchange.requestURI.query.orEmpty().removePrefix("ids=").split(','))
            path.startsWith("preregistrations/") -> user?.let { gson.toJson(preRegistrations[it + "/" + path.substringAfter('/')].orEmpty()) }
            else -> resource(path)
        }
        val status = when {
            answer != null -> 200
            user == null && (path.startsWith("social/ratings") || path.startsWith("preregistrations")) -> 401
            else -> 404
        }
        val bytes = (answer ?: "{}").toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    private fun post(path: String, user: String?, body: JsonObject): String? {
        when (path) {
            "heartbeat" -> heartbeats += body
            "social/ratings" -> ratings.getOrPut(user ?: return null) { ConcurrentHashMap() }[body["contentfulId"].asString] = body
            "preregistrations" -> preRegistrations.getOrPut((user ?: return null) + "/" + body["slug"].asString) { CopyOnWriteArrayList() } += body
            "purchases" -> purchases += body.apply { addProperty("user", user ?: return null) }
            else -> return null
        }
        return "{}"
    }

    private fun ratingsOf(user: String): String {
        val byType = ratings[user].orEmpty().values.groupBy { it["type"].asString }
        val fields = mapOf("video" to "video", "act" to "act", "article" to "article", "event" to "event",
            "edition" to "eventEdition", "performance" to "performance")
        return gson.toJson(fields.entries.associate { (type, field) -> field to byType[type].orEmpty() })
    }

    /** The like and comment counts of the data file, plus the likes given here since. */
    private fun counts(ids: List<String>): String {
        val base = gson.fromJson(resource("social/counts") ?: "{}", JsonObject::class.java)
        return gson.toJson(mapOf("data" to ids.filter { it.isNotEmpty() }.map { id ->
            val given = ratings.values.count { it[id]?.get("action")?.asString == "like" }
            val counts = base.getAsJsonObject(id)
            mapOf("contentfulId" to id,
                "likes" to (counts?.get("likes")?.asInt ?: 0) + given,
                "commentCount" to (counts?.get("commentCount")?.asInt ?: 0))
        }))
    }
}
