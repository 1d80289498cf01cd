/*
 * Splits one MP4 into several files by time ranges with mp4parser. For each start/end pair it
 * moves the start back to a key frame and converts both times to sample indices per track with
 * sampleAt. It then crops every track to that range and writes the result. Source tracks are
 * closed once all parts are written, or on failure.
 */
package com.rensaza.basemodule.utils.compress;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.CroppedTrack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import timber.log.Timber;

/**
 * 视频分割（mp4parser）
 */
public class ShortenVideo {

    private ShortenVideo() {
    }

    /**
     * Cuts src into parts named part0.mp4, part1.mp4, ... in outDir.
     *
     * @param times start and end (seconds) of each part, in pairs: {start0, end0, start1, end1, ...}.
     *              Each start moves back to the key frame before it so every part can be decoded.
     */
    public static void videoCut(String src, String outDir, double[] times) throws IOException {
        Movie movie = MovieCreator.build(src);
        try {
            // Stepping by two while i + 1 < length ignores a trailing value that has no partner.
            for (int i = 0; i + 1 < times.length; i += 2) {
                double start = times[i];
                double end = times[i + 1];
                for (Track track : movie.getTracks()) {
                    // The start is snapped using the first track that has sync samples, and that
                    // one value is then used for every track, so all tracks are cut at the same
                    // time.
                    if (track.getSyncSamples() != null && track.getSyncSamples().length > 0) {
                        start = syncTimeBefore(track, start);
                        break;
                    }
                }
                Movie part = new Movie();
                for (Track track : movie.getTracks()) {
                    part.addTrack(new CroppedTrack(track, sampleAt(track, start), sampleAt(track, end)));
                }
                Container container = new DefaultMp4Builder().build(part);
                // i / 2 is the pair index, so the pair at times[2] and times[3] is written as
                // part1.mp4.
                File file = new File(outDir, "part" + i / 2 + ".mp4");
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    container.writeContainer(fos.getChannel());
                }
                Timber.i("videoCut()::%s [%s,%s]", file.getPath(), start, end);
            }
        } finally {
            for (Track track : movie.getTracks()) {
                track.close();
            }
        }
    }

    /**
     * 第一个开始时间不早于 time 的 sample
     */
    private static long sampleAt(Track track, double time) {
        long timescale = track.getTrackMetaData().getTimescale();
        long[] durations = track.getSampleDurations();
        double current = 0;
        for (int i = 0; i < durations.length; i++) {
            // Sums sample durations until the running start time reaches time. With timescale 1000
            // and every sample 500 long, time 1.0 gives 2 because sample 2 starts at 1.0. A time
            // past the end gives the sample count.
            if (current >= time) {
                return i;
            }
            current += (double) durations[i] / timescale;
        }
        return durations.length;
    }

    /**
     * time 之前（含）最近的关键帧的时间
     */
    private static double syncTimeBefore(Track track, double time) {
        long timescale = track.getTrackMetaData().getTimescale();
        long[] durations = track.getSampleDurations();
        long[] syncSamples = track.getSyncSamples();
        double current = 0;
        double result = 0;
        // syncSamples must be sorted, as binarySearch requires. With samples 0.5 s long, sync
        // samples {1, 5} and time 2.2, sample 5 starts at 2.0 and is the last one examined, so the
        // result is 2.0.
        for (int i = 0; i < durations.length && current <= time; i++) {
            // sync sample numbers start at 1
            if (Arrays.binarySearch(syncSamples, i + 1) >= 0) {
                result = current;
            }
            current += (double) durations[i] / timescale;
        }
        return result;
    }
}
