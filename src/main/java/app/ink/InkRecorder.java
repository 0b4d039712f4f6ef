/*
 * Contract for a per-work screen recorder: starting, timed pausing, stopping and output lookup.
 */
package app.ink;

public interface InkRecorder {
    // 返回录屏输出路径
    public String getOutputPath();
    public void stopRecording();
    public Boolean requestProjection(Boolean startPaused);
    public void resetPauseTimer();
    public void delayPause();
    public Boolean isStarted();
}
