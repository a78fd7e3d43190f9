/*
 * Binds a screen to the radio service and reads its playback state through the binder. Every read
 * returns false or null until onServiceConnected has run, and disconnect unbinds only if the bind
 * succeeded.
 */
package com.valraro.qdance.radio

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

/**
 * A screen's binding to the radio service, and what the service plays.
 */
class RadioConnection : ServiceConnection {

    private var service: RadioService? = null
    private var bound = false

    val isConnected: Boolean
        get() = service != null
    val isPlaying: Boolean
        get() = service?.isPlaying ?: false
    val isLive: Boolean
        get() = service?.isLive ?: false
    val showTitle: String?
        get() = service?.showTitle
    val imageUrl: String?
        get() = service?.imageUrl

    fun connect(context: Context) {
        bound = context.bindService(Intent(context, RadioService::class.java), this, Context.BIND_AUTO_CREATE)
    }

    fun disconnect(context: Context) {
        if (bound) {
            context.unbindService(this)
            bound = false
        }
        // Cleared even when the bind never succeeded, so every read returns false or null after
        // disconnect.
        service = null
    }

    /**
     * Stops the radio, so that other audio can play.
     */
    fun pausePlayback() {
        service?.stop()
    }

    override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
        // A binder of any other type leaves the service null, so isConnected stays false.
        service = (binder as? RadioService.RadioBinder)?.service
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        service = null
    }
}
