// Stand-in for CameraX's androidx.camera.core.VideoCapture (gone from the served CameraX 1.5.3).
package androidx.camera.core;

import android.util.Size;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.core.impl.Config;
import androidx.camera.core.impl.UseCaseConfig;
import androidx.camera.core.impl.UseCaseConfigFactory;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

/**
 * A use case that "records" into a file. Recording frames is the device's job, so this stand-in
 * takes no frames: between startRecording and stopRecording it only keeps time, and on stop it
 * writes an MP4 container (ftyp + moov/mvhd) whose movie header carries the recorded duration, then
 * reports the file as saved. It binds like any use case, with an empty session (no surface).
 */
public final class VideoCapture extends UseCase {

    private static final int ERROR_RECORDING_IN_PROGRESS = 3;
    private static final int ERROR_FILE_IO = 4;

    private final Object lock = new Object();
    private File outputFile;
    private Executor callbackExecutor;
    private OnVideoSavedCallback savedCallback;
    private long startedAt;

    VideoCapture(@NonNull UseCaseConfig<?> config) {
        super(config);
    }

    @Nullable
    @Override
    public UseCaseConfig<?> getDefaultConfig(boolean applyDefaultConfig, @NonNull UseCaseConfigFactory factory) {
        return null;
    }

    @NonNull
    @Override
    public UseCaseConfig.Builder<?, ?, ?> getUseCaseConfigBuilder(@NonNull Config config) {
        return ImageAnalysis.Builder.fromConfig(config);
    }

    public void startRecording(@NonNull OutputFileOptions outputFileOptions, @NonNull Executor executor,
            @NonNull OnVideoSavedCallback callback) {
        synchronized (lock) {
            if (outputFile != null) {
                executor.execute(() -> callback.onError(ERROR_RECORDING_IN_PROGRESS,
                        "It is still in video recording!", null));
                return;
            }
            File file = outputFileOptions.file;
            try {
                if (!file.exists() && !file.createNewFile()) {
                    throw new IOException("cannot create " + file);
                }
            } catch (IOException e) {
                executor.execute(() -> callback.onError(ERROR_FILE_IO, e.getMessage(), e));
                return;
            }
            outputFile = file;
            callbackExecutor = executor;
            savedCallback = callback;
            startedAt = System.currentTimeMillis();
        }
    }

    public void stopRecording() {
        File file;
        Executor executor;
        OnVideoSavedCallback callback;
        long durationMs;
        synchronized (lock) {
            if (outputFile == null) {
                return;
            }
            file = outputFile;
            executor = callbackExecutor;
            callback = savedCallback;
            durationMs = System.currentTimeMillis() - startedAt;
            outputFile = null;
            callbackExecutor = null;
            savedCallback = null;
        }
        try {
            writeMp4(file, durationMs);
            executor.execute(() -> callback.onVideoSaved(new OutputFileResults()));
        } catch (IOException e) {
            executor.execute(() -> callback.onError(ERROR_FILE_IO, e.getMessage(), e));
        }
    }

    /** An ISO base media file: ftyp, then moov holding only the movie header (timescale 1000). */
    private static void writeMp4(File file, long durationMs) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.writeInt(28);
            out.writeBytes("ftyp");
            out.writeBytes("isom");
            out.writeInt(0x200);
            out.writeBytes("isomiso2mp41");

            out.writeInt(8 + 108);
            out.writeBytes("moov");
            out.writeInt(108);
            out.writeBytes("mvhd");
            out.writeInt(0);                        // version 0, flags 0
            out.writeInt(0);                        // creation time
            out.writeInt(0);                        // modification time
            out.writeInt(1000);                     // timescale: milliseconds
            out.writeInt((int) durationMs);         // duration
            out.writeInt(0x00010000);               // rate 1.0
            out.writeShort(0x0100);                 // volume 1.0
            out.writeShort(0);
            out.writeLong(0);
            int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
            for (int v : matrix) {
                out.writeInt(v);
            }
            for (int i = 0; i < 6; i++) {
                out.writeInt(0);                    // pre_defined
            }
            out.writeInt(1);                        // next track id
        }
    }

    public interface OnVideoSavedCallback {
        void onVideoSaved(@NonNull OutputFileResults outputFileResults);

        void onError(int videoCaptureError, @NonNull String message, @Nullable Throwable cause);
    }

    public static final class OutputFileOptions {
        final File file;

        OutputFileOptions(File file) {
            this.file = file;
        }

        public static final class Builder {
            private final File file;

            public Builder(@NonNull File file) {
                this.file = file;
            }

            @NonNull
            public OutputFileOptions build() {
                return new OutputFileOptions(file);
            }
        }
    }

    public static final class OutputFileResults {
        OutputFileResults() {
        }
    }

    /** No frames are encoded here, so resolution and bit rate have nothing to act on. */
    public static final class Builder {
        @NonNull
        public Builder setMaxResolution(@NonNull Size resolution) {
            return this;
        }

        @NonNull
        public Builder setBitRate(int bitRate) {
            return this;
        }

        @NonNull
        public VideoCapture build() {
            return new VideoCapture(new ImageAnalysis.Builder().getUseCaseConfig());
        }
    }
}
