/*
 * Shows two explanations, one for notifications and one for location, taken from the content
 * config. On Continue it asks the system for the matching permissions. Whatever the user answers,
 * the result closes the screen, and a failed config load closes it too.
 */
package com.valraro.qdance.ui.push

import android.Manifest
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.valraro.qdance.R
import com.valraro.qdance.core.di.Injector
import com.valraro.qdance.data.repository.ContentRepository
import com.valraro.qdance.domain.pojo.PermissionInfo
import com.valraro.qdance.domain.pojo.PermissionInformation
import com.valraro.qdance.util.load
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

/**
 * Explains, with the config's popup texts and images, why the app asks for notifications and
 * the location, then asks for both.
 */
class PermissionRequestActivity : AppCompatActivity() {

    @Inject
    lateinit var contentRepository: ContentRepository

    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_permission_request)
        // Injection comes after setContentView and before contentRepository is used.
        Injector.getComponent().inject(this)
        contentRepository.config()
            .map {
                with(it.contentConfig) {
                    // The push texts and image go first and the location ones second, matching the
                    // order in which show reads the two fields.
                    PermissionInformation(PermissionInfo(pushPopupTitle, pushPopupDescription, pushPopupImageUrl),
                        PermissionInfo(locationPopupTitle, locationPopupDescription, locationPopupImageUrl))
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ show(it) }, { finish() })
            .addTo(disposables)
        findViewById<TextView>(R.id.permission_continue).setOnClickListener {
            // Example: on API 33 or newer, both notifications and fine location are requested.
            // Below API 33, notifications need no runtime grant, so only location is requested.
            val permissions = listOfNotNull(
                Manifest.permission.POST_NOTIFICATIONS.takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU },
                Manifest.permission.ACCESS_FINE_LOCATION)
            ActivityCompat.requestPermissions(this, permissions.toTypedArray(), REQUEST_PERMISSIONS)
        }
    }

    private fun show(information: PermissionInformation) {
        bind(information.pushPermissionInfo, R.id.permission_push_title, R.id.permission_push_description, R.id.permission_push_image)
        bind(information.locationPermissionInfo, R.id.permission_location_title, R.id.permission_location_description,
            R.id.permission_location_image)
    }

    /**
     * Fills one section from its info; the three ids pick the title, description and image views.
     */
    private fun bind(info: PermissionInfo, title: Int, description: Int, image: Int) {
        findViewById<TextView>(title).text = info.title
        findViewById<TextView>(description).text = info.description
        findViewById<ImageView>(image).load(info.imageUrl)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Finishes whatever was granted, without checking the request code.
        finish()
    }

    override fun onDestroy() {
        disposables.dispose()
        super.onDestroy()
    }

    private companion object {
        /**
         * The code given to requestPermissions; the result handler does not read it.
         */
        const val REQUEST_PERMISSIONS = 7
    }
}
