/*
 * Records microphone audio as 16 kHz mono 16-bit PCM into a WAV file through one process-wide
 * instance. startRecord sets the flags and runs record() on a new thread. That loop reads samples,
 * writes them as little-endian bytes after a 44-byte placeholder, and posts level updates until
 * stopRecord or cancelRecord clears isRecording. Afterwards record() fills in the header, then
 * either deletes the file when cancelled or reports onStop; failures go to onError. The two
 * volatile flags are the only state shared between the caller's thread and the recording thread.
 */
package com.rensaza.basemodule.utils;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import timber.log.Timber;

/**
 * 录音（AudioRecord 录制 16 kHz 单声道 16 位 PCM，保存为 wav）。The listener is called on the main
 * thread.
 */
public class AudioRecordUtils {
    private static final int SAMPLE_RATE = 16000;
    private static final int CHANNEL = AudioFormat.CHANNEL_IN_MONO;
    private static final int ENCODING = AudioFormat.ENCODING_PCM_16BIT;
    /**
     * onUpdate 的间隔
     */
    private static final long UPDATE_INTERVAL = 100;

    /**
     * Every listener callback is posted through this handler, so listeners run on the main thread
     * while record() runs on its own thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Written by the caller and read by the recording loop on each pass, hence volatile; the loop
     * ends once it reads false.
     */
    private volatile boolean isRecording;
    /**
     * Checked once after the loop: true means the file is deleted and onStop is not sent.
     */
    private volatile boolean isCancel;
    private OnAudioStatusUpdateListener audioStatusUpdateListener;

    private AudioRecordUtils() {
    }

    public static AudioRecordUtils getInstance() {
        return SingleClassInstance.INSTANCE;
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusUpdateListener audioStatusUpdateListener) {
        this.audioStatusUpdateListener = audioStatusUpdateListener;
    }

    public boolean isRecording() {
        return isRecording;
    }

    /**
     * 开始录音，写入 path
     */
    public void startRecord(String path) {
        // Both flags are set before the thread starts, so the loop sees isRecording as true on its
        // first check.
        isRecording = true;
        isCancel = false;
        new Thread(() -> record(path)).start();
    }

    /**
     * 停止录音，录音文件通过 onStop 返回
     */
    public void stopRecord() {
        // Only ends the loop. The header, the release and onStop follow later on the recording
        // thread, after the current read returns.
        isRecording = false;
    }

    /**
     * 取消录音，删除录音文件
     */
    public void cancelRecord() {
        // isCancel is written before isRecording, so once the loop sees isRecording as false, the
        // check after the loop also sees isCancel as true.
        isCancel = true;
        isRecording = false;
    }

    private void record(String path) {
        AudioRecord audioRecord = null;
        long startTime = System.currentTimeMillis();
        // Mode "rw" creates the file or reuses an existing one; setLength(0) below drops old
        // content before the 44 header bytes are reserved.
        try (RandomAccessFile out = new RandomAccessFile(path, "rw")) {
            // This minimum size is in bytes; it is halved below because reads fill 16-bit shorts.
            int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, CHANNEL, ENCODING);
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, CHANNEL, ENCODING, bufferSize);
            // 预留 wav 头
            out.setLength(0);
            out.write(new byte[44]);
            audioRecord.startRecording();
            // bytes holds the same samples as little-endian pairs, the byte order that WAV data
            // uses.
            short[] buffer = new short[bufferSize / 2];
            byte[] bytes = new byte[buffer.length * 2];
            long lastUpdate = 0;
            // read() blocks until samples arrive, so after stopRecord the loop still finishes one
            // read and writes it.
            while (isRecording) {
                int read = audioRecord.read(buffer, 0, buffer.length);
                if (read < 0) {
                    throw new IOException("AudioRecord read " + read);
                }
                double sum = 0;
                for (int i = 0; i < read; i++) {
                    bytes[i * 2] = (byte) (buffer[i] & 0xff);
                    bytes[i * 2 + 1] = (byte) ((buffer[i] >> 8) & 0xff);
                    // Sum of squared samples, used for the power in db. The product is computed as
                    // an int and is at most 32768², which fits.
                    sum += buffer[i] * buffer[i];
                }
                out.write(bytes, 0, read * 2);
                long time = System.currentTimeMillis() - startTime;
                // Limits updates to one per UPDATE_INTERVAL ms of elapsed time; lastUpdate starts
                // at 0, so the first update comes about 100 ms in.
                if (read > 0 && time - lastUpdate >= UPDATE_INTERVAL) {
                    lastUpdate = time;
                    // 10·log10 of the mean squared amplitude: if every sample is ±1000, the result
                    // is 10·log10(1,000,000) = 60. Silence (sum 0) reports 0 instead of negative
                    // infinity.
                    double db = sum > 0 ? 10 * Math.log10(sum / read) : 0;
                    mHandler.post(() -> {
                        if (audioStatusUpdateListener != null) {
                            audioStatusUpdateListener.onUpdate(db, time);
                        }
                    });
                }
            }
            audioRecord.stop();
            // The header is written after the data so the lengths are known; the data length is
            // the file size minus the 44 reserved bytes.
            writeWavHeader(out, out.length() - 44);
        } catch (Exception e) {
            Timber.e(e);
            // Reached when opening the file, creating or starting AudioRecord, a read, or a write
            // fails; isRecording is cleared so isRecording() reports false, and no onStop is sent.
            isRecording = false;
            mHandler.post(() -> {
                if (audioStatusUpdateListener != null) {
                    audioStatusUpdateListener.onError();
                }
            });
            return;
        } finally {
            // audioRecord is null only when the failure came before it was built; release frees
            // the microphone on both the normal and the error path.
            if (audioRecord != null) {
                audioRecord.release();
            }
        }
        // Measured after release, so the time passed to onStop includes finishing the file.
        long time = System.currentTimeMillis() - startTime;
        // Cancellation is checked only after the header is written, so the file is finished first
        // and then deleted.
        if (isCancel) {
            new File(path).delete();
            return;
        }
        mHandler.post(() -> {
            if (audioStatusUpdateListener != null) {
                audioStatusUpdateListener.onStop(time, path);
            }
        });
    }

    /**
     * Builds the 44-byte RIFF/WAVE header for mono 16-bit PCM at SAMPLE_RATE and writes it over
     * the placeholder at the start of the file. dataLength is cast to int, so the length fields
     * are 32-bit.
     */
    private void writeWavHeader(RandomAccessFile out, long dataLength) throws IOException {
        // Bytes per second: 16000 samples × 2 bytes × 1 channel = 32000.
        int byteRate = SAMPLE_RATE * 2;
        byte[] header = new byte[44];
        writeString(header, 0, "RIFF");
        // The RIFF size counts everything after this field: the 36 header bytes that follow plus
        // the data.
        writeInt(header, 4, (int) (dataLength + 36));
        writeString(header, 8, "WAVE");
        writeString(header, 12, "fmt ");
        // Length of the fmt chunk body for PCM.
        writeInt(header, 16, 16);
        // PCM, 单声道
        header[20] = 1;
        header[22] = 1;
        writeInt(header, 24, SAMPLE_RATE);
        writeInt(header, 28, byteRate);
        // block align 2, 16 位
        header[32] = 2;
        header[34] = 16;
        writeString(header, 36, "data");
        writeInt(header, 40, (int) dataLength);
        out.seek(0);
        out.write(header);
    }

    /**
     * Copies each char as one byte, which suits the ASCII chunk tags.
     */
    private void writeString(byte[] header, int offset, String value) {
        for (int i = 0; i < value.length(); i++) {
            header[offset + i] = (byte) value.charAt(i);
        }
    }

    /**
     * Little-endian, lowest byte first: 32000 (0x7D00) becomes 00 7D 00 00.
     */
    private void writeInt(byte[] header, int offset, int value) {
        header[offset] = (byte) (value & 0xff);
        header[offset + 1] = (byte) ((value >> 8) & 0xff);
        header[offset + 2] = (byte) ((value >> 16) & 0xff);
        header[offset + 3] = (byte) ((value >> 24) & 0xff);
    }

    public interface OnAudioStatusUpdateListener {
        /**
         * @param db   当前音量（分贝）
         * @param time 已录制时长（毫秒）
         */
        void onUpdate(double db, long time);

        /**
         * time is the elapsed ms since record() began; path is the finished WAV file.
         */
        void onStop(long time, String path);

        /**
         * The partly written file is left in place.
         */
        void onError();
    }

    /**
     * INSTANCE is created when getInstance() first loads this holder class, and class
     * initialization makes that happen once.
     */
    private static class SingleClassInstance {
        private static final AudioRecordUtils INSTANCE = new AudioRecordUtils();
    }
}
