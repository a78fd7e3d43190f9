/*
 * Compact player view that shows a track's artwork, title and artist, and switches between a
 * loading spinner and a play/stop button. Every child lookup goes through findCachedViewById,
 * which fills a lazily created id-to-view map on first use. showLoading hides the button behind
 * the spinner, and only setPlaying(true) reverses that. setPlaying(false) swaps the icon alone and
 * leaves visibility as it was.
 */
package com.valraro.qdance.ui.main;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.HashMap;

import com.valraro.qdance.R;

public final class MainMiniPlayer extends ConstraintLayout {
	private HashMap viewCache;

	public MainMiniPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		// Runs after the superclass applied the attributes, so it overrides any visibility set in
		// the layout.
		this.setVisibility(View.VISIBLE);
	}

	public MainMiniPlayer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MainMiniPlayer(Context context) {
		this(context, null, 0);
	}
	
	public final void showLoading() {
		ImageView main_mini_player_play = (ImageView)this.findCachedViewById(R.id.main_mini_player_play);
		main_mini_player_play.setVisibility(View.GONE);
		ProgressBar main_mini_player_spinner = (ProgressBar)this.findCachedViewById(R.id.main_mini_player_spinner);
		main_mini_player_spinner.setVisibility(View.VISIBLE);
	}
	
	public final void setTrackInfo(String track, String artist, Object artwork) {
		// Glide ties the request to this view; artwork is an Object, so any model Glide accepts
		// can be passed, and it is center-cropped into the artwork image.
		Glide.with(this)
			.load(artwork)
			.apply(RequestOptions.centerCropTransform())
			.into((ImageView)this.findCachedViewById(R.id.main_mini_player_artwork));
		TextView main_mini_player_track = (TextView)this.findCachedViewById(R.id.main_mini_player_track);
		main_mini_player_track.setText(track);
		TextView main_mini_player_artist = (TextView)this.findCachedViewById(R.id.main_mini_player_artist);
		main_mini_player_artist.setText(artist);
	}

	// Looks views up once and caches them by id.
	public View findCachedViewById(int id) {
		// The map is created on the first lookup, so it costs nothing until a view is needed.
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}
		View view = (View)this.viewCache.get(id);
		// The int id is boxed as the map key. An id absent from the layout stores null, so it is
		// searched again on every later call.
		if (view == null) {
			view = this.findViewById(id);
			this.viewCache.put(id, view);
		}
		return view;
	}

	
	public final void setPlaying(boolean playing) {
		// Playing shows the stop icon and brings the button back over the spinner; not playing
		// only sets the play icon.
		if (playing) {
			((ImageView)this.findCachedViewById(R.id.main_mini_player_play)).setImageResource(R.drawable.ic_stop_miniplayer);
			ImageView main_mini_player_play = (ImageView)this.findCachedViewById(R.id.main_mini_player_play);
			main_mini_player_play.setVisibility(View.VISIBLE);
			ProgressBar main_mini_player_spinner = (ProgressBar)this.findCachedViewById(R.id.main_mini_player_spinner);
			main_mini_player_spinner.setVisibility(View.GONE);
		} else {
			((ImageView)this.findCachedViewById(R.id.main_mini_player_play)).setImageResource(R.drawable.ic_play_miniplayer);
		}
	}
	
}
