package com.mm.professional.analytics;

import android.content.Context;
import android.util.Log;

/**
 * The app's analytics events. There is no analytics backend: each event is written to the log
 * under the tag "Analytics", where it can be read and checked.
 */
public class AnalyticsUtils {

    private static final String TAG = "Analytics";

    private static AnalyticsUtils instance;

    private AnalyticsUtils() {
    }

    public static synchronized AnalyticsUtils getInstance() {
        if (instance == null) {
            instance = new AnalyticsUtils();
        }
        return instance;
    }

    /**
     * Records one event: its name, the title it concerns, the content type and an extra value
     * (VideoPlayFragment passes "0" for a local video and "1" for a stream). Empty values are
     * left out of the line.
     */
    public void postEvents(Context context, String event, String title, String type, String extra) {
        StringBuilder line = new StringBuilder(event);
        append(line, "title", title);
        append(line, "type", type);
        append(line, "extra", extra);
        Log.i(TAG, line.toString());
    }

    private static void append(StringBuilder line, String name, String value) {
        if (value != null && !value.isEmpty()) {
            line.append(' ').append(name).append('=').append(value);
        }
    }

    /**
     * The title as an event reports it. Callers pass display titles, which may be null or hold
     * HTML markup and line breaks: the result has no tags, single spaces and no outer blanks.
     */
    public String getTitle(String title) {
        if (title == null) {
            return "";
        }
        return title.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim();
    }
}
