/*
 * Stand-in for the Triton Digital radio streaming SDK (not served by any registry). It plays no
 * sound: it takes the station settings (broadcaster, name, mount) or a stream URL, reports the
 * states that a player passes through (connecting, playing, stopped, released, or an error when
 * it has nothing to play) and, once a station plays, a cue point from the stream.
 */
package com.tritondigital.player;

import android.content.Context;
import android.os.Bundle;

public class TritonPlayer {

    public static final String SETTINGS_STATION_BROADCASTER = "station_broadcaster";
    public static final String SETTINGS_STATION_NAME = "station_name";
    public static final String SETTINGS_STATION_MOUNT = "station_mount";
    public static final String SETTINGS_STREAM_URL = "stream_url";

    public static final int STATE_CONNECTING = 201;
    public static final int STATE_PLAYING = 203;
    public static final int STATE_STOPPED = 205;
    public static final int STATE_RELEASED = 206;
    public static final int STATE_ERROR = 208;

    public interface OnStateChangedListener {
        void onStateChanged(TritonPlayer player, int state);
    }

    public interface OnCuePointReceivedListener {
        void onCuePointReceived(TritonPlayer player, Bundle cuePoint);
    }

    private final Bundle settings;
    private int state = STATE_STOPPED;
    private OnStateChangedListener stateListener;
    private OnCuePointReceivedListener cuePointListener;

    public TritonPlayer(Context context, Bundle settings) {
        this.settings = settings;
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        stateListener = listener;
    }

    public void setOnCuePointReceivedListener(OnCuePointReceivedListener listener) {
        cuePointListener = listener;
    }

    public void play() {
        if (state == STATE_PLAYING || state == STATE_RELEASED) {
            return;
        }
        String mount = settings.getString(SETTINGS_STATION_MOUNT);
        if (mount == null && settings.getString(SETTINGS_STREAM_URL) == null) {
            setState(STATE_ERROR);
            return;
        }
        setState(STATE_CONNECTING);
        setState(STATE_PLAYING);
        if (mount != null && cuePointListener != null) {
            cuePointListener.onCuePointReceived(this, new Bundle());
        }
    }

    public void stop() {
        if (state == STATE_PLAYING || state == STATE_CONNECTING) {
            setState(STATE_STOPPED);
        }
    }

    public void release() {
        stop();
        setState(STATE_RELEASED);
    }

    private void setState(int newState) {
        state = newState;
        if (stateListener != null) {
            stateListener.onStateChanged(this, newState);
        }
    }
}
