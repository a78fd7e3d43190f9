package com.valraro.qdance

import android.net.Uri
import com.gigya.socialize.GSObject
import com.gigya.socialize.android.GSAPI
import com.valraro.qdance.core.di.Injector
import contentapi.ContentApiServer
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.Schedulers
import io.reactivex.schedulers.TestScheduler
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import timber.log.Timber

/**
 * The host's part in a test: the content API stand-in on the port of the app's api_base_url,
 * Rx work on the test's thread with [time] for timers, and a sign-in stand-in without an account.
 */
class HostRule : ExternalResource() {

    val time = TestScheduler()
    lateinit var server: ContentApiServer

    override fun before() {
        RxJavaPlugins.setIoSchedulerHandler { Schedulers.trampoline() }
        RxJavaPlugins.setComputationSchedulerHandler { time }
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        val app = RuntimeEnvironment.getApplication()
        server = ContentApiServer(Uri.parse(app.getString(R.string.api_base_url)).port).start()
        GSAPI.getInstance().setAccount(null)
    }

    override fun after() {
        server.stop()
        RxJavaPlugins.reset()
        RxAndroidPlugins.reset()
        Timber.uprootAll()
    }

    /** What the splash does before the other screens: the init config and the English texts. */
    fun loadLanguage() {
        val content = Injector.getComponent().getContentRepository()
        content.init().flatMapCompletable { init -> content.loadLanguage(init.locales.first { it.language == "en" }) }.blockingAwait()
    }

    /** The rows of [list] once laid out on a tall screen. */
    fun rows(list: androidx.recyclerview.widget.RecyclerView): List<android.view.View> {
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
            android.view.View.MeasureSpec.makeMeasureSpec(20000, android.view.View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 20000)
        return (0 until list.childCount).map { list.getChildAt(it) }
    }

    /** The texts that [view] shows, in layout order. */
    fun texts(view: android.view.View): List<String> = when {
        view.visibility != android.view.View.VISIBLE -> emptyList()
        view is android.widget.TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is android.view.ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun giveAccount() = GSAPI.getInstance().setAccount(GSObject(
        """{"UID":"u-ann","firstName":"Ann","lastName":"Lee","email":"ann@example.org","photoURL":"https://images.example.org/ann.jpg"}"""))
}
