// A stand-in for the video SDK's listener of this name, written from its one caller
// (VideoPlayFragment).
package com.brightcove.player.edge;

import com.brightcove.player.model.Video;

/** The answer of a catalog look-up, delivered on the main thread. */
public interface VideoListener {

    void onVideo(Video video);

    /**
     * The error text says why: "No data ..." for an unknown video, "invalid ..." for a wrong
     * account or policy key, anything else for a failed request.
     */
    void onError(String error);
}
