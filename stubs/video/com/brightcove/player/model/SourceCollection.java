// A stand-in for the video SDK's class of this name, written from its one caller
// (VideoPlayFragment).
package com.brightcove.player.model;

import java.util.Set;

/** The sources of a video that share one delivery type, in the server's order. */
public class SourceCollection {
    private final Set<Source> sources;

    public SourceCollection(Set<Source> sources) {
        this.sources = sources;
    }

    public Set<Source> getSources() {
        return sources;
    }
}
