// Stand-in for the audio recorder library's RecorderFactory (not served on Maven Central).
package media.audio.record.recorder;

public final class RecorderFactory {
    private RecorderFactory() {
    }

    public static RecordManager getMp3RecordInstance() {
        return new Mp3Recorder();
    }

    public static void release(RecordManager manager) {
        if (manager != null) manager.release();
    }
}
