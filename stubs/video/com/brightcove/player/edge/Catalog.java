// A stand-in for the video SDK's catalog, written from its one caller (VideoPlayFragment). It asks
// the content server (Configuration.BASE_URL + "video/videosources") instead of the video platform.
package com.brightcove.player.edge;

import android.os.Handler;
import android.os.Looper;

import com.brightcove.player.event.EventEmitterImpl;
import com.brightcove.player.media.DeliveryType;
import com.brightcove.player.model.Source;
import com.brightcove.player.model.SourceCollection;
import com.brightcove.player.model.Video;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mm.professional.config.Configuration;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** Finds a video's sources by id for one account and policy key. */
public class Catalog {
    private final String accountId;
    private final String policyKey;

    /**
     * The event emitter is neither kept nor used by this stub, while the SDK's catalog emits its
     * request events through the emitter it is given.
     */
    public Catalog(EventEmitterImpl eventEmitter, String accountId, String policyKey) {
        this.accountId = accountId;
        this.policyKey = policyKey;
    }

    /**
     * Asks the server on a background thread and answers on the main thread: onVideo with the
     * video, or onError with the reason.
     */
    public void findVideoByID(final String videoId, final VideoListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final Video video = fetch(videoId);
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onVideo(video);
                        }
                    });
                } catch (final IOException e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e.getMessage());
                        }
                    });
                }
            }
        }, "catalog").start();
    }

    private Video fetch(String videoId) throws IOException {
        // The stub sends the account and policy key as query parameters to the content server; the
        // SDK's catalog sends the policy key in a request header to the video platform's playback
        // service.
        String address = Configuration.BASE_URL + "video/videosources?account=" + encode(accountId)
                + "&policy=" + encode(policyKey) + "&id=" + encode(videoId);
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            // The status says what went wrong, in the words the caller looks for.
            int status = connection.getResponseCode();
            if (status == HttpURLConnection.HTTP_NOT_FOUND) {
                throw new IOException("No data for video " + videoId);
            } else if (status == HttpURLConnection.HTTP_FORBIDDEN) {
                throw new IOException("invalid account or policy key");
            } else if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("video request failed: HTTP " + status);
            }
            try (InputStream in = connection.getInputStream();
                 Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return toVideo(JsonParser.parseReader(reader).getAsJsonObject());
            } catch (RuntimeException e) {
                throw new IOException("video request failed: " + e.getMessage());
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Builds the video from {"sources":[{"url","size",...}]}: the server's sources are all MP4 files. */
    private static Video toVideo(JsonObject json) {
        Set<Source> sources = new LinkedHashSet<>();
        for (JsonElement element : json.getAsJsonArray("sources")) {
            JsonObject source = element.getAsJsonObject();
            Map<String, Object> properties = new HashMap<>();
            properties.put("url", source.get("url").getAsString());
            properties.put("size", source.get("size").getAsInt());
            sources.add(new Source(properties));
        }
        Map<DeliveryType, SourceCollection> collections = new EnumMap<>(DeliveryType.class);
        collections.put(DeliveryType.MP4, new SourceCollection(sources));
        return new Video(collections);
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
