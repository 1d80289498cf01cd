/*
 * Joins MP4 files with mp4parser. It reads every part, groups its tracks by handler type, and
 * joins each group into one track of a new movie, which is written to outPath. The collected
 * tracks are closed afterwards whether writing succeeds or fails.
 */
package com.rensaza.basemodule.utils.compress;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频合并（mp4parser）
 */
public class AppendVideo {

    private AppendVideo() {
    }

    /**
     * Joins the parts in array order, video after video and audio after audio, into outPath.
     *
     * @return outPath
     */
    public static String videoMerge(String[] parts, String outPath) throws IOException {
        List<Track> videoTracks = new ArrayList<>();
        List<Track> audioTracks = new ArrayList<>();
        for (String part : parts) {
            for (Track track : MovieCreator.build(part).getTracks()) {
                // Only "vide" and "soun" handlers are kept, so any other kind of track is left out
                // of the output.
                if ("vide".equals(track.getHandler())) {
                    videoTracks.add(track);
                } else if ("soun".equals(track.getHandler())) {
                    audioTracks.add(track);
                }
            }
        }
        try {
            Movie movie = new Movie();
            // A kind with no tracks is left out, so parts without audio give a video-only file.
            if (!videoTracks.isEmpty()) {
                movie.addTrack(new AppendTrack(videoTracks.toArray(new Track[0])));
            }
            if (!audioTracks.isEmpty()) {
                movie.addTrack(new AppendTrack(audioTracks.toArray(new Track[0])));
            }
            Container container = new DefaultMp4Builder().build(movie);
            // try-with-resources closes the file even when writing throws; the finally block then
            // closes the source tracks.
            try (FileOutputStream fos = new FileOutputStream(outPath)) {
                container.writeContainer(fos.getChannel());
            }
        } finally {
            for (Track track : videoTracks) {
                track.close();
            }
            for (Track track : audioTracks) {
                track.close();
            }
        }
        return outPath;
    }
}
