// A stand-in for the video SDK's class of this name, written from its one caller
// (VideoPlayFragment), which only creates one to hand to the Catalog.
package com.brightcove.player.event;

/** The player's event hub; the stand-in has no events. */
public class EventEmitterImpl {
}
