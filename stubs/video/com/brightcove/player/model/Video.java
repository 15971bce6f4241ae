// A stand-in for the video SDK's class of this name, written from its one caller
// (VideoPlayFragment).
package com.brightcove.player.model;

import com.brightcove.player.media.DeliveryType;

import java.net.URI;
import java.util.Map;

/** A video as the catalog found it: its sources by delivery type. */
public class Video {
    private final Map<DeliveryType, SourceCollection> sourceCollections;

    public Video(Map<DeliveryType, SourceCollection> sourceCollections) {
        this.sourceCollections = sourceCollections;
    }

    public Map<DeliveryType, SourceCollection> getSourceCollections() {
        return sourceCollections;
    }

    /** The content server has no still images, so this is null. */
    public URI getStillImageUri() {
        return null;
    }
}
