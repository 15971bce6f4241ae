package com.mm.professional.ui.resources;

import android.app.Fragment;
import android.os.Bundle;

import com.mm.professional.ProfessionalApplication;
import com.mm.professional.R;
import com.mm.professional.config.Configuration;
import com.mm.professional.model.MediaResponse;

import java.io.File;

/**
 * Lists the audio files of Json/audio.json and opens ResourceAudioDetailFragment on the tapped
 * one. Next reopens the last audio, or About once About was opened last.
 */
public class ResourceAudioFragment extends ResourceJsonListFragment<MediaResponse> {

    public ResourceAudioFragment() {
        super(R.string.audio, "audio.json", MediaResponse.class, "AudioResFragment", "AudioFragment");
    }

    @Override
    protected String rowTitle(MediaResponse item) {
        return item.getTitle();
    }

    @Override
    protected void putArguments(Bundle bundle, MediaResponse item) {
        // audioPath is the file's absolute path: the entry's url is relative to the content
        // folder. The detail files its favourite under this list's title + "/" + the
        // description, which the favourites screens recognise by "Audio" and "/".
        bundle.putString("audioPath", new File(new File(ProfessionalApplication.filesDirectory,
                Configuration.VERSION2), item.getUrl()).getAbsolutePath());
        bundle.putString("description", item.getDescription());
        bundle.putString("audioName", item.getTitle());
        bundle.putString("Clicked", "AudioClicked");
    }

    @Override
    protected Fragment newDetail() {
        return new ResourceAudioDetailFragment();
    }
}
