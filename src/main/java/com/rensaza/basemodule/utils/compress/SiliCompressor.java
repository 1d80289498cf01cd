/*
 * Compresses a video by decoding its first video track and rendering each kept frame onto the
 * input surface of an H.264 encoder. The encoded frames are muxed into a new MP4 together with the
 * first audio track, which is copied unchanged. compressVideo picks the output file and falls back
 * to the source path on any failure. transcode runs the decode/encode/mux loop and then the audio
 * copy, and getRotation carries the source orientation over. Every codec, surface, extractor and
 * muxer is released in one finally block.
 */
package com.rensaza.basemodule.utils.compress;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.media.MediaMuxer;
import android.text.TextUtils;
import android.view.Surface;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;

import timber.log.Timber;

/**
 * 视频压缩：re-encodes the video track to H.264 at the given size, bitrate and frame rate
 * (MediaCodec decoder rendering straight into the encoder's input surface) and copies the audio
 * track as it is.
 */
public class SiliCompressor {
    private static final String MIME_AVC = "video/avc";
    /**
     * Each dequeue call waits at most 10 ms, so a stage with nothing ready cannot stall the others
     * in the loop for long.
     */
    private static final long TIMEOUT_US = 10000;

    /**
     * volatile ensures that another thread sees a fully built instance through the unlocked first
     * check in with.
     */
    private static volatile SiliCompressor singleton;
    private final Context mContext;

    public SiliCompressor(Context context) {
        // Only the application context is kept, so the shared instance does not hold on to an
        // Activity.
        mContext = context.getApplicationContext();
    }

    public static SiliCompressor with(Context context) {
        if (singleton == null) {
            synchronized (SiliCompressor.class) {
                if (singleton == null) {
                    singleton = new SiliCompressor(context);
                }
            }
        }
        return singleton;
    }

    /**
     * @param destDir the folder for the result; a file path means its folder
     * @param bitrate kbps
     * @param fps     frames kept per second
     * @return the compressed file, or srcPath itself when the device cannot compress it
     */
    public String compressVideo(String srcPath, String destDir, int outWidth, int outHeight, int bitrate, int fps) throws URISyntaxException {
        File dir = new File(destDir);
        // If destDir is a file or does not exist, its parent folder is used instead.
        if (!dir.isDirectory()) {
            dir = dir.getParentFile();
        }
        File dest = null;
        try {
            // createTempFile picks a unique VIDEO_*.mp4 name, so repeated calls do not overwrite
            // each other.
            dest = File.createTempFile("VIDEO_", ".mp4", dir);
            // H.264 encoders want even sizes
            transcode(srcPath, dest.getPath(), outWidth / 2 * 2, outHeight / 2 * 2, bitrate * 1000, fps);
            Timber.i("compressVideo()::%s -> %s (%d KB)", srcPath, dest.getPath(), dest.length() / 1024);
            return dest.getPath();
        } catch (Exception e) {
            Timber.e(e, "compressVideo()::failed, keeping %s", srcPath);
            if (dest != null) {
                dest.delete();
            }
            return srcPath;
        }
    }

    private void transcode(String srcPath, String destPath, int width, int height, int bitrate, int fps) throws IOException {
        MediaExtractor extractor = new MediaExtractor();
        MediaCodec decoder = null;
        MediaCodec encoder = null;
        Surface inputSurface = null;
        MediaMuxer muxer = null;
        try {
            extractor.setDataSource(srcPath);
            int videoTrack = -1;
            int audioTrack = -1;
            for (int i = 0; i < extractor.getTrackCount(); i++) {
                String mime = extractor.getTrackFormat(i).getString(MediaFormat.KEY_MIME);
                // Only the first video track and the first audio track are used; any others are
                // ignored.
                if (mime.startsWith("video/") && videoTrack < 0) {
                    videoTrack = i;
                } else if (mime.startsWith("audio/") && audioTrack < 0) {
                    audioTrack = i;
                }
            }
            if (videoTrack < 0) {
                throw new IOException("no video track in " + srcPath);
            }
            MediaFormat inputFormat = extractor.getTrackFormat(videoTrack);

            MediaFormat outputFormat = MediaFormat.createVideoFormat(MIME_AVC, width, height);
            // Surface input lets the decoder draw frames straight into the encoder without copying
            // them through app buffers.
            outputFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            outputFormat.setInteger(MediaFormat.KEY_BIT_RATE, bitrate);
            outputFormat.setInteger(MediaFormat.KEY_FRAME_RATE, fps);
            // Requests one key frame per second of output.
            outputFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
            encoder = MediaCodec.createEncoderByType(MIME_AVC);
            encoder.configure(outputFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            // The encoder is set up first because the decoder needs this surface as its output in
            // configure.
            inputSurface = encoder.createInputSurface();
            encoder.start();

            decoder = MediaCodec.createDecoderByType(inputFormat.getString(MediaFormat.KEY_MIME));
            decoder.configure(inputFormat, inputSurface, null, 0);
            decoder.start();

            muxer = new MediaMuxer(destPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            muxer.setOrientationHint(getRotation(srcPath));
            // The audio track is added before the muxer starts, because MediaMuxer accepts no new
            // tracks after start. The video track is added later, once the encoder reports its
            // format.
            int audioOutTrack = audioTrack < 0 ? -1 : muxer.addTrack(extractor.getTrackFormat(audioTrack));

            extractor.selectTrack(videoTrack);
            MediaCodec.BufferInfo decodeInfo = new MediaCodec.BufferInfo();
            MediaCodec.BufferInfo encodeInfo = new MediaCodec.BufferInfo();
            // For example, fps 15 gives 66666 µs.
            long frameInterval = 1000000L / fps;
            long nextFrameTime = 0;
            int videoOutTrack = -1;
            boolean inputDone = false;
            boolean decodeDone = false;
            boolean encodeDone = false;
            // Each pass feeds one compressed sample to the decoder, moves one decoded frame to the
            // surface and drains one encoded buffer. The loop ends when the encoder marks end of
            // stream.
            while (!encodeDone) {
                if (!inputDone) {
                    int index = decoder.dequeueInputBuffer(TIMEOUT_US);
                    if (index >= 0) {
                        int size = extractor.readSampleData(decoder.getInputBuffer(index), 0);
                        if (size < 0) {
                            // An empty buffer with the end-of-stream flag tells the decoder that
                            // no more samples follow.
                            decoder.queueInputBuffer(index, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                            inputDone = true;
                        } else {
                            decoder.queueInputBuffer(index, 0, size, extractor.getSampleTime(), 0);
                            extractor.advance();
                        }
                    }
                }
                if (!decodeDone) {
                    int index = decoder.dequeueOutputBuffer(decodeInfo, TIMEOUT_US);
                    if (index >= 0) {
                        // frames closer than 1/fps to the last kept one are dropped
                        boolean render = decodeInfo.size > 0 && decodeInfo.presentationTimeUs >= nextFrameTime;
                        if (render) {
                            nextFrameTime = decodeInfo.presentationTimeUs + frameInterval;
                        }
                        decoder.releaseOutputBuffer(index, render);
                        if ((decodeInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            // A surface encoder has no input buffers to flag, so end of stream is
                            // signalled on the encoder itself once the decoder is done.
                            encoder.signalEndOfInputStream();
                            decodeDone = true;
                        }
                    }
                }
                int index = encoder.dequeueOutputBuffer(encodeInfo, TIMEOUT_US);
                if (index == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    // The muxer can start only after this format event, which carries the codec
                    // settings. Encoded buffers that arrive before it are released without being
                    // written.
                    videoOutTrack = muxer.addTrack(encoder.getOutputFormat());
                    muxer.start();
                } else if (index >= 0) {
                    if ((encodeInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                        // Codec config data already travels in the output format, so it is not
                        // written as a sample.
                        encodeInfo.size = 0;
                    }
                    if (encodeInfo.size > 0 && videoOutTrack >= 0) {
                        muxer.writeSampleData(videoOutTrack, encoder.getOutputBuffer(index), encodeInfo);
                    }
                    encoder.releaseOutputBuffer(index, false);
                    if ((encodeInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        encodeDone = true;
                    }
                }
            }

            if (audioOutTrack >= 0) {
                // Audio is copied after the video loop has finished, sample by sample with its
                // original time and flags, into the track added earlier.
                extractor.unselectTrack(videoTrack);
                extractor.selectTrack(audioTrack);
                MediaFormat audioFormat = extractor.getTrackFormat(audioTrack);
                // Falls back to 256 KiB when the format gives no maximum sample size.
                int bufferSize = audioFormat.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE) ? audioFormat.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 256 * 1024;
                ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
                MediaCodec.BufferInfo audioInfo = new MediaCodec.BufferInfo();
                int size;
                while ((size = extractor.readSampleData(buffer, 0)) >= 0) {
                    audioInfo.set(0, size, extractor.getSampleTime(), extractor.getSampleFlags());
                    muxer.writeSampleData(audioOutTrack, buffer, audioInfo);
                    extractor.advance();
                }
            }
            muxer.stop();
        } finally {
            extractor.release();
            if (decoder != null) {
                decoder.release();
            }
            if (encoder != null) {
                encoder.release();
            }
            if (inputSurface != null) {
                inputSurface.release();
            }
            if (muxer != null) {
                muxer.release();
            }
        }
    }

    /**
     * Reads the rotation tag in degrees so the muxer can write the same orientation hint. An empty
     * tag gives 0.
     */
    private int getRotation(String path) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            return TextUtils.isEmpty(rotation) ? 0 : Integer.parseInt(rotation);
        } finally {
            retriever.release();
        }
    }
}
