// Stand-in for the audio recorder library's Mp3Recorder (not served on Maven Central); reads the microphone
// through AudioRecord and encodes the samples to MP3 (jump3r's LAME port) into the file the provider names.
package media.audio.record.recorder;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import de.sciss.jump3r.lowlevel.LameEncoder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import media.audio.record.file.RecordFileManager;

public class Mp3Recorder extends RecordManager {
    private static final long TICK_MS = 100L;
    private static final int SAMPLE_RATE = 16000;
    private static final int BIT_RATE = 32; // kbit/s

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AudioRecord audioRecord;
    private LameEncoder encoder;
    private OutputStream out;
    private byte[] pcm;
    private byte[] mp3;
    private long samplesRead;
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
            if (!drain(Math.min(elapsed, maxMillis))) return;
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
        int minBuffer = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord r = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT, Math.max(minBuffer, SAMPLE_RATE * 2));
        try {
            if (r.getState() != AudioRecord.STATE_INITIALIZED) throw new IOException("microphone not available");
            out = new FileOutputStream(file);
            encoder = new LameEncoder(new javax.sound.sampled.AudioFormat(SAMPLE_RATE, 16, 1, true, false),
                    BIT_RATE, LameEncoder.CHANNEL_MODE_MONO, LameEncoder.QUALITY_MIDDLE, false);
            pcm = new byte[encoder.getPCMBufferSize()];
            mp3 = new byte[encoder.getMP3BufferSize()];
            r.startRecording();
        } catch (IOException | RuntimeException e) {
            r.release();
            closeOut();
            if (recordCallback != null) recordCallback.onError(e);
            if (e instanceof IOException) throw (IOException) e;
            throw new IOException(e);
        }
        audioRecord = r;
        recording = true;
        volume = 0;
        elapsed = 0;
        samplesRead = 0;
        maxMillis = maxSeconds * 1000L;
        startTime = SystemClock.elapsedRealtime();
        handler.postDelayed(ticker, TICK_MS);
    }

    /**
     * Reads the samples the microphone has taken up to millis since the start and encodes them;
     * the level of the last ones read becomes the volume. False once the recorder failed.
     */
    private boolean drain(long millis) {
        long due = millis * SAMPLE_RATE / 1000 - samplesRead;
        int peak = 0;
        try {
            while (due > 0) {
                int want = (int) Math.min(due * 2, pcm.length);
                int n = audioRecord.read(pcm, 0, want, AudioRecord.READ_NON_BLOCKING);
                if (n < 0) throw new IOException("microphone read error " + n);
                if (n == 0) break;
                for (int i = 0; i + 1 < n; i += 2) {
                    peak = Math.max(peak, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
                }
                int len = encoder.encodeBuffer(pcm, 0, n, mp3);
                if (len > 0) out.write(mp3, 0, len);
                samplesRead += n / 2;
                due -= n / 2;
            }
        } catch (IOException | RuntimeException e) {
            if (recordCallback != null) recordCallback.onError(e);
            stopRecord();
            return false;
        }
        volume = peak;
        return true;
    }

    @Override
    public void stopRecord() {
        if (!recording) return;
        elapsed = Math.min(SystemClock.elapsedRealtime() - startTime, maxMillis);
        recording = false;
        drain(elapsed);
        finishRecorder();
        if (finishListener != null) finishListener.onFinish();
    }

    private void finishRecorder() {
        recording = false;
        handler.removeCallbacks(ticker);
        volume = 0;
        if (audioRecord != null) {
            try {
                audioRecord.stop();
            } catch (RuntimeException e) {
                if (recordCallback != null) recordCallback.onError(e);
            }
            audioRecord.release();
            audioRecord = null;
        }
        if (encoder != null) {
            try {
                int len = encoder.encodeFinish(mp3);
                if (len > 0 && out != null) out.write(mp3, 0, len);
            } catch (IOException | RuntimeException e) {
                if (recordCallback != null) recordCallback.onError(e);
            }
            encoder.close();
            encoder = null;
        }
        closeOut();
    }

    private void closeOut() {
        if (out != null) {
            try {
                out.close();
            } catch (IOException ignored) {
            }
            out = null;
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
