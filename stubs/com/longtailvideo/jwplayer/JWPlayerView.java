/*
 * Stand-in for the JW Player SDK's player view (not served by any registry). It renders nothing:
 * it keeps the PlayerConfig it was set up with, records play and stop, and reports them to the
 * analytics listener as the player states ready and idle.
 */
package com.longtailvideo.jwplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.longtailvideo.jwplayer.configuration.PlayerConfig;

public class JWPlayerView extends FrameLayout {

    private PlayerConfig config;
    private AnalyticsListener analyticsListener;
    private boolean playing;

    public JWPlayerView(Context context) {
        super(context);
    }

    /** An autostart begins on the main thread's next turn, as the real player begins once set up. */
    public void setup(PlayerConfig config) {
        this.config = config;
        if (config.getAutostart()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    play();
                }
            });
        }
    }

    @SuppressWarnings("deprecation")
    public void play() {
        if (config != null && !playing) {
            playing = true;
            if (analyticsListener != null) {
                analyticsListener.onPlayerStateChanged(null, true, Player.STATE_READY);
            }
        }
    }

    @SuppressWarnings("deprecation")
    public void stop() {
        if (playing) {
            playing = false;
            if (analyticsListener != null) {
                analyticsListener.onPlayerStateChanged(null, false, Player.STATE_IDLE);
            }
        }
    }

    public void setAnalyticsListener(AnalyticsListener listener) {
        analyticsListener = listener;
    }

    public void setFullscreen(boolean fullscreen, boolean allowRotation) {
        // Nothing is rendered, so there is no full screen to enter or leave.
    }

    public PlayerConfig getConfig() {
        return config;
    }

    public boolean isPlaying() {
        return playing;
    }
}
