package com.mm.professional.utils;

import com.mm.professional.ProfessionalApplication;
import com.mm.professional.model.VideoResponse;

import java.io.File;
import java.util.List;

/**
 * Whether a video is downloaded on the device: as VideoPlayFragment plays them, downloaded videos
 * are <filesDirectory>/downloadvideos/<name>.mp4, the name without its punctuation.
 */
public class VideoUtils {

    /** "true" when the video of this name is downloaded, else "false". */
    public static String checkVideoFileExist(String name) {
        if (name == null) {
            return "false";
        }
        File folder = new File(ProfessionalApplication.filesDirectory, "downloadvideos");
        File video = new File(folder, name.replaceAll("[^\\w\\s]", "") + ".mp4");
        return String.valueOf(video.isFile());
    }

    /** Marks each video that is not downloaded as online, so it is streamed. */
    public static void checkVideoExist(List<VideoResponse> videos) {
        if (videos == null) {
            return;
        }
        for (VideoResponse video : videos) {
            video.setOnline(!"true".equals(checkVideoFileExist(video.getName())));
        }
    }
}
