/*
 * Declares the app's Retrofit HTTP API as suspend functions, each returning a Result that wraps
 * the parsed response model. Relative paths start with a slash, so Retrofit resolves them against
 * the host of the base URL and drops any path the base URL has. Four methods use absolute URLs
 * that replace the base entirely. Where paging appears, p carries the page and l the page size.
 * Retrofit leaves out a query, field or part whose value is null. A null path value instead makes
 * the call throw IllegalArgumentException before any request is sent.
 */
package com.zenvivex.mirelia.infrastructure.api

import androidx.annotation.Keep
import com.zenvivex.mirelia.infrastructure.ads.AdsManager
import api.model.*
import app.network.RequiresAuthorization
import okhttp3.MultipartBody
import retrofit2.http.*

interface ApiInterface {

    // Books--------------------------------------------------------------------------------

    @GET("/client-api/books/{id}/chapters")
    suspend fun getBookChapters(
        @Path("id") id: Int,
    ): Result<ChaptersResponse>

    // A null productType drops product_type from the query, so id 5 and page 1 give
    // /client-api/books/5/recommendations?p=1.
    @GET("/client-api/books/{id}/recommendations")
    suspend fun getBookRecommendations(
        @Path("id") id: Int,
        @Query("product_type") productType: String?,
        @Query("p") page: Int,
    ): Result<BooksResponse2>

    // type is nullable but fills a path segment, so passing null throws instead of sending a
    // request; only non-null types reach the server.
    @GET("/client-api/requestUrl/stream/{id}/{type}/get")
    @RequiresAuthorization
    suspend fun getStreamUrl(
        @Path("id") id: Int,
        @Path("type") type: String?,
    ): Result<DownloadLink>

    // abbr fills the segment before /get and is percent-encoded, because Retrofit path values are
    // not treated as already encoded unless marked so.
    @GET("/client-api/requestUrl/download/{id}/{abbr}/get")
    @RequiresAuthorization
    suspend fun getDownloadLink(
        @Path("id") id: Int,
        @Path("abbr") abbr: String,
    ): Result<DownloadLink>

    @GET("/client-api/books/{id}")
    suspend fun getBook(
        @Path("id") id: Int,
    ): Result<BookResponse>

    // The fixed chart_rating=now stays in the URL and the @Query values are appended after it: a
    // null productType and page 2 give ...editorschoice?chart_rating=now&p=2.
    @GET("/client-api/books/editorschoice?chart_rating=now")
    suspend fun getEditorsChoice(
        @Query("product_type") productType: String?,
        @Query("p") page: Int,
    ): Result<TitledBooksResponse>

    // Unlike getEditorsChoice, the caller chooses the page size through perPage, which is sent as
    // l.
    @GET("/client-api/books/recommendations")
    suspend fun getRecommendedBooks(
        @Query("product_type") productType: String?,
        @Query("p") page: Int,
        @Query("l") perPage: Int,
    ): Result<TitledBooksResponse>

    // Collections--------------------------------------------------------------------------------

    @GET("/client-api/collections/{id}")
    suspend fun getCollection(
        @Path("id") id: Int,
    ): Result<CollectionResponse>

    // The collection id is bound to {id} by name, so calling the parameter collectionId changes
    // nothing in the request.
    @GET("/client-api/collections/{id}/books")
    suspend fun getCollectionBooks(
        @Path("id") collectionId: Int,
        @Query("p") page: Int,
    ): Result<BooksResponse2>

    @GET("/client-api/collections")
    suspend fun getCollections(
        @Query("product_type") productType: String?,
        @Query("p") page: Int,
        @Query("l") limit: Int,
    ): Result<CollectionsResponse>

    @GET("/client-api/collections/recent")
    suspend fun getRecentCollections(
        @Query("product_type") productType: String?,
        @Query("show_books") showBooks: Int,
    ): Result<CollectionsResponse>

    // Playlists--------------------------------------------------------------------------------

    @POST("/client-api/playlist/{playlist}/add/{id}")
    @RequiresAuthorization
    suspend fun addToPlaylist(
        @Path("id") bookId: Int,
        @Path("playlist") playlist: String,
        @Body emptyBody: String,
    ): Result<BaseResponse>

    // Queries follow parameter order, so playlist fav, a null productType, limit 10 and page 0
    // give /client-api/playlist/fav/paged?l=10&p=0.
    @GET("/client-api/playlist/{playlist}/paged")
    @RequiresAuthorization
    suspend fun getPlaylistPaged(
        @Path("playlist") playlist: String,
        @Query("product_type") productType: String?,
        @Query("l") limit: Int,
        @Query("p") page: Int,
    ): Result<BooksResponse2>

    // Returns ids only, as IdsResponse, while getPlaylistProducts on the same playlist returns
    // full book models.
    @GET("/client-api/playlist/{playlist}/list")
    @RequiresAuthorization
    suspend fun getPlaylist(
        @Path("playlist") playlist: String,
        @Query("product_type") productType: String?,
    ): Result<IdsResponse>

    @GET("/client-api/playlist/{playlist}/products")
    @RequiresAuthorization
    suspend fun getPlaylistProducts(
        @Path("playlist") playlist: String,
        @Query("product_type") productType: String?,
    ): Result<BooksResponse2>

    // Arguments are matched to {id} and {playlist} by name, so their order here, reversed from the
    // path, has no effect on the URL.
    @DELETE("/client-api/playlist/{playlist}/remove/{id}")
    @RequiresAuthorization
    suspend fun removeFromPlaylist(
        @Path("id") id: Int,
        @Path("playlist") playlist: String,
    ): Result<BaseResponse>

    // Authors--------------------------------------------------------------------------------

    @GET("/client-api/author/{id}")
    suspend fun getAuthor(
        @Path("id") id: Int,
    ): Result<AuthorResponse>

    // id 3, page 0, limit 20 and a null productType give /client-api/author/3/books?p=0&l=20.
    @GET("/client-api/author/{id}/books")
    suspend fun getAuthorBooks(
        @Path("id") id: Int,
        @Query("p") page: Int,
        @Query("l") limit: Int,
        @Query("product_type") productType: String?,
    ): Result<BooksResponse2>

    // Bookmarks--------------------------------------------------------------------------------

    @POST("/client-api/settings/bookmarks/{id}/add")
    @RequiresAuthorization
    suspend fun addBookmark(
        @Path("id") bookId: Int,
        @Body bookmark: Bookmark,
    ): Result<BookmarksResponse>

    // Fetches the BookmarksResponse for one book; no bookmark id is sent.
    @GET("/client-api/settings/bookmarks/{id}")
    @RequiresAuthorization
    suspend fun getBookmark(
        @Path("id") bookId: Int,
    ): Result<BookmarksResponse>

    // The name id is used twice: bookId fills the path and id goes to the query, so (7, 42) gives
    // /client-api/settings/bookmarks/7/delete?id=42.
    @DELETE("/client-api/settings/bookmarks/{id}/delete")
    @RequiresAuthorization
    suspend fun deleteBookmark(
        @Path("id") bookId: Int,
        @Query("id") id: Long,
    ): Result<BookmarksResponse>

    @POST("/client-api/settings/bookmarks/{id}/replace")
    @RequiresAuthorization
    suspend fun replaceBookmarks(
        @Path("id") bookId: Int,
        @Body bookmarks: List<Bookmark>,
    ): Result<BaseResponse>

    // Progresses--------------------------------------------------------------------------------

    @GET("/client-api/settings/progress/{id}")
    @RequiresAuthorization
    suspend fun getProgress(
        @Path("id") id: Int,
    ): Result<ProgressResponse>

    // Batches several ProgressUpdate items in one body; unlike getProgress, no book id appears in
    // the path.
    @POST("/client-api/settings/progress/multi")
    @RequiresAuthorization
    suspend fun postProgressMulti(
        @Body progress: List<ProgressUpdate>,
    ): Result<BaseResponse>

    @GET("/client-api/settings/progress/all")
    @RequiresAuthorization
    suspend fun getAllProgress(): Result<ProgressesResponse>

    // Genres--------------------------------------------------------------------------------

    @GET("/client-api/genres")
    suspend fun getGenres(
        @Query("product_type") productType: String?,
        @Query("p") page: Int,
        @Query("l") limit: Int,
    ): Result<GenreResponse>

    @GET("/client-api/genres/{id}/collections")
    suspend fun getGenreCollections(
        @Path("id") id: Int,
        @Query("product_type") productType: String?,
        @Query("p") page: Int,
        @Query("l") limit: Int,
    ): Result<CollectionsResponse>

    // Builds exactly the same request as getGenreCollections, with the same path, query names and
    // parameter order.
    @GET("/client-api/genres/{id}/collections")
    suspend fun getGenreCollectionsPage(
        @Path("id") id: Int,
        @Query("product_type") productType: String?,
        @Query("p") page: Int,
        @Query("l") limit: Int,
    ): Result<CollectionsResponse>

    // Differs from getGenrePopularBooks only in the last path segment, now versus popular.
    @GET("/client-api/genres/{id}/books/chart/now")
    suspend fun getGenreNewBooks(
        @Path("id") id: Int,
        @Query("product_type") productType: String?,
        @Query("p") page: Int,
        @Query("l") limit: Int,
    ): Result<BooksResponse2>

    @GET("/client-api/genres/{id}/books/chart/popular")
    suspend fun getGenrePopularBooks(
        @Path("id") id: Int,
        @Query("product_type") productType: String?,
        @Query("p") page: Int,
        @Query("l") limit: Int,
    ): Result<BooksResponse2>

    @GET("/client-api/genres/{id}/subgenres")
    suspend fun getSubgenres(
        @Path("id") id: Int,
        @Query("product_type") productType: String?,
        @Query("p") page: Int,
        @Query("l") limit: Int,
    ): Result<GenreResponse>

    // Search--------------------------------------------------------------------------------

    @GET("/client-api/search/author/prefix")
    suspend fun searchAuthorsPrefix(
        @Query("search_string") searchString: String,
    ): Result<AuthorsResponse>

    // product_type is fixed to any inside the URL, so the method takes no product type, and
    // search_string is appended after it.
    @GET("/client-api/search/author?product_type=any")
    suspend fun searchAuthors(
        @Query("search_string") searchString: String,
    ): Result<AuthorsResponse>

    // The search string is percent-encoded as a query value, so spaces and reserved characters are
    // escaped.
    @GET("/client-api/search/book/prefix")
    suspend fun searchBooksPrefix(
        @Query("search_string") searchString: String,
        @Query("product_type") productType: String?,
    ): Result<BooksResponse2>

    @GET("/client-api/search/book")
    suspend fun searchBooks(
        @Query("search_string") searchString: String,
        @Query("product_type") productType: String?,
    ): Result<BooksResponse2>

    // Same fixed product_type=any as searchAuthors, and the results also parse as AuthorsResponse.
    @GET("/client-api/search/reader?product_type=any")
    suspend fun searchReaders(
        @Query("search_string") searchString: String,
    ): Result<AuthorsResponse>

    // This prefix variant sends no product_type at all, unlike searchReaders.
    @GET("/client-api/search/reader/prefix")
    suspend fun searchReadersPrefix(
        @Query("search_string") searchString: String,
    ): Result<AuthorsResponse>

    // InApp Billing--------------------------------------------------------------------------------

    @Keep
    class BuySubscriptionRequest(
        val data: String,
        val signature: String,
    )

    // The timeout values travel as plain request headers, and OkHttp does not read these names
    // itself, so they only take effect if an interceptor in the client handles them. The body is a
    // list of data and signature pairs.
    @POST("/client-api/auth/playInAppLogin")
    @Headers("CONNECT_TIMEOUT:5000", "READ_TIMEOUT:60000", "WRITE_TIMEOUT:60000")
    suspend fun playInAppLogin(@Body purchaseData: List<BuySubscriptionRequest>): Result<LoginCredentials>

    // Same timeout headers and body shape as playInAppLogin, but it answers with a
    // SubscriptionStatusResponse instead of credentials.
    @POST("/client-api/inapp/sync/play")
    @Headers("CONNECT_TIMEOUT:5000", "READ_TIMEOUT:60000", "WRITE_TIMEOUT:60000")
    @RequiresAuthorization
    suspend fun syncInAppPurchases(@Body requests: List<BuySubscriptionRequest>): Result<SubscriptionStatusResponse>

    // Stats------------------------------------------------------------------------------------

    @Keep
    class StatsRecord(
        val product_id: Long,
        val duration: Long,
        val stream: Boolean,
    )

    // Ad stats and duration stats share the StatsRecord shape and differ only in endpoint. Each
    // record holds a product id, a duration and a stream flag.
    @POST("/client-api/ad/stat/bulk")
    @RequiresAuthorization
    suspend fun postAdStats(@Body records: List<StatsRecord>): Result<BaseResponse>

    @POST("/client-api/stat/writeDuration/bulk")
    @RequiresAuthorization
    suspend fun postDurationStats(@Body records: List<StatsRecord>): Result<BaseResponse>

    // Auth--------------------------------------------------------------------------------

    @POST("/client-api/auth/createNewUser")
    suspend fun createNewUser(
        @Body user: String,
        @Query("reason") reason: String,
        @Query("source") source: String?,
    ): Result<LoginCredentials>

    // Form-encoded: externalToken goes in the body as a field while reason stays in the query
    // string. Retrofit rejects a form-encoded method that has no field.
    @FormUrlEncoded
    @POST("/client-api/auth/externalToken")
    suspend fun loginWithExternalToken(
        @Field("externalToken") externalToken: String,
        @Query("reason") reason: String,
    ): Result<LoginCredentials>

    // An absolute URL replaces the base URL entirely, so this call goes to a different host than
    // the relative client-api paths.
    @POST("https://app.example/api/challengeAuth/newChallenge")
    suspend fun newChallenge(
        @Body body: UserProfile2,
    ): Result<AuthResponse>

    // Also absolute, and code is percent-encoded into the final segment.
    @GET("https://app.example/api/challengeAuth/info/{code}")
    suspend fun getChallengeInfo(
        @Path("code") code: String,
    ): Result<AuthResponse>

    // Settings--------------------------------------------------------------------------------

    @GET("/client-api/settings")
    @RequiresAuthorization
    suspend fun getSettings(): Result<UserProfileResponse>

    // Posts only the nested Settings object but gets back the whole UserProfileResponse, as
    // getSettings does.
    @POST("/client-api/settings")
    @RequiresAuthorization
    suspend fun updateSettings(@Body settings: UserProfileResponse.Settings): Result<UserProfileResponse>

    // A null source leaves out the query, so the request is a bare
    // /client-api/subscription/status.
    @GET("/client-api/subscription/status")
    @RequiresAuthorization
    suspend fun getSubscriptionStatus(
        @Query("source") source: String?,
    ): Result<SubscriptionStatusResponse>

    // The only call in the settings group that is not tagged RequiresAuthorization.
    @GET("/client-api/subscription/list")
    suspend fun getSubscriptionList(): Result<SubscriptionsResponse>

    @POST("/client-api/experiment/markAccount")
    @RequiresAuthorization
    suspend fun markExperimentAccount(@Body experiment: Experiment): Result<BaseResponse>

    // Offers--------------------------------------------------------------------------------

    @GET("/client-api/offers/list")
    @RequiresAuthorization
    suspend fun getOffersList(): Result<OfferList>

    // Marks the book by id and returns the refreshed OfferList, the same type that getOffersList
    // returns.
    @POST("/client-api/offers/bookCompleted/{id}")
    @RequiresAuthorization
    suspend fun markOfferBookCompleted(@Path("id") bookId: Int): Result<OfferList>

    // Version--------------------------------------------------------------------------------

    @GET("https://cdru.app.example/reader-bundle/version.json")
    suspend fun getBundleVersion(): Result<VersionInfo>

    // Feedback with file upload--------------------------------------------------------------------------------

    @POST("/client-api/feedback/post")
    @Multipart
    suspend fun postFeedback(
        @Part email: MultipartBody.Part,
        @Part message: MultipartBody.Part,
        @Part receipt: MultipartBody.Part?,
        @Part details: MultipartBody.Part?,
    ): Result<BaseResponse>

    // An absolute telemetry URL with the event part and an optional image part.
    @POST("https://telemetry.api.app.example/api/eventWithImage")
    @Multipart
    suspend fun postEventWithImage(
        @Part eventPart: MultipartBody.Part,
        @Part imagePart: MultipartBody.Part?,
    ): Result<BaseResponse>

    // FCM--------------------------------------------------------------------------------

    @POST("/client-api/device/register")
    @FormUrlEncoded
    suspend fun registerDevice(
        @Field("token") token: String,
        @Field("oldToken") oldToken: String?,
        @Field("version") version: String,
    ): Result<BaseResponse>

    // Form-encoded like registerDevice, where a null oldToken field is left out, but this one is
    // tagged RequiresAuthorization. The Long id is sent as decimal text in pushId.
    @POST("/client-api/push/track")
    @RequiresAuthorization
    @FormUrlEncoded
    suspend fun trackPush(
        @Field("token") token: String,
        @Field("pushId") id: Long,
    ): Result<BaseResponse>

    // Ad------------------------------------------------------------------------------------

    @GET("/client-api/ad/token")
    @RequiresAuthorization
    suspend fun getAdToken(): Result<BaseResponse>

    // The AdRecord model comes from AdsManager and is serialized directly as the body.
    @POST("/client-api/ad/track")
    @RequiresAuthorization
    suspend fun sendAdRecord(@Body record: AdsManager.AdRecord): Result<BaseResponse>

    // Returns a TokenResponse, unlike getAdToken, which takes no book id and parses into
    // BaseResponse.
    @GET("/client-api/requestUrl/streamEbook/{id}/getAdToken")
    @RequiresAuthorization
    suspend fun getEbookAdToken(@Path("id") id: Int): Result<TokenResponse>

    // Contraflow---------------------------------------------------------------------------

    @GET("/client-api/firebase-contraflow/events")
    @RequiresAuthorization
    suspend fun getContraflowEvents(): Result<EventsResponse>

    // A PUT without @Body, so Retrofit sends an empty body. The position travels only in the
    // query, so 120 gives ...position?position=120.
    @PUT("/client-api/firebase-contraflow/position")
    @RequiresAuthorization
    suspend fun updateContraflowPosition(@Query("position") position: Long): Result<BaseResponse>

    // Sales---------------------------------------------------------------------------

    @GET("/client-api/sales/completed")
    @RequiresAuthorization
    suspend fun getCompletedSales(@Query("product_type") productType: String?): Result<SalesResponse>

    // Config---------------------------------------------------------------------------

    @GET("/client-api/config/adModel")
    suspend fun getConfig(): Result<AdModelConfig>
}
