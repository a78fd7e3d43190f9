/*
 * Loads the app's content from ContentApi and maps each response into the domain and UI types that
 * the screens use. The init response is fetched once and cached together with its navigation
 * entries. Calls that need base URLs or the vmap setting first go through config(), which reuses
 * that cache or fetches it. Every call subscribes on the io scheduler, so results arrive off the
 * main thread, and event detail pages also get the config's campaign banner placed after their
 * first item.
 */
package com.valraro.qdance.data.repository

import android.content.Context
import com.valraro.qdance.data.components.net.ContentApi
import com.valraro.qdance.data.entity.EventDetailEntity
import com.valraro.qdance.data.entity.init.mapper.InitEntityMapper
import com.valraro.qdance.data.entity.home.mapper.ArticleEntityMapper
import com.valraro.qdance.data.entity.home.mapper.EventEntityMapper
import com.valraro.qdance.data.entity.home.mapper.FaqEntityMapper
import com.valraro.qdance.data.entity.home.mapper.HomeFeedEntityMapper
import com.valraro.qdance.data.entity.home.mapper.ShowsEntityMapper
import com.valraro.qdance.data.entity.home.mapper.VideoEntityMapper
import com.valraro.qdance.data.entity.mapper.BannerEntityMapper
import com.valraro.qdance.data.entity.mapper.SocialCommentsEntityMapper
import com.valraro.qdance.data.entity.mapper.ResponseEntityMapper
import com.valraro.qdance.data.entity.mapper.TrackDataMapper
import com.valraro.qdance.data.entity.mapper.VideoUrlEntityMapper
import com.valraro.qdance.data.entity.timetable.mapper.TimetableEntityMapper
import com.valraro.qdance.data.entity.init.NavigationEntity
import com.valraro.qdance.data.language.LanguageController
import com.valraro.qdance.domain.pojo.FaqInfo
import com.valraro.qdance.domain.pojo.TrackData
import com.valraro.qdance.domain.pojo.VideoUrl
import com.valraro.qdance.domain.pojo.home.HomeFeedData
import com.valraro.qdance.domain.pojo.init.AppConfig
import com.valraro.qdance.domain.pojo.init.Init
import com.valraro.qdance.domain.pojo.init.Locale
import com.valraro.qdance.domain.pojo.request.HeartBeat
import com.valraro.qdance.domain.pojo.social.SocialComments
import com.valraro.qdance.domain.pojo.timetable.Timetable
import com.valraro.qdance.domain.pojo.uicomponent.ArticleComponent
import com.valraro.qdance.domain.pojo.uicomponent.BannerComponent
import com.valraro.qdance.domain.pojo.uicomponent.EventDetailComponent
import com.valraro.qdance.domain.pojo.uicomponent.ShowComponent
import com.valraro.qdance.domain.pojo.uicomponent.UIComponent
import com.valraro.qdance.domain.pojo.uicomponent.VideoComponent
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The content of the app, read from the content API through the mappers. The init config is kept
 * once loaded, since every later call needs parts of it.
 */
@Singleton
class ContentRepository @Inject constructor(
    private val api: ContentApi,
    private val context: Context,
    private val languageController: LanguageController
) {

    /**
     * Set only by a successful init() and null until then; nothing here clears it.
     */
    private var init: Init? = null
    /**
     * Copied from the init response, with an absent list turned into an empty one; it can be read
     * from outside, but only init() writes it.
     */
    var navigation: List<NavigationEntity> = emptyList()
        private set

    /**
     * Navigation is set before mapping, so a failing mapper still leaves the new navigation while
     * init keeps its old value. Each subscription sends a new request, and config() calls this
     * only while no result is cached.
     */
    fun init(): Single<Init> = api.init()
        .map { entity ->
            navigation = entity.navigation.orEmpty()
            InitEntityMapper.INSTANCE.transform(entity).also { init = it }
        }
        .subscribeOn(Schedulers.io())

    /**
     * The init config loaded earlier, or loaded now.
     */
    fun config(): Single<AppConfig> = (init?.let { Single.just(it) } ?: init()).map { it.config }

    /**
     * Empty until init() has succeeded; unlike config(), it never starts a request.
     */
    fun webBaseUrl(): String = init?.config?.webBaseUrl.orEmpty()

    /**
     * The fetched texts go to LanguageController and the value is dropped, so subscribers learn
     * only of success or failure.
     */
    fun loadLanguage(locale: Locale): Completable = api.language(locale.languageFile)
        .doOnSuccess { languageController.setStrings(it) }
        .ignoreElement()
        .subscribeOn(Schedulers.io())

    /**
     * The config comes first, so a failed init fails this call before the feed is ever requested.
     */
    fun home(): Single<HomeFeedData> = config().flatMap { config ->
        api.home().map {
            HomeFeedEntityMapper.INSTANCE.transform(it, languageController, config.vmap, context.resources,
                config.webBaseUrl, config.webNewsUrl)
        }
    }.subscribeOn(Schedulers.io())

    fun news(): Single<List<ArticleComponent>> = config().flatMap { config ->
        api.articles().map { ArticleEntityMapper.INSTANCE.transform(it, context.resources, config.webNewsUrl) }
    }.subscribeOn(Schedulers.io())

    fun article(id: String): Single<ArticleComponent> = config().flatMap { config ->
        api.article(id).map { ArticleEntityMapper.INSTANCE.transform(it, context.resources, config.webNewsUrl) }
    }.subscribeOn(Schedulers.io())

    fun videos(): Single<List<VideoComponent>> = config().flatMap { config ->
        api.videos().map { VideoEntityMapper.transform(it, config.vmap) }
    }.subscribeOn(Schedulers.io())

    fun video(id: String): Single<VideoComponent> = config().flatMap { config ->
        api.video(id).map { VideoEntityMapper.transformModule(it, config.vmap) }
    }.subscribeOn(Schedulers.io())

    /**
     * Needs no config, since the playback URL and the token both come from the caller.
     */
    fun videoUrl(apiPlaybackUrl: String, authorization: String): Single<VideoUrl> = api.videoUrl(apiPlaybackUrl, authorization)
        .map { VideoUrlEntityMapper.INSTANCE.transform(it) }
        .subscribeOn(Schedulers.io())

    /**
     * Shows need no config and go straight from the API to the mapper.
     */
    fun shows(): Single<List<ShowComponent>> = api.shows()
        .map { ShowsEntityMapper.INSTANCE.transform(it) }
        .subscribeOn(Schedulers.io())

    fun events(): Single<List<UIComponent>> = config().flatMap { config ->
        api.events().map { EventEntityMapper.INSTANCE.transform(it, config.webBaseUrl) }
    }.subscribeOn(Schedulers.io())

    fun event(slug: String): Single<EventDetailComponent> = eventDetail(api.event(slug))

    fun eventById(id: String): Single<EventDetailComponent> = eventDetail(api.eventById(id))

    /**
     * After mapping, the banner is put in as the second item: items [A, B, C] become [A, Banner,
     * B, C], and an empty list becomes [Banner]. With no banner, the detail passes through
     * unchanged.
     */
    private fun eventDetail(call: Single<EventDetailEntity>) = config().flatMap { config ->
        call.map {
            EventEntityMapper.INSTANCE.transformDetail(it, languageController, config.vmap, context.resources,
                config.webBaseUrl, config.webNewsUrl)
        }.flatMap { detail ->
            banner(config.bannerJsonUrl).map { detail.copy(items = detail.items.take(1) + BannerComponent(it) + detail.items.drop(1)) }
                .toSingle(detail)
        }
    }.subscribeOn(Schedulers.io())

    /**
     * The campaign banner that the config names, while it runs. A failed fetch gives none.
     */
    private fun banner(url: String?) = if (url == null) Maybe.empty() else api.banner(url)
        .flatMapMaybe { Maybe.fromCallable { BannerEntityMapper.INSTANCE.transform(it).orElse(null) } }
        .onErrorComplete()

    /**
     * The page of a navigation entry: its questions and answers.
     */
    fun screen(url: String): Single<FaqInfo> = api.screen(url)
        .map { FaqEntityMapper.INSTANCE.transform("", it) }
        .subscribeOn(Schedulers.io())

    fun timetable(timetableUrl: String): Single<Timetable> = api.timetable(timetableUrl)
        .map { TimetableEntityMapper.INSTANCE.transform(it) }
        .subscribeOn(Schedulers.io())

    fun nowPlaying(): Single<TrackData> = api.nowPlaying()
        .map { TrackDataMapper.INSTANCE.transform(it) }
        .subscribeOn(Schedulers.io())

    /**
     * The ids are joined with commas, so ["a", "b"] is sent as a,b, and the response wrapper is
     * unwrapped before the counts are mapped.
     */
    fun socialCounts(ids: List<String>): Single<List<SocialComments>> = api.socialCounts(ids.joinToString(","))
        .map { SocialCommentsEntityMapper.INSTANCE.transform(ResponseEntityMapper.INSTANCE.transform(it)) }
        .subscribeOn(Schedulers.io())

    /**
     * Sends the slug and the id together as one HeartBeat body, and the result only signals
     * completion.
     */
    fun heartbeat(slug: String, contentfulId: String): Completable = api.heartbeat(HeartBeat(slug, contentfulId))
        .subscribeOn(Schedulers.io())
}
