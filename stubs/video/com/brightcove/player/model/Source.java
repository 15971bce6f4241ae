// A stand-in for the video SDK's class of this name, written from its one caller
// (VideoPlayFragment).
package com.brightcove.player.model;

import java.util.Map;

/** One file of a video. Its properties are the server's "url" and the Integer "size" (bytes). */
public class Source {
    private final Map<String, Object> properties;

    public Source(Map<String, Object> properties) {
        this.properties = properties;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public String getUrl() {
        return (String) properties.get("url");
    }
}
