package server

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import java.util.zip.CRC32
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/**
 * Stand-in for the app's API server, which can't be had: the `/client-api/...` endpoints of
 * ApiInterface and the absolute URLs the app calls (challengeAuth on app.example, telemetry
 * eventWithImage, the reader-bundle version.json, the status page incidents), served on this
 * machine from the data file [DATA_FILE] (books, audiobooks and e-books with chapters, authors,
 * readers, genres with subgenres, collections, subscription plans, offers).
 *
 * Every API reply is a JSON object with the envelope the app reads (`success`, `message`, `paging`
 * {page,total}); errors are 400 `{"code": ...}`. Besides: content bytes, images, and `/` (the
 * caller's IP as text, for the IP lookup of the feedback report, https://api.ipify.org). It keeps users and tokens, playlists, bookmarks,
 * progress and settings in memory, and makes the content it serves: an HLS playlist of short
 * silent MP3 segments, MP3 files, HLS bundles (ZIP of STORED entries: manifest.m3u8 + segN.mp3), EPUB
 * files and a reader bundle (ZIP with version.json).
 * It never grants a purchase or subscription by itself: only a test's own call to
 * [setSubscription] or [addSale] does.
 *
 * The app is pointed at it with the system property `mirelia.api.base` = [baseUrl]. Standalone:
 * `mvn -B -o -q compile dependency:build-classpath -Dmdep.outputFile=target/cp.txt` then
 * `java -cp target/classes:$(cat target/cp.txt) server.StubServer 8080` (from the project folder; the
 * data file is read from there, or from the path in the system property `mirelia.stub.data`).
 */
class StubServer private constructor(private val http: HttpServer, private val data: JsonObject) {

    /** One request as received, for tests. */
    class RecordedRequest(
        val method: String,
        val path: String,
        val query: Map<String, String>,
        val headers: Map<String, String>,
        val body: String,
    )

    private class Request(
        val method: String,
        val path: String,
        val query: Map<String, String>,
        val headers: Map<String, String>,
        val body: ByteArray,
    ) {
        lateinit var groups: List<String>
        val text: String get() = String(body, Charsets.UTF_8)
        fun header(name: String): String? = headers[name.lowercase()]
        fun int(name: String, default: Int): Int = query[name]?.toIntOrNull() ?: default
        fun form(): Map<String, String> = parseQuery(text)
    }

    private class Reply(val status: Int, val body: ByteArray, val contentType: String, val headers: Map<String, String> = emptyMap())

    private class Failure(val status: Int, val code: String) : RuntimeException(code)

    private class UserState(val id: Int, val token: String) {
        val playlists = ConcurrentHashMap<String, MutableList<Int>>()
        val bookmarks = ConcurrentHashMap<Int, MutableList<JsonObject>>()
        val progress = ConcurrentHashMap<Int, JsonObject>()
        var pushNotificationsEnabled = true
        var subscriptionActive = false
        var subscriptionEnd = 0L
        var subscriptionProductId: String? = null
        var trialUsed = false
        val completedBooks = mutableSetOf<Int>()
        var durationSeconds = 0L
        var adSeconds = 0L
        val sales = CopyOnWriteArrayList<Int>()
    }

    private class Route(val method: String, val pattern: Regex, val handler: (Request) -> Any)

    private val gson = Gson()
    private val users = ConcurrentHashMap<String, UserState>()
    private val nextUserId = AtomicInteger(1)
    private val externalTokens = ConcurrentHashMap<String, String>()
    private val challenges = ConcurrentHashMap<String, String>()
    private val incidents = JsonArray()
    private val routes = mutableListOf<Route>()
    private val content = ConcurrentHashMap<String, ByteArray>()

    /** Every request received, oldest first. */
    val requests: MutableList<RecordedRequest> = CopyOnWriteArrayList()

    val port: Int get() = http.address.port

    /** The base URL to give the app in `mirelia.api.base`. */
    val baseUrl: String
        get() = http.address.address.let { if (it is java.net.Inet6Address) "http://[${it.hostAddress}]:$port/" else "http://${it.hostAddress}:$port/" }

    private val books: List<JsonObject> get() = data.getAsJsonArray("books").map { it.asJsonObject }
    private val people: List<JsonObject> get() = data.getAsJsonArray("authors").map { it.asJsonObject }
    private val genres: List<JsonObject> get() = data.getAsJsonArray("genres").map { it.asJsonObject }
    private val collections: List<JsonObject> get() = data.getAsJsonArray("collections").map { it.asJsonObject }

    // Test-side calls (not endpoints) -------------------------------------------------------

    /** Sets the subscription of the user holding [token] ([end] in ms, 0 = open-ended); the only way a subscription is granted. */
    fun setSubscription(token: String, active: Boolean, end: Long, productId: String?) {
        val user = users[token] ?: throw IllegalArgumentException("unknown token")
        user.subscriptionActive = active
        user.subscriptionEnd = end
        user.subscriptionProductId = productId
        if (active) user.trialUsed = true
    }

    /** Creates a user and returns its token, as createNewUser does. */
    fun newUser(): String = createUser().token

    /** Records a completed sale of book [id] to the user holding [token], as the store would; the only way a sale is made. */
    fun addSale(token: String, id: Int) {
        (users[token] ?: throw IllegalArgumentException("unknown token")).sales.add(id)
    }

    /** Makes [externalToken] (a site token) log in as a new site account. */
    fun addExternalToken(externalToken: String) {
        externalTokens[externalToken] = createUser().token
    }

    /** Confirms a login code from newChallenge, as the site would: the code then gives a site token (for auth/externalToken). */
    fun confirmChallenge(code: String): String {
        require(challenges.containsKey(code)) { "unknown code" }
        val token = "site-$code"
        addExternalToken(token)
        challenges[code] = token
        return token
    }

    /** Adds an incident to the status page (`visible` 1 shows it, `status` 4 means resolved). */
    fun addIncident(name: String, message: String, status: Int, visible: Int, scheduledAt: String = "") {
        synchronized(incidents) {
            incidents.add(JsonObject().apply {
                addProperty("name", name)
                addProperty("message", message)
                addProperty("status", status)
                addProperty("visible", visible)
                addProperty("scheduled_at", scheduledAt)
            })
        }
    }

    /** While true the API drops every connection unanswered, as an unreachable host; the status page still answers. */
    @Volatile
    var unreachable = false

    fun stop() {
        http.stop(0)
    }

    // Routing -----------------------------------------------------------------------------

    private fun route(method: String, path: String, handler: (Request) -> Any) {
        val regex = Regex("^" + path.replace(Regex("\\{[a-z]+\\}"), "([^/]+)") + "$")
        routes.add(Route(method, regex, handler))
    }

    private fun handle(exchange: HttpExchange) {
        if (unreachable && exchange.requestURI.rawPath != "/api/v1/incidents") return exchange.close()
        val reply = try {
            val headers = exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.joinToString(",") }
            val body = exchange.requestBody.readBytes()
            val request = Request(
                exchange.requestMethod,
                exchange.requestURI.rawPath,
                parseQuery(exchange.requestURI.rawQuery ?: ""),
                headers,
                body,
            )
            requests.add(RecordedRequest(request.method, request.path, request.query, headers, request.text))
            dispatch(request)
        } catch (e: Failure) {
            json(e.status, JsonObject().apply {
                addProperty("success", false)
                addProperty("code", e.code)
                addProperty("message", e.code)
            })
        } catch (e: Exception) {
            json(500, JsonObject().apply {
                addProperty("success", false)
                addProperty("message", e.toString())
            })
        }
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        reply.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
        val length = if (exchange.requestMethod == "HEAD" || reply.body.isEmpty()) -1L else reply.body.size.toLong()
        exchange.sendResponseHeaders(reply.status, length)
        if (length > 0) exchange.responseBody.write(reply.body)
        exchange.close()
    }

    private fun dispatch(request: Request): Reply {
        val method = if (request.method == "HEAD") "GET" else request.method
        var pathFound = false
        for (route in routes) {
            val match = route.pattern.matchEntire(request.path) ?: continue
            pathFound = true
            if (route.method != method) continue
            request.groups = match.groupValues.drop(1).map { URLDecoder.decode(it, "UTF-8") }
            return when (val result = route.handler(request)) {
                is Reply -> result
                is JsonObject -> json(200, result.apply { if (!has("success")) addProperty("success", true) })
                else -> throw IllegalStateException("bad handler result")
            }
        }
        throw Failure(if (pathFound) 405 else 404, if (pathFound) "method_not_allowed" else "not_found")
    }

    private fun json(status: Int, body: JsonObject) =
        Reply(status, gson.toJson(body).replace("\"/img/", "\"${baseUrl}img/").toByteArray(Charsets.UTF_8), "application/json; charset=utf-8")

    // Helpers -----------------------------------------------------------------------------

    private fun createUser(): UserState {
        val user = UserState(nextUserId.getAndIncrement(), UUID.randomUUID().toString())
        users[user.token] = user
        return user
    }

    /** The user of the request's X-AUTH-TOKEN; a missing or unknown token is a 400 not_authorized. */
    private fun auth(request: Request): UserState =
        request.header("X-AUTH-TOKEN")?.let { users[it] } ?: throw Failure(400, "not_authorized")

    private fun book(id: Int): JsonObject =
        books.firstOrNull { it["id"].asInt == id } ?: throw Failure(400, "book_not_found")

    private fun ofType(list: List<JsonObject>, productType: String?): List<JsonObject> {
        val type = productType?.lowercase()
        if (type == null || type == "any" || type.isEmpty()) return list
        val wanted = if (type.startsWith("e")) "ebooks" else "audiobooks"
        return list.filter { it["product_type"]?.asString == wanted }
    }

    private fun idsOf(obj: JsonObject, key: String): List<Int> =
        obj.getAsJsonArray(key)?.map { it.asInt } ?: emptyList()

    /** A page of [items] (pages count from 0) with the paging block. */
    private fun paged(key: String, items: List<JsonElement>, page: Int, limit: Int): JsonObject {
        val size = if (limit > 0) limit else 20
        val from = (page.coerceAtLeast(0) * size).coerceAtMost(items.size)
        val to = (from + size).coerceAtMost(items.size)
        return JsonObject().apply {
            add(key, JsonArray().apply { items.subList(from, to).forEach { add(it) } })
            add("paging", JsonObject().apply {
                addProperty("page", page)
                addProperty("total", items.size)
            })
        }
    }

    private fun array(items: List<JsonElement>) = JsonArray().apply { items.forEach { add(it) } }

    private fun ok(): JsonObject = JsonObject()

    /** A book as the app reads it: the data entry with its format sizes filled from the served bytes. */
    private fun bookJson(book: JsonObject, user: UserState? = null): JsonObject {
        val copy = book.deepCopy()
        copy.getAsJsonArray("downloadable_formats")?.forEach { format ->
            val f = format.asJsonObject
            f.addProperty("size", download(book["id"].asInt, f["abbr"].asString).size)
        }
        if (!copy.has("purchased")) copy.addProperty("purchased", false)
        return copy
    }

    private fun books(ids: List<Int>): List<JsonElement> = ids.mapNotNull { id -> books.firstOrNull { it["id"].asInt == id } }.map { bookJson(it) }

    private fun person(id: Int): JsonObject =
        people.firstOrNull { it["id"].asInt == id } ?: throw Failure(400, "author_not_found")

    private fun booksOfPerson(id: Int): List<JsonObject> =
        books.filter { b -> b.getAsJsonArray("authors")?.any { it.asJsonObject["id"].asInt == id } == true }

    private fun collectionJson(collection: JsonObject, withBooks: Boolean): JsonObject {
        val copy = collection.deepCopy()
        val ids = idsOf(collection, "book_ids")
        copy.addProperty("books_number", ids.size)
        if (withBooks) copy.add("books", array(books(ids)))
        return copy
    }

    private fun genreJson(genre: JsonObject): JsonObject {
        val copy = genre.deepCopy()
        val id = genre["id"].asInt
        copy.addProperty("books_number", booksOfGenre(id).size)
        copy.addProperty("have_subgenres", genres.any { it["parent_id"]?.asInt == id })
        return copy
    }

    private fun booksOfGenre(id: Int): List<JsonObject> {
        val ids = setOf(id) + genres.filter { it["parent_id"]?.asInt == id }.map { it["id"].asInt }
        return books.filter { b -> idsOf(b, "genre_ids").any { it in ids } }
    }

    private fun matches(text: String?, search: String, prefix: Boolean): Boolean {
        if (text == null) return false
        val s = search.trim().lowercase()
        if (s.isEmpty()) return false
        val t = text.lowercase()
        return if (prefix) t.split(Regex("\\s+")).any { it.startsWith(s) } || t.startsWith(s) else t.contains(s)
    }

    private fun personName(person: JsonObject): String =
        listOfNotNull(person["first_name"]?.asString, person["last_name"]?.asString).joinToString(" ")

    private fun searchPeople(role: String, request: Request, prefix: Boolean): JsonObject {
        val search = request.query["search_string"] ?: ""
        val found = people.filter { it["language"].asJsonObject["abbr"].asString == role && matches(personName(it), search, prefix) }
        return JsonObject().apply { add("authors", array(found)) }
    }

    private fun searchBooks(request: Request, prefix: Boolean): JsonObject {
        val search = request.query["search_string"] ?: ""
        val found = ofType(books, request.query["product_type"]).filter {
            matches(it["title"].asString, search, prefix) ||
                (!prefix && it.getAsJsonArray("authors")?.any { a -> matches(personName(a.asJsonObject), search, false) } == true)
        }
        return paged("books", found.map { bookJson(it) }, 0, found.size.coerceAtLeast(1))
    }

    private fun playlist(user: UserState, name: String): MutableList<Int> {
        if (name !in setOf("favorites", "listened", "history")) throw Failure(400, "unknown_playlist")
        return user.playlists.getOrPut(name) { CopyOnWriteArrayList() }
    }

    private fun progressJson(id: Int, value: JsonObject?): JsonObject = JsonObject().apply {
        addProperty("id", id)
        addProperty("progress", value?.get("progress")?.asDouble ?: 0.0)
        addProperty("timestamp", value?.get("timestamp")?.asLong ?: 0L)
    }

    private fun loginJson(user: UserState, siteAccount: Boolean): JsonObject = JsonObject().apply {
        addProperty("token", user.token)
        addProperty("merchant_id", "m${user.id}")
        addProperty("site_account", siteAccount)
    }

    private fun statusJson(user: UserState): JsonObject = JsonObject().apply {
        add("subscription_status", JsonObject().apply {
            addProperty("active", user.subscriptionActive && (user.subscriptionEnd == 0L || user.subscriptionEnd > System.currentTimeMillis()))
            addProperty("end", user.subscriptionEnd)
        })
        add("subscription_info", JsonObject().apply {
            addProperty("current_subscription_product_id", user.subscriptionProductId)
            addProperty("next_subscription_product_id", user.subscriptionProductId)
            addProperty("auto_renewing", user.subscriptionActive)
            addProperty("trial_used", user.trialUsed)
        })
        addProperty("show_subs", !user.subscriptionActive)
        addProperty("merchant_id", "m${user.id}")
    }

    private fun hasFullAccess(user: UserState, book: JsonObject): Boolean =
        statusJson(user)["subscription_status"].asJsonObject["active"].asBoolean ||
            book["purchased"]?.asBoolean == true

    private fun offersJson(user: UserState): JsonObject {
        val offers = data.getAsJsonArray("offers").map { it.asJsonObject }
            .filter { offer -> offer["after_book_completed"]?.asBoolean != true || user.completedBooks.isNotEmpty() }
        return JsonObject().apply { add("list", array(offers)) }
    }

    // Content -----------------------------------------------------------------------------

    private fun durationOf(id: Int): Int = book(id)["duration"]?.asInt?.coerceIn(1, 600) ?: 60

    private fun segmentCount(id: Int): Int = (durationOf(id) + SEGMENT_SECONDS - 1) / SEGMENT_SECONDS

    private fun playlistText(id: Int, segments: Int): String = buildString {
        append("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:").append(SEGMENT_SECONDS + 1)
        append("\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:VOD\n")
        for (i in 0 until segments) {
            val seconds = segmentFrames(id, i) * Mp3.SAMPLES_PER_FRAME / Mp3.SAMPLE_RATE.toDouble()
            append(String.format(java.util.Locale.US, "#EXTINF:%.3f,\nseg%d.mp3\n", seconds, i))
        }
        append("#EXT-X-ENDLIST\n")
    }

    private fun segmentFrames(id: Int, index: Int): Int {
        val seconds = (durationOf(id) - index * SEGMENT_SECONDS).coerceIn(0, SEGMENT_SECONDS)
        return Math.round(seconds * Mp3.SAMPLE_RATE / Mp3.SAMPLES_PER_FRAME.toDouble()).toInt().coerceAtLeast(1)
    }

    private fun download(id: Int, abbr: String): ByteArray = content.getOrPut("$id/$abbr") {
        when (abbr) {
            "mp3" -> Mp3.silence(Math.round(durationOf(id) * Mp3.SAMPLE_RATE / Mp3.SAMPLES_PER_FRAME.toDouble()).toInt())
            "hls_bundle" -> zip(
                listOf(BUNDLE_MANIFEST to playlistText(id, segmentCount(id)).toByteArray()) +
                    (0 until segmentCount(id)).map { "seg$it.mp3" to Mp3.silence(segmentFrames(id, it)) }
            )
            "epub" -> epub(book(id))
            else -> throw Failure(400, "unknown_format")
        }
    }

    /** A ZIP whose entries are all STORED (not compressed). */
    private fun zip(entries: List<Pair<String, ByteArray>>): ByteArray {
        val out = ByteArrayOutputStream()
        ZipOutputStream(out).use { zip ->
            for ((name, bytes) in entries) {
                val entry = ZipEntry(name)
                entry.method = ZipEntry.STORED
                entry.size = bytes.size.toLong()
                entry.compressedSize = bytes.size.toLong()
                entry.crc = CRC32().apply { update(bytes) }.value
                zip.putNextEntry(entry)
                zip.write(bytes)
                zip.closeEntry()
            }
        }
        return out.toByteArray()
    }

    private fun epub(book: JsonObject): ByteArray {
        val title = book["title"].asString
        val chapters = book.getAsJsonArray("chapters")?.map { it.asJsonObject["name"].asString } ?: listOf(title)
        val text = book["description"]?.asString ?: title
        val files = mutableListOf(
            "mimetype" to "application/epub+zip".toByteArray(),
            "META-INF/container.xml" to ("<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">" +
                "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>").toByteArray(),
        )
        val manifest = StringBuilder()
        val spine = StringBuilder()
        val nav = StringBuilder()
        chapters.forEachIndexed { i, name ->
            files.add("OEBPS/ch$i.xhtml" to ("<?xml version=\"1.0\" encoding=\"utf-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>$name</title></head>" +
                "<body><h1>$name</h1><p>$text</p></body></html>").toByteArray())
            manifest.append("<item id=\"ch$i\" href=\"ch$i.xhtml\" media-type=\"application/xhtml+xml\"/>")
            spine.append("<itemref idref=\"ch$i\"/>")
            nav.append("<navPoint id=\"n$i\" playOrder=\"${i + 1}\"><navLabel><text>$name</text></navLabel><content src=\"ch$i.xhtml\"/></navPoint>")
        }
        files.add("OEBPS/content.opf" to ("<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"id\">" +
            "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>$title</dc:title><dc:identifier id=\"id\">book-${book["id"].asInt}</dc:identifier><dc:language>en</dc:language></metadata>" +
            "<manifest><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>$manifest</manifest><spine toc=\"ncx\">$spine</spine></package>").toByteArray())
        files.add("OEBPS/toc.ncx" to ("<?xml version=\"1.0\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><head/><docTitle><text>$title</text></docTitle>" +
            "<navMap>$nav</navMap></ncx>").toByteArray())
        return zip(files)
    }

    /** Serves [bytes], honouring a `Range: bytes=N-` header (206) as downloads resume. */
    private fun bytesReply(request: Request, bytes: ByteArray, contentType: String): Reply {
        val headers = mutableMapOf("ETag" to "\"${CRC32().apply { update(bytes) }.value}-${bytes.size}\"", "Last-Modified" to LAST_MODIFIED, "Accept-Ranges" to "bytes")
        // Only the open form bytes=N- is read. In bytes=N-M the end is ignored and everything from
        // N is sent. A start of 0, a start at or past the end, or a header that does not parse all
        // get every byte with a 200. An HTTP server answers a start past the end with 416.
        val range = request.header("Range")?.let { Regex("bytes=(\\d+)-").find(it)?.groupValues?.get(1)?.toIntOrNull() }
        if (range != null && range in 1 until bytes.size) {
            headers["Content-Range"] = "bytes $range-${bytes.size - 1}/${bytes.size}"
            return Reply(206, bytes.copyOfRange(range, bytes.size), contentType, headers)
        }
        return Reply(200, bytes, contentType, headers)
    }

    // Endpoints ---------------------------------------------------------------------------

    private fun routes() {
        val api = "/client-api"

        // Books
        route("GET", "$api/books/editorschoice") { r ->
            val list = ofType(books, r.query["product_type"]).filter { it["editors_choice"]?.asBoolean == true }
            paged("books", list.map { bookJson(it) }, r.int("p", 0), r.int("l", 20)).apply { addProperty("title", "Editors' choice") }
        }
        route("GET", "$api/books/recommendations") { r ->
            val list = ofType(books, r.query["product_type"]).sortedByDescending { it["rating"]?.asDouble ?: 0.0 }
            paged("books", list.map { bookJson(it) }, r.int("p", 0), r.int("l", 20)).apply { addProperty("title", "Recommended for you") }
        }
        route("GET", "$api/books/{id}") { r -> JsonObject().apply { add("book", bookJson(book(r.groups[0].toInt()))) } }
        route("GET", "$api/books/{id}/chapters") { r ->
            val b = book(r.groups[0].toInt())
            JsonObject().apply { add("chapters", b.getAsJsonArray("chapters") ?: JsonArray()) }
        }
        route("GET", "$api/books/{id}/recommendations") { r ->
            val b = book(r.groups[0].toInt())
            val genreIds = idsOf(b, "genre_ids").toSet()
            val list = ofType(books, r.query["product_type"]).filter { it !== b && idsOf(it, "genre_ids").any { g -> g in genreIds } }
            paged("books", list.map { bookJson(it) }, r.int("p", 0), r.int("l", 20))
        }

        // Stream and download links
        route("GET", "$api/requestUrl/stream/{id}/{type}/get") { r ->
            val user = auth(r)
            val id = r.groups[0].toInt()
            val b = book(id)
            val type = r.groups[1]
            if (type == "hls" && !hasFullAccess(user, b)) throw Failure(400, "subscription_required")
            if (type == "free" && (b["free_period_end"]?.asLong ?: 0L) < System.currentTimeMillis()) throw Failure(400, "free_period_over")
            JsonObject().apply {
                addProperty("url", "${baseUrl}content/stream/$id/$type/index.m3u8")
                add("backup_urls", JsonArray())
            }
        }
        route("GET", "$api/requestUrl/download/{id}/{abbr}/get") { r ->
            val user = auth(r)
            val id = r.groups[0].toInt()
            val abbr = r.groups[1]
            val b = book(id)
            if (!hasFullAccess(user, b)) throw Failure(400, "subscription_required")
            if (b.getAsJsonArray("downloadable_formats")?.none { it.asJsonObject["abbr"].asString == abbr } != false) throw Failure(400, "unknown_format")
            JsonObject().apply {
                addProperty("url", "${baseUrl}content/download/$id/$abbr")
                add("backup_urls", JsonArray())
            }
        }
        route("GET", "$api/requestUrl/streamEbook/{id}/getAdToken") { r ->
            auth(r)
            book(r.groups[0].toInt())
            JsonObject().apply {
                addProperty("token", UUID.randomUUID().toString())
                addProperty("expire_sec", 3600)
            }
        }
        route("GET", "/content/stream/{id}/{type}/index.m3u8") { r ->
            val id = r.groups[0].toInt()
            val segments = if (r.groups[1] == "preview") minOf(PREVIEW_SEGMENTS, segmentCount(id)) else segmentCount(id)
            Reply(200, playlistText(id, segments).toByteArray(), "application/vnd.apple.mpegurl")
        }
        route("GET", "/content/stream/{id}/{type}/{segment}") { r ->
            val id = r.groups[0].toInt()
            val index = Regex("seg(\\d+)\\.mp3").matchEntire(r.groups[2])?.groupValues?.get(1)?.toInt()
            if (index == null || index >= segmentCount(id)) throw Failure(404, "not_found")
            bytesReply(r, content.getOrPut("$id/seg$index") { Mp3.silence(segmentFrames(id, index)) }, "audio/mpeg")
        }
        route("GET", "/content/download/{id}/{abbr}") { r ->
            val abbr = r.groups[1]
            val type = when (abbr) { "mp3" -> "audio/mpeg"; "epub" -> "application/epub+zip"; else -> "application/zip" }
            bytesReply(r, download(r.groups[0].toInt(), abbr), type)
        }

        // Collections
        route("GET", "$api/collections") { r ->
            val list = collections.filter { c -> ofType(books(idsOf(c, "book_ids")).map { it.asJsonObject }, r.query["product_type"]).isNotEmpty() }
            paged("collections", list.map { collectionJson(it, false) }, r.int("p", 0), r.int("l", 20))
        }
        route("GET", "$api/collections/recent") { r ->
            val list = collections.filter { c -> ofType(books(idsOf(c, "book_ids")).map { it.asJsonObject }, r.query["product_type"]).isNotEmpty() }
            JsonObject().apply { add("collections", array(list.map { collectionJson(it, r.int("show_books", 0) == 1) })) }
        }
        route("GET", "$api/collections/{id}") { r ->
            val id = r.groups[0].toInt()
            val c = collections.firstOrNull { it["id"].asInt == id } ?: throw Failure(400, "collection_not_found")
            JsonObject().apply { add("collection", collectionJson(c, false)) }
        }
        route("GET", "$api/collections/{id}/books") { r ->
            val id = r.groups[0].toInt()
            val c = collections.firstOrNull { it["id"].asInt == id } ?: throw Failure(400, "collection_not_found")
            paged("books", books(idsOf(c, "book_ids")), r.int("p", 0), r.int("l", 20))
        }

        // Playlists
        route("POST", "$api/playlist/{playlist}/add/{id}") { r ->
            val list = playlist(auth(r), r.groups[0])
            val id = r.groups[1].toInt()
            book(id)
            list.remove(id)
            list.add(0, id)
            ok()
        }
        route("DELETE", "$api/playlist/{playlist}/remove/{id}") { r ->
            playlist(auth(r), r.groups[0]).remove(r.groups[1].toInt())
            ok()
        }
        route("GET", "$api/playlist/{playlist}/paged") { r ->
            val ids = playlist(auth(r), r.groups[0]).toList()
            paged("books", ofType(books(ids).map { it.asJsonObject }, r.query["product_type"]), r.int("p", 0), r.int("l", 20))
        }
        route("GET", "$api/playlist/{playlist}/list") { r ->
            val ids = playlist(auth(r), r.groups[0]).toList()
            val filtered = ofType(books(ids).map { it.asJsonObject }, r.query["product_type"]).map { it["id"] }
            JsonObject().apply { add("ids", array(filtered)) }
        }
        route("GET", "$api/playlist/{playlist}/products") { r ->
            val ids = playlist(auth(r), r.groups[0]).toList()
            val list = ofType(books(ids).map { it.asJsonObject }, r.query["product_type"])
            paged("books", list, 0, list.size.coerceAtLeast(1))
        }

        // Authors and readers
        route("GET", "$api/author/{id}") { r ->
            val p = person(r.groups[0].toInt()).deepCopy()
            p.addProperty("books_number", booksOfPerson(p["id"].asInt).size)
            JsonObject().apply { add("author", p) }
        }
        route("GET", "$api/author/{id}/books") { r ->
            val list = ofType(booksOfPerson(r.groups[0].toInt()), r.query["product_type"])
            paged("books", list.map { bookJson(it) }, r.int("p", 0), r.int("l", 20))
        }

        // Bookmarks
        route("GET", "$api/settings/bookmarks/{id}") { r ->
            val list = auth(r).bookmarks[r.groups[0].toInt()] ?: emptyList<JsonObject>()
            JsonObject().apply { add("bookmarks", array(list)) }
        }
        route("POST", "$api/settings/bookmarks/{id}/add") { r ->
            val user = auth(r)
            val bookmark = JsonParser.parseString(r.text).asJsonObject
            if (!bookmark.has("id") || bookmark["id"].isJsonNull) bookmark.addProperty("id", System.nanoTime())
            val list = user.bookmarks.getOrPut(r.groups[0].toInt()) { CopyOnWriteArrayList() }
            list.add(bookmark)
            JsonObject().apply { add("bookmarks", array(list)) }
        }
        route("DELETE", "$api/settings/bookmarks/{id}/delete") { r ->
            val list = auth(r).bookmarks[r.groups[0].toInt()] ?: CopyOnWriteArrayList()
            val id = r.query["id"]?.toLongOrNull()
            list.removeIf { it["id"]?.asLong == id }
            JsonObject().apply { add("bookmarks", array(list)) }
        }
        route("POST", "$api/settings/bookmarks/{id}/replace") { r ->
            val list = JsonParser.parseString(r.text).asJsonArray.map { it.asJsonObject }
            auth(r).bookmarks[r.groups[0].toInt()] = CopyOnWriteArrayList(list)
            ok()
        }

        // Progress
        route("GET", "$api/settings/progress/all") { r ->
            val user = auth(r)
            JsonObject().apply { add("progresses", array(user.progress.map { (id, v) -> progressJson(id, v) })) }
        }
        route("POST", "$api/settings/progress/multi") { r ->
            val user = auth(r)
            for (item in JsonParser.parseString(r.text).asJsonArray) {
                val o = item.asJsonObject
                val id = o["id"].asInt
                val old = user.progress[id]
                if (!o.has("timestamp")) o.addProperty("timestamp", System.currentTimeMillis())
                // The newer of two records wins.
                if (old == null || (old["timestamp"]?.asLong ?: 0L) <= o["timestamp"].asLong) user.progress[id] = o
            }
            ok()
        }
        route("GET", "$api/settings/progress/{id}") { r ->
            val id = r.groups[0].toInt()
            JsonObject().apply { add("progress", progressJson(id, auth(r).progress[id])) }
        }

        // Genres
        route("GET", "$api/genres") { r ->
            val list = genres.filter { it["parent_id"] == null && ofType(booksOfGenre(it["id"].asInt), r.query["product_type"]).isNotEmpty() }
            paged("genres", list.map { genreJson(it) }, r.int("p", 0), r.int("l", 20))
        }
        route("GET", "$api/genres/{id}/subgenres") { r ->
            val id = r.groups[0].toInt()
            val list = genres.filter { it["parent_id"]?.asInt == id && ofType(booksOfGenre(it["id"].asInt), r.query["product_type"]).isNotEmpty() }
            paged("genres", list.map { genreJson(it) }, r.int("p", 0), r.int("l", 20))
        }
        route("GET", "$api/genres/{id}/collections") { r ->
            val id = r.groups[0].toInt()
            val list = collections.filter { c -> id in idsOf(c, "genre_ids") }
            paged("collections", list.map { collectionJson(it, false) }, r.int("p", 0), r.int("l", 20))
        }
        route("GET", "$api/genres/{id}/books/chart/{chart}") { r ->
            val list = ofType(booksOfGenre(r.groups[0].toInt()), r.query["product_type"])
            val sorted = if (r.groups[1] == "popular") list.sortedByDescending { it["rating"]?.asDouble ?: 0.0 }
            else list.sortedByDescending { it["added"]?.asLong ?: 0L }
            paged("books", sorted.map { bookJson(it) }, r.int("p", 0), r.int("l", 20))
        }

        // Search
        route("GET", "$api/search/author") { r -> searchPeople("author", r, false) }
        route("GET", "$api/search/author/prefix") { r -> searchPeople("author", r, true) }
        route("GET", "$api/search/reader") { r -> searchPeople("reader", r, false) }
        route("GET", "$api/search/reader/prefix") { r -> searchPeople("reader", r, true) }
        route("GET", "$api/search/book") { r -> searchBooks(r, false) }
        route("GET", "$api/search/book/prefix") { r -> searchBooks(r, true) }

        // Billing: receipts can't be verified here, so nothing is ever granted.
        route("POST", "$api/auth/playInAppLogin") { _ -> throw Failure(400, "purchase_not_verified") }
        route("POST", "$api/inapp/sync/play") { r -> statusJson(auth(r)) }

        // Stats
        route("POST", "$api/ad/stat/bulk") { r ->
            val user = auth(r)
            JsonParser.parseString(r.text).asJsonArray.forEach { user.adSeconds += it.asJsonObject["duration"].asLong }
            ok()
        }
        route("POST", "$api/stat/writeDuration/bulk") { r ->
            val user = auth(r)
            JsonParser.parseString(r.text).asJsonArray.forEach { user.durationSeconds += it.asJsonObject["duration"].asLong }
            ok()
        }

        // Users and tokens
        route("POST", "$api/auth/createNewUser") { _ -> loginJson(createUser(), false) }
        route("POST", "$api/auth/externalToken") { r ->
            val token = externalTokens[r.form()["externalToken"] ?: ""] ?: throw Failure(400, "invalid_token")
            loginJson(users.getValue(token), true)
        }
        route("POST", "/api/challengeAuth/newChallenge") { _ ->
            val code = (100000 + (Math.random() * 900000).toInt()).toString()
            challenges[code] = ""
            JsonObject().apply {
                addProperty("code", code)
                addProperty("confirmed", false)
            }
        }
        route("GET", "/api/challengeAuth/info/{code}") { r ->
            val code = r.groups[0]
            if (!challenges.containsKey(code)) throw Failure(400, "unknown_code")
            val token = challenges[code]?.takeIf { it.isNotEmpty() }
            JsonObject().apply {
                addProperty("code", code)
                addProperty("confirmed", token != null)
                addProperty("token", token)
            }
        }

        // Settings and subscription
        route("GET", "$api/settings") { r -> settingsJson(auth(r)) }
        route("POST", "$api/settings") { r ->
            val user = auth(r)
            JsonParser.parseString(r.text).asJsonObject["push_notifications_enabled"]?.let { user.pushNotificationsEnabled = it.asBoolean }
            settingsJson(user)
        }
        route("GET", "$api/subscription/status") { r -> statusJson(auth(r)) }
        route("GET", "$api/subscription/list") { _ -> JsonObject().apply { add("subscriptions", data.getAsJsonArray("subscriptions")) } }
        route("POST", "$api/experiment/markAccount") { r ->
            auth(r)
            ok()
        }

        // Offers and sales
        route("GET", "$api/offers/list") { r -> offersJson(auth(r)) }
        route("POST", "$api/offers/bookCompleted/{id}") { r ->
            val user = auth(r)
            user.completedBooks.add(book(r.groups[0].toInt())["id"].asInt)
            offersJson(user)
        }
        route("GET", "$api/sales/completed") { r ->
            val sold = ofType(books(auth(r).sales).map { it.asJsonObject }, r.query["product_type"])
            JsonObject().apply { add("sales", array(sold)) }
        }

        // Ads
        route("GET", "$api/ad/token") { r -> JsonObject().apply { addProperty("ad_token", "ad-${auth(r).id}") } }
        route("POST", "$api/ad/track") { r ->
            auth(r)
            ok()
        }
        route("GET", "$api/config/adModel") { _ -> JsonObject().apply { addProperty("is_configured", true) } }

        // Push
        route("POST", "$api/device/register") { r ->
            if (r.form()["token"].isNullOrEmpty()) throw Failure(400, "token_required")
            ok()
        }
        route("POST", "$api/push/track") { r ->
            auth(r)
            ok()
        }

        // Contraflow
        route("GET", "$api/firebase-contraflow/events") { r ->
            auth(r)
            JsonObject().apply { add("list", JsonArray()) }
        }
        route("PUT", "$api/firebase-contraflow/position") { r ->
            auth(r)
            ok()
        }

        // Feedback, telemetry, reader bundle, status page
        route("POST", "$api/feedback/post") { r ->
            if (!multipartNames(r).containsAll(listOf("email", "message"))) throw Failure(400, "fields_required")
            ok()
        }
        route("POST", "/api/eventWithImage") { r ->
            if (multipartNames(r).isEmpty()) throw Failure(400, "fields_required")
            ok()
        }
        route("GET", "/reader-bundle/version.json") { _ ->
            JsonObject().apply {
                addProperty("version", data["reader_bundle_version"]?.asString ?: "1.0.0")
                addProperty("time", 0)
                addProperty("bundle", "reader.zip")
            }
        }
        // The caller's own address, as the IP lookup the feedback report makes answers.
        route("GET", "/") { _ -> Reply(200, "127.0.0.1".toByteArray(), "text/plain") }
        route("GET", "/img/{name}") { r -> Reply(200, png(r.groups[0]), "image/png") }
        route("GET", "/reader-bundle/{name}") { r ->
            val version = data["reader_bundle_version"]?.asString ?: "1.0.0"
            Reply(200, zip(listOf("version.json" to "{\"version\":\"$version\"}".toByteArray())), "application/zip")
        }
        route("GET", "/api/v1/incidents") { _ -> JsonObject().apply { add("data", synchronized(incidents) { incidents.deepCopy() }) } }
    }

    private fun settingsJson(user: UserState) = JsonObject().apply {
        add("settings", JsonObject().apply {
            addProperty("push_notifications_enabled", user.pushNotificationsEnabled)
            addProperty("merchant_id", "m${user.id}")
        })
    }

    /** A small one-colour PNG (the colour taken from [name]) for the image URLs of the data. */
    private fun png(name: String): ByteArray = content.getOrPut("img/$name") {
        val image = java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB)
        val rgb = name.hashCode() and 0xFFFFFF
        for (x in 0 until 64) for (y in 0 until 64) image.setRGB(x, y, rgb)
        ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()
    }

    private fun multipartNames(request: Request): List<String> =
        Regex("Content-Disposition: form-data; name=\"([^\"]+)\"", RegexOption.IGNORE_CASE).findAll(request.text).map { it.groupValues[1] }.toList()

    /** Silent MPEG-1 Layer III frames: 32 kbit/s, 44.1 kHz, mono. */
    private object Mp3 {
        const val SAMPLE_RATE = 44100
        const val SAMPLES_PER_FRAME = 1152
        private const val FRAME_LENGTH = 144 * 32000 / SAMPLE_RATE

        fun silence(frames: Int): ByteArray {
            val out = ByteArray(frames * FRAME_LENGTH)
            for (i in 0 until frames) {
                val at = i * FRAME_LENGTH
                out[at] = 0xFF.toByte()
                out[at + 1] = 0xFB.toByte()
                out[at + 2] = 0x10
                out[at + 3] = 0xC4.toByte()
            }
            return out
        }
    }

    companion object {
        /** System property naming the data file; default [DATA_FILE]. */
        const val DATA_PROPERTY = "mirelia.stub.data"
        const val DATA_FILE = "stubs/server/data.json"
        private const val SEGMENT_SECONDS = 10
        /** The playlist entry name in an HLS bundle (the app's Book.MANIFEST_FILENAME). */
        private const val BUNDLE_MANIFEST = "manifest.m3u8"
        private const val PREVIEW_SEGMENTS = 2
        private const val LAST_MODIFIED = "Mon, 07 Dec 2026 10:00:00 GMT"

        private fun parseQuery(query: String): Map<String, String> =
            query.split('&').filter { it.isNotEmpty() }.associate {
                val parts = it.split('=', limit = 2)
                URLDecoder.decode(parts[0], "UTF-8") to URLDecoder.decode(parts.getOrElse(1) { "" }, "UTF-8")
            }

        /** Starts the server on 127.0.0.1 ([port] 0 picks a free one). */
        @JvmStatic
        @JvmOverloads
        fun start(port: Int = 0): StubServer {
            val file = File(System.getProperty(DATA_PROPERTY) ?: DATA_FILE)
            val data = JsonParser.parseString(file.readText()).asJsonObject
            val http = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
            val server = StubServer(http, data)
            server.routes()
            http.createContext("/") { server.handle(it) }
            http.executor = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
            http.start()
            return server
        }

        @JvmStatic
        fun main(args: Array<String>) {
            val server = start(args.firstOrNull()?.toInt() ?: 8080)
            println("Stand-in API server at ${server.baseUrl} (run the app with -Dmirelia.api.base=${server.baseUrl})")
        }
    }
}
