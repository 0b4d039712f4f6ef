// Stand-in for the audio recorder library's RecordFileManager (not served on Maven Central).
package media.audio.record.file;

import java.io.File;

public final class RecordFileManager {
    private static FileProvider fileProvider;

    private RecordFileManager() {
    }

    public static void setFileProvider(FileProvider provider) {
        fileProvider = provider;
    }

    /** The file the next recording is written to: the provider's, else a timestamped one in its cache dir. */
    public static File newRecordFile(String postfix) {
        FileProvider provider = fileProvider;
        File file = provider != null ? provider.createRecordFile() : null;
        if (file == null) {
            String name = System.currentTimeMillis() + postfix;
            String path = provider != null ? provider.getFilePath(name) : null;
            File dir = provider != null ? provider.getCacheDir() : null;
            if (dir == null) dir = new File(System.getProperty("java.io.tmpdir"));
            file = path != null ? new File(path) : new File(dir, name);
        }
        File parent = file.getParentFile();
        if (parent != null) parent.mkdirs();
        return file;
    }

    public interface FileProvider {
        String getFilePath(String filename);

        File getCacheDir();

        File createRecordFile();
    }
}
