package shared.core.base

import android.app.Application
import timber.log.Timber

/**
 * Plants the log tree before anything else runs.
 */
open class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        Timber.plant(Timber.DebugTree())
    }
}
