// Stand-in for the audio recorder library's RecordManager (not served on Maven Central).
package media.audio.record.recorder;

import java.io.File;
import java.io.IOException;

public abstract class RecordManager {
    protected OnRecordTimeListener recordTimeListener;
    protected OnFinishListener finishListener;
    protected RecordCallback recordCallback;

    public void setOnRecordTimeListener(OnRecordTimeListener listener) {
        this.recordTimeListener = listener;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.finishListener = listener;
    }

    public void setRecordCallback(RecordCallback callback) {
        this.recordCallback = callback;
    }

    /** Starts recording; it stops by itself after maxSeconds. */
    public abstract void startRecord(int maxSeconds) throws IOException;

    public abstract void stopRecord();

    public abstract boolean isRecording();

    /** Whole seconds recorded so far (or of the last take). */
    public abstract int getRecordSeconds();

    public abstract File getFile();

    /** Stops a running take and frees the recorder; the instance can record again. */
    public abstract void release();

    public interface OnRecordTimeListener {
        /** Elapsed time in milliseconds. */
        void onRecordTime(long time);
    }

    public interface OnFinishListener {
        void onFinish();
    }

    /** Told when the recorder fails. */
    public interface RecordCallback {
        default void onError(Exception e) {
        }
    }
}
