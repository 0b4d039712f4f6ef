// Stand-in for the audio recorder library's Mp3Recorder (not served on Maven Central); records with
// MediaRecorder (AAC in an MP4 container) into the file the provider names.
package media.audio.record.recorder;

import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.IOException;

import media.audio.record.file.RecordFileManager;

public class Mp3Recorder extends RecordManager {
    private static final long TICK_MS = 100L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaRecorder recorder;
    private File file;
    private boolean recording;
    private long startTime;
    private long elapsed;
    private long maxMillis;
    private int volume;

    private final Runnable ticker = new Runnable() {
        @Override
        public void run() {
            if (!recording) return;
            elapsed = SystemClock.elapsedRealtime() - startTime;
            try {
                volume = recorder.getMaxAmplitude();
            } catch (RuntimeException e) {
                volume = 0;
            }
            if (recordTimeListener != null) recordTimeListener.onRecordTime(elapsed);
            if (elapsed >= maxMillis) {
                stopRecord();
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    @Override
    public void startRecord(int maxSeconds) throws IOException {
        if (recording) return;
        file = RecordFileManager.newRecordFile(".mp3");
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setAudioSamplingRate(44100);
            r.setAudioEncodingBitRate(64000);
            r.setOutputFile(file.getAbsolutePath());
            r.setOnErrorListener((mr, what, extra) -> {
                if (recordCallback != null) recordCallback.onError(new IOException("recorder error " + what));
                stopRecord();
            });
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            r.release();
            if (recordCallback != null) recordCallback.onError(e);
            if (e instanceof IOException) throw (IOException) e;
            throw new IOException(e);
        }
        recorder = r;
        recording = true;
        volume = 0;
        elapsed = 0;
        maxMillis = maxSeconds * 1000L;
        startTime = SystemClock.elapsedRealtime();
        handler.postDelayed(ticker, TICK_MS);
    }

    @Override
    public void stopRecord() {
        if (!recording) return;
        elapsed = SystemClock.elapsedRealtime() - startTime;
        finishRecorder();
        if (finishListener != null) finishListener.onFinish();
    }

    private void finishRecorder() {
        recording = false;
        handler.removeCallbacks(ticker);
        volume = 0;
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                if (recordCallback != null) recordCallback.onError(e);
            }
            recorder.release();
            recorder = null;
        }
    }

    @Override
    public boolean isRecording() {
        return recording;
    }

    @Override
    public int getRecordSeconds() {
        long ms = recording ? SystemClock.elapsedRealtime() - startTime : elapsed;
        return (int) (ms / 1000);
    }

    @Override
    public File getFile() {
        return file;
    }

    @Override
    public void release() {
        if (recording) finishRecorder();
        elapsed = 0;
    }

    /** Current input level, 0..{@link #getMaxVolume()}. */
    public int getVolume() {
        return volume;
    }

    public int getMaxVolume() {
        return 32767;
    }
}
