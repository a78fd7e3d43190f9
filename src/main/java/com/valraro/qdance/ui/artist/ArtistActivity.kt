/*
 * Shows one artist handed over in the launching intent. onCreate reads the serialized Artist
 * stored under EXTRA_ARTIST, loads its image into the header with Glide, puts the name in a
 * separate title view and shows the biography as spanned text. The toolbar's up arrow closes the
 * screen.
 */
package com.valraro.qdance.ui.artist

import android.os.Bundle
import android.view.MenuItem
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.valraro.qdance.R
import com.valraro.qdance.domain.pojo.Artist
import com.valraro.qdance.util.toSpanned

class ArtistActivity : AppCompatActivity() {

    companion object {
        const val EXTRA_ARTIST = "extra_artist"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_artist)

        setSupportActionBar(findViewById<Toolbar>(R.id.artist_toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The cast throws if the extra is missing or is not an Artist, so every caller must put
        // one under EXTRA_ARTIST.
        val artist = intent.getSerializableExtra(EXTRA_ARTIST) as Artist

        Glide.with(this)
            .load(artist.imageUrl)
            .apply(RequestOptions.centerCropTransform())
            .into(findViewById<ImageView>(R.id.artist_image))
        // Clearing the activity title keeps the toolbar from drawing a second label over the
        // artist_title view.
        title = null
        findViewById<TextView>(R.id.artist_title).text = artist.name

        val biographyTextView = findViewById<TextView>(R.id.artist_biography)

        // A null bio leaves the biography view empty.
        biographyTextView.text = artist.bio?.toSpanned()

    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home -> finish()
        }

        return super.onOptionsItemSelected(item)
    }
}
