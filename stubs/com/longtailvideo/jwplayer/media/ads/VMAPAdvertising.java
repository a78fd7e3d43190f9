/*
 * Stand-in for the JW Player SDK's VMAP advertising (not served by any registry): the ad tag of a
 * playback.
 */
package com.longtailvideo.jwplayer.media.ads;

public class VMAPAdvertising {

    private final String tag;

    public VMAPAdvertising(AdSource client, String tag) {
        this.tag = tag;
    }

    public String getTag() { return tag; }
}
