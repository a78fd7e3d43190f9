/*
 * Handles the signed-in user across three back ends: the Gigya SDK for sign-in, tokens and
 * comments, the content API for calls that carry the user's bearer token, and Play billing for
 * purchases. The signed-in state lives in UserPii, which login() fills. Calls that need a token
 * first ask Gigya for one and then call the API. A purchase runs the billing flow and then
 * registers its purchase token with the content API.
 */
package com.valraro.qdance.data.repository

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.BillingClient
import com.gigya.socialize.GSObject
import com.gigya.socialize.GSResponse
import com.gigya.socialize.android.GSAPI
import com.gigya.socialize.android.GSResponseListener
import com.valraro.qdance.data.components.net.ContentApi
import com.valraro.qdance.data.entity.mapper.GigyaMapper
import com.valraro.qdance.data.entity.mapper.PreRegistrationEntityMapper
import com.valraro.qdance.data.entity.mapper.SocialEntityMapper
import com.valraro.qdance.data.entity.mapper.SubscriptionEntityMapper
import com.valraro.qdance.data.entity.mapper.UserMapper
import com.valraro.qdance.data.user.UserPii
import com.valraro.qdance.domain.pojo.Comment
import com.valraro.qdance.domain.pojo.Comments
import com.valraro.qdance.domain.pojo.RegisterPurchase
import com.valraro.qdance.domain.pojo.SocialRatings
import com.valraro.qdance.domain.pojo.Subscription
import com.valraro.qdance.domain.pojo.User
import com.valraro.qdance.domain.pojo.event.PreRegistration
import com.valraro.qdance.domain.pojo.event.PreRegistrationStatus
import com.valraro.qdance.domain.pojo.social.CommentsInput
import com.valraro.qdance.domain.pojo.social.SocialRating
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Singleton

/**
 * The signed-in user: sign-in and comments through Gigya, the user's ratings, pre-registrations
 * and purchases through the content API with the user's token, subscriptions through Play billing.
 */
@Singleton
class UserRepository @Inject constructor(
    private val api: ContentApi,
    private val userPii: UserPii,
    context: Context
) {

    /**
     * Created once with the repository and used by both isPaid and purchase.
     */
    private val billing = BillingClient.newInstance(context)

    /**
     * Wraps the SDK callback in a Single that succeeds with the response the listener receives;
     * nothing is sent until subscription, and each subscription sends its own request.
     */
    private fun gigya(method: String, params: GSObject = GSObject()): Single<GSResponse> = Single.create { emitter ->
        GSAPI.getInstance().sendRequest(method, params, GSResponseListener { _, response, _ -> emitter.onSuccess(response) }, null)
    }

    fun isLoggedIn(): Boolean = userPii.isAvailable()

    fun user(): User? = userPii.user?.let { UserMapper.INSTANCE.transform(it) }

    /**
     * The user entity is stored in UserPii before it is mapped for the caller, so isLoggedIn turns
     * true as soon as this succeeds.
     */
    fun login(): Single<User> = gigya("accounts.login")
        .map { GigyaMapper.transformUserInfo(it) }
        .doOnSuccess { userPii.user = it }
        .map { UserMapper.INSTANCE.transform(it) }

    /**
     * A new token is requested on each call and prefixed for the Authorization header, so a token
     * abc becomes "Bearer abc".
     */
    private fun token(): Single<String> = gigya("accounts.getJWT")
        .map { "Bearer " + GigyaMapper.transformUserToken(it) }

    /**
     * The token of a signed-in user, or nothing for a guest, for calls that serve both.
     */
    fun authorization(): Single<String> = if (isLoggedIn()) token() else Single.just("")

    /**
     * Reading comments needs no token, and the stream id goes in as streamID.
     */
    fun comments(streamId: String): Single<Comments> = gigya("comments.getComments", GSObject().apply { put("streamID", streamId) })
        .map { GigyaMapper.transformComments(it) }

    fun postComment(input: CommentsInput): Single<Comment> = gigya("comments.postComment", GSObject().apply {
        put("streamID", input.streamId)
        put("commentText", input.comment)
    }).map { GigyaMapper.transformComment(it) }

    /**
     * The token comes first, then the API call that uses it; subscribeOn covers the whole chain,
     * so the Gigya request also starts on the io scheduler.
     */
    fun ratings(): Single<SocialRatings> = token()
        .flatMap { api.ratings(it) }
        .map { SocialEntityMapper.INSTANCE.transform(it) }
        .subscribeOn(Schedulers.io())

    fun rate(rating: SocialRating): Completable = token()
        .flatMapCompletable { api.rate(it, rating) }
        .subscribeOn(Schedulers.io())

    fun preRegistrationStatus(slug: String): Single<PreRegistrationStatus> = token()
        .flatMap { api.preRegistrations(it, slug) }
        .map { PreRegistrationEntityMapper.INSTANCE.transform(it) }
        .subscribeOn(Schedulers.io())

    fun preRegister(preRegistration: PreRegistration): Completable = token()
        .flatMapCompletable { api.preRegister(it, preRegistration) }
        .subscribeOn(Schedulers.io())

    fun subscriptions(): Single<List<Subscription>> = api.subscriptions()
        .map { SubscriptionEntityMapper.INSTANCE.transform(it) }
        .subscribeOn(Schedulers.io())

    /**
     * True while the store holds a purchase of a subscription.
     */
    fun isPaid(): Boolean = billing.queryPurchases().isNotEmpty()

    /**
     * Buys the subscription through Play billing and registers the purchase with the content API.
     */
    fun purchase(activity: Activity, subscription: Subscription): Completable = Single.create<String> { emitter ->
        billing.launchBillingFlow(activity, subscription.subscriptionSku) { responseCode, purchases ->
            val purchase = purchases.firstOrNull()
            // Only an OK code with at least one purchase succeeds, and only the first purchase's
            // token is kept; any other outcome fails with the code in the message.
            if (responseCode == BillingClient.OK && purchase != null) {
                emitter.onSuccess(purchase.purchaseToken)
            } else {
                emitter.onError(IllegalStateException("billing response $responseCode"))
            }
        }
    }.flatMapCompletable { purchaseToken ->
        token().flatMapCompletable {
            // Registration asks for a new user token, and only this inner part moves to the io
            // scheduler, after billing has reported back.
            api.registerPurchase(it, RegisterPurchase(subscription.contentfulId, subscription.subscriptionSku, purchaseToken, subscription.type))
        }.subscribeOn(Schedulers.io())
    }
}
