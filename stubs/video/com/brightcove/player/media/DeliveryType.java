// A stand-in for the video SDK's enum of this name, written from its one caller
// (VideoPlayFragment).
package com.brightcove.player.media;

/** How a video source is delivered; the content server offers MP4 files only. */
public enum DeliveryType {
    MP4
}
