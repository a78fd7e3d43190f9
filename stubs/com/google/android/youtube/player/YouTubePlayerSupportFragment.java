/*
 * Stand-in for the YouTube Android Player API's fragment (not served by any registry). initialize
 * reports success on the main thread's next turn, with a player that renders nothing and records
 * the video it loaded and whether it plays.
 */
package com.google.android.youtube.player;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {

    private final RecordingPlayer player = new RecordingPlayer();

    public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInitializationSuccess(YouTubePlayerSupportFragment.this, player, false);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public RecordingPlayer getPlayer() {
        return player;
    }

    public static class RecordingPlayer implements YouTubePlayer {
        private String videoId;
        private boolean playing;

        @Override public void loadVideo(String videoId) { this.videoId = videoId; }
        @Override public void play() { playing = videoId != null; }
        @Override public void release() { playing = false; }

        public String getVideoId() { return videoId; }
        public boolean isPlaying() { return playing; }
    }
}
