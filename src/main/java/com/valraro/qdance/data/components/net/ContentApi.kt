/*
 * Describes the content endpoints for Retrofit, which NetworkModule turns into an implementation
 * against the configured base URL. Each call returns an RxJava Single with the parsed body, or a
 * Completable where only success matters, and nothing is sent until it is subscribed. Methods with
 * @Url take an address from elsewhere, such as the init config or the locale, in place of a path
 * under the base URL. ContentRepository and UserRepository make these calls, and UserRepository
 * supplies the token header.
 */
package com.valraro.qdance.data.components.net

import com.valraro.qdance.data.entity.BannerEntity
import com.valraro.qdance.data.entity.EventDetailEntity
import com.valraro.qdance.data.entity.FaqEntity
import com.valraro.qdance.data.entity.NowPlayingEntity
import com.valraro.qdance.data.entity.PreRegistrationEntity
import com.valraro.qdance.data.entity.ResponseEntity
import com.valraro.qdance.data.entity.ShowEntity
import com.valraro.qdance.data.entity.SocialCommentsEntity
import com.valraro.qdance.data.entity.SocialRatingsEntity
import com.valraro.qdance.data.entity.SubscriptionEntity
import com.valraro.qdance.data.entity.VideoModuleEntity
import com.valraro.qdance.data.entity.VideoUrlEntity
import com.valraro.qdance.data.entity.home.ArticleEntity
import com.valraro.qdance.data.entity.home.EventEntity
import com.valraro.qdance.data.entity.home.HomeFeedEntity
import com.valraro.qdance.data.entity.home.VideoEntity
import com.valraro.qdance.data.entity.init.InitEntity
import com.valraro.qdance.data.entity.timetable.TimetableEntity
import com.valraro.qdance.domain.pojo.RegisterPurchase
import com.valraro.qdance.domain.pojo.event.PreRegistration
import com.valraro.qdance.domain.pojo.request.HeartBeat
import com.valraro.qdance.domain.pojo.social.SocialRating
import io.reactivex.Completable
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The content API. Calls about the signed-in user carry the user's token.
 */
interface ContentApi {

    @GET("init")
    fun init(): Single<InitEntity>

    @GET
    fun language(@Url languageFile: String): Single<Map<String, String>>

    @GET("home")
    fun home(): Single<HomeFeedEntity>

    @GET("articles")
    fun articles(): Single<List<ArticleEntity>>

    @GET("articles/{id}")
    fun article(@Path("id") id: String): Single<ArticleEntity>

    @GET("videos")
    fun videos(): Single<List<VideoEntity>>

    @GET("videos/{id}")
    fun video(@Path("id") id: String): Single<VideoModuleEntity>

    @GET
    fun videoUrl(@Url apiPlaybackUrl: String, @Header(AUTHORIZATION) token: String?): Single<VideoUrlEntity>

    @GET("shows")
    fun shows(): Single<List<ShowEntity>>

    @GET("events")
    fun events(): Single<List<EventEntity>>

    @GET("events/{slug}")
    fun event(@Path("slug") slug: String): Single<EventDetailEntity>

    @GET("events/id/{id}")
    fun eventById(@Path("id") id: String): Single<EventDetailEntity>

    @GET
    fun banner(@Url bannerJsonUrl: String): Single<BannerEntity>

    @GET
    fun screen(@Url url: String): Single<List<FaqEntity>>

    @GET
    fun timetable(@Url timetableUrl: String): Single<TimetableEntity>

    @GET("nowplaying")
    fun nowPlaying(): Single<NowPlayingEntity>

    @GET("social/counts")
    fun socialCounts(@Query("ids") ids: String): Single<ResponseEntity<List<SocialCommentsEntity>>>

    @GET("social/ratings")
    fun ratings(@Header(AUTHORIZATION) token: String): Single<SocialRatingsEntity>

    @POST("social/ratings")
    fun rate(@Header(AUTHORIZATION) token: String, @Body rating: SocialRating): Completable

    @POST("heartbeat")
    fun heartbeat(@Body heartBeat: HeartBeat): Completable

    @GET("preregistrations/{slug}")
    fun preRegistrations(@Header(AUTHORIZATION) token: String, @Path("slug") slug: String): Single<List<PreRegistrationEntity>>

    @POST("preregistrations")
    fun preRegister(@Header(AUTHORIZATION) token: String, @Body preRegistration: PreRegistration): Completable

    @GET("subscriptions")
    fun subscriptions(): Single<List<SubscriptionEntity>>

    @POST("purchases")
    fun registerPurchase(@Header(AUTHORIZATION) token: String, @Body purchase: RegisterPurchase): Completable

    companion object {
        const val AUTHORIZATION = "Authorization"
    }
}
