/*
 * Stand-in for the JW Player SDK's PlayerConfig (not served by any registry): what to play and
 * how. Controls and stretching are taken and dropped, as nothing is drawn.
 */
package com.longtailvideo.jwplayer.configuration;

import com.longtailvideo.jwplayer.media.ads.VMAPAdvertising;

/**
 * Keeps four settings, filled by Builder or copied by the copy constructor; the other settings
 * have no getters here, and JWPlayerView.setup reads autostart to decide whether to start playing.
 */
public class PlayerConfig {

    private final String file;
    private final boolean autostart;
    private final boolean repeat;
    private final VMAPAdvertising advertising;

    public PlayerConfig(PlayerConfig other) {
        this(other.file, other.autostart, other.repeat, other.advertising);
    }

    private PlayerConfig(String file, boolean autostart, boolean repeat, VMAPAdvertising advertising) {
        this.file = file;
        this.autostart = autostart;
        this.repeat = repeat;
        this.advertising = advertising;
    }

    public String getFile() { return file; }
    public boolean getAutostart() { return autostart; }
    public boolean getRepeat() { return repeat; }
    public VMAPAdvertising getAdvertising() { return advertising; }

    public static class Builder {
        private String file;
        private boolean autostart;
        private boolean repeat;
        private VMAPAdvertising advertising;

        public Builder file(String file) { this.file = file; return this; }
        public Builder autostart(boolean autostart) { this.autostart = autostart; return this; }
        public Builder controls(boolean controls) { return this; }
        public Builder repeat(boolean repeat) { this.repeat = repeat; return this; }
        public Builder stretching(String stretching) { return this; }
        public Builder advertising(VMAPAdvertising advertising) { this.advertising = advertising; return this; }

        public PlayerConfig build() {
            return new PlayerConfig(file, autostart, repeat, advertising);
        }
    }
}
