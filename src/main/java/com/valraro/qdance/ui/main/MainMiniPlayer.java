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
	private HashMap _$_findViewCache;

	/**
	 * Forces itself visible at construction, overriding any visibility set in the layout
	 * attributes.
	 */
	public MainMiniPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		
		this.setVisibility(View.VISIBLE);
	}

	public MainMiniPlayer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MainMiniPlayer(Context context) {
		this(context, (AttributeSet)null, 0);
	}
	
	/**
	 * Swaps the play icon for the spinner. setPlaying(true) swaps them back.
	 */
	public final void showLoading() {
		ImageView main_mini_player_play = (ImageView)this._$_findCachedViewById(R.id.main_mini_player_play);
		main_mini_player_play.setVisibility(View.GONE);
		ProgressBar main_mini_player_spinner = (ProgressBar)this._$_findCachedViewById(R.id.main_mini_player_spinner);
		main_mini_player_spinner.setVisibility(View.VISIBLE);
	}
	
	/**
	 * artwork is an Object, so any model Glide can load fits. The ids must name an ImageView and
	 * two TextViews in the layout, or the casts throw.
	 */
	public final void setTrackInfo(String track, String artist, Object artwork) {
		Glide.with(this)
			.load(artwork)
			.apply(RequestOptions.centerCropTransform())
			.into((ImageView)this._$_findCachedViewById(R.id.main_mini_player_artwork));
		TextView main_mini_player_track = (TextView)this._$_findCachedViewById(R.id.main_mini_player_track);
		main_mini_player_track.setText((CharSequence)track);
		TextView main_mini_player_artist = (TextView)this._$_findCachedViewById(R.id.main_mini_player_artist);
		main_mini_player_artist.setText((CharSequence)artist);
	}

	// Looks views up once and caches them by id.
	public View _$_findCachedViewById(int id) {
		if (this._$_findViewCache == null) {
			this._$_findViewCache = new HashMap();
		}
		// A miss stores null. get then returns null again, so a view that is absent is looked up
		// again on every call.
		View view = (View)this._$_findViewCache.get(id);
		if (view == null) {
			view = this.findViewById(id);
			this._$_findViewCache.put(id, view);
		}
		return view;
	}

	
	/**
	 * false only changes the icon. Play and spinner visibility stay as they were.
	 */
	public final void setPlaying(boolean playing) {
		if (playing) {
			((ImageView)this._$_findCachedViewById(R.id.main_mini_player_play)).setImageResource(R.drawable.ic_stop_miniplayer);
			ImageView main_mini_player_play = (ImageView)this._$_findCachedViewById(R.id.main_mini_player_play);
			main_mini_player_play.setVisibility(View.VISIBLE);
			ProgressBar main_mini_player_spinner = (ProgressBar)this._$_findCachedViewById(R.id.main_mini_player_spinner);
			main_mini_player_spinner.setVisibility(View.GONE);
		} else {
			((ImageView)this._$_findCachedViewById(R.id.main_mini_player_play)).setImageResource(R.drawable.ic_play_miniplayer);
		}
	}
	
}
