package com.mm.professional.ui.video;

/**
 * Lets a list shown inside the video screen tell that screen something happened. The topic
 * location list calls setvalues(true) before it opens a topic, so that the video screen stops and
 * releases playback first.
 */
public interface DataTransfer {

    /**
     * @param msg true when the video screen should stop and release playback
     */
    void setvalues(boolean msg);
}
