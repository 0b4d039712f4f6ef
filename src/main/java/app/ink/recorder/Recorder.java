package app.ink.recorder;

import android.media.projection.MediaProjection;

/**
 * Pause and resume are separate calls here rather than one toggle.
 */
public interface Recorder {
    /**
     * 开始录制
     * @param videoPath 目标存储文件路径
     */
    void start2(MediaProjection mp, String videoPath);

    /**
     * 暂停录制
     */
    void pause();

    /**
     * 恢复录制
     */
    void resume();

    /**
     * 停止录制
     */
    void stop();
}
