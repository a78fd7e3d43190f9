/*
 * Stand-in for the JW Player SDK's ad sources (not served by any registry).
 */
package com.longtailvideo.jwplayer.media.ads;

public enum AdSource {
    VAST
}
