/*
 * Stand-in for the JW Player SDK's PlayerConfig (not served by any registry): what to play and
 * how.
 */
package com.longtailvideo.jwplayer.configuration;

import com.longtailvideo.jwplayer.media.ads.VMAPAdvertising;

public class PlayerConfig {

    private final String file;
    private final boolean autostart;
    private final boolean controls;
    private final boolean repeat;
    private final String stretching;
    private final VMAPAdvertising advertising;

    public PlayerConfig(PlayerConfig other) {
        this(other.file, other.autostart, other.controls, other.repeat, other.stretching, other.advertising);
    }

    private PlayerConfig(String file, boolean autostart, boolean controls, boolean repeat, String stretching,
                         VMAPAdvertising advertising) {
        this.file = file;
        this.autostart = autostart;
        this.controls = controls;
        this.repeat = repeat;
        this.stretching = stretching;
        this.advertising = advertising;
    }

    public String getFile() { return file; }
    public boolean getAutostart() { return autostart; }
    public boolean getControls() { return controls; }
    public boolean getRepeat() { return repeat; }
    public String getStretching() { return stretching; }
    public VMAPAdvertising getAdvertising() { return advertising; }

    public static class Builder {
        private String file;
        private boolean autostart;
        private boolean controls = true;
        private boolean repeat;
        private String stretching = "uniform";
        private VMAPAdvertising advertising;

        public Builder file(String file) { this.file = file; return this; }
        public Builder autostart(boolean autostart) { this.autostart = autostart; return this; }
        public Builder controls(boolean controls) { this.controls = controls; return this; }
        public Builder repeat(boolean repeat) { this.repeat = repeat; return this; }
        public Builder stretching(String stretching) { this.stretching = stretching; return this; }
        public Builder advertising(VMAPAdvertising advertising) { this.advertising = advertising; return this; }

        public PlayerConfig build() {
            return new PlayerConfig(file, autostart, controls, repeat, stretching, advertising);
        }
    }
}
