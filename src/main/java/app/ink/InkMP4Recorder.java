/*
 * Records the screen to an MP4 per work id while the user draws, pausing when touches stop and
 * resuming on the next touch. Instances are cached per work id in a static map. Each derives its
 * output path from the static RecordConstants keys and drives the shared RecorderController, whose
 * integer state decides most branches. onTouch feeds handleTouch, which starts a recording through
 * an asynchronous media-projection request, resumes it, or schedules a delayed pause. Timed pause
 * and resume tasks run on the main thread through a Handler and are rescheduled as touches arrive;
 * stopRecording ends the recording and clears the notification.
 */
package app.ink;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.brasavia.screenrecorder.util.RecordConstants;
import com.brasavia.screenrecorder.util.RxMediaProjection;
import com.brasavia.screenrecorder.util.TimerEvent;
import com.drabelia.mkbase.utils.LogUtils;
import com.drabelia.mkbase.utils.TimeUtils;
import com.drabelia.mkbase.utils.AppContextHolder;
import com.drabelia.mkbase.utils.AppInfoUtils;
import com.drabelia.mkbase.utils.FileUtils;

import app.ink.recorder.RecorderController;

import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class InkMP4Recorder implements View.OnTouchListener, InkRecorder {
    /**
     * Root under external storage; the video subdirectory for recordings is derived from
     * inkRecordDir via getSubDir.
     */
    public static String baseDir = Environment.getExternalStorageDirectory() + "/sampleco/" + AppInfoUtils.getAppDirName();
    public static String inkRecordDir = baseDir + "/inkRecord";
    /**
     * One recorder per work id; getInstance creates it on the first request and returns the same
     * object afterwards, including for the empty id.
     */
    private static Map<String, InkRecorder> instances = new HashMap<>();

    /**
     * Joins with a slash, e.g. getSubDir("video") gives inkRecordDir + "/video", which the
     * constructor stores as the output directory.
     */
    public static String getSubDir(String subDir) {
        return inkRecordDir + "/" +subDir;
    }

    /**
     * Taken lazily from RecorderController.getInstance() in requestProjection; null until then,
     * which the touch and state helpers treat as state 0.
     */
    private RecorderController recorder;
    /**
     * Kept as fields so removeCallbacks can cancel exactly the instance that was posted.
     */
    private Runnable pauseTask;
    private Runnable resumeTask;

    private Context getContext() {
        return AppContextHolder.getApp().getApplicationContext();
    }
    public static InkRecorder getInstance(String workId) {
        if (!instances.containsKey(workId)) {
            InkMP4Recorder inkMP4Recorder = new InkMP4Recorder(workId);
            instances.put(workId, inkMP4Recorder);
        }
        return instances.get(workId);
    }
    /**
     * Bound to the main looper, so delayed pause and resume tasks run on the main thread.
     */
    private Handler handler;
    private Boolean enabled = Boolean.TRUE;
    private Boolean touchDown = Boolean.FALSE;
    private String workId = "";
    private String outputPath = "";
    /**
     * Time of the last start, pause or resume; pauseOrStop uses it to keep a resume at least 1000
     * ms after it.
     */
    private long lastActionTime = 0;
    /**
     * Set to TRUE after a pause, after a resume through startOrResume, or when a projection starts
     * with startPaused TRUE; nothing here resets it to FALSE.
     */
    private Boolean started = Boolean.FALSE;
    /**
     * keySecondary must be set before setWorkId, because setWorkId builds outputPath from it; the
     * value is static, so the most recently constructed instance decides the directory.
     */
    public InkMP4Recorder(String workId) {
        handler = new Handler(getContext().getMainLooper());
        pauseTask = new Runnable() {
            @Override
            public void run() {
                pauseRecording();
            }
        };
        resumeTask = new Runnable() {
            @Override
            public void run() {
                resumeRecording();
            }
        };
        RecordConstants.keySecondary = getSubDir("video");
        setWorkId(workId);
    }

    /**
     * Runs in the projection subscriber. If the recorder is in state 2 after start, startPaused
     * FALSE schedules a pause 3000 ms later, while startPaused TRUE only marks the recorder
     * started; either way the action time is stamped and the notification is shown.
     */
    private void onProjectionReady(MediaProjection projection, Boolean startPaused) {
        LogUtils.log("InkMP4Recorder", "initRecording screen to " + outputPath + " build = " + Build.VERSION.SDK_INT);
        recorder.start(projection, outputPath, false);
        if (recorder.getState() == 2) {
            if (!startPaused) {
                handler.postDelayed(pauseTask, 3000);
                Log.e("InkMP4Recorder", "initRecording pause workId: " + workId);
            } else {
                started = Boolean.TRUE;
            }
        }
        lastActionTime = System.currentTimeMillis();
        showRecordingNotification();
    }
    /**
     * Toggles pause only from state 2 and returns TRUE through the assignment to started;
     * otherwise returns FALSE and changes nothing.
     */
    private Boolean pauseRecording() {
        if (recorder != null && recorder.getState() == 2) {
            recorder.togglePause();
            lastActionTime = System.currentTimeMillis();
            return started = Boolean.TRUE;
        }
        return Boolean.FALSE;
    }
    /**
     * Counterpart of pauseRecording: toggles only from state 3 and stamps the action time.
     */
    private void resumeRecording() {
        if (recorder != null && recorder.getState() == 3) {
            recorder.togglePause();
            lastActionTime = System.currentTimeMillis();
        }
    }
    /**
     * Uses tag "record" and id 0 so repeated calls replace one notification and stopRecording can
     * cancel it; from Android O a channel must exist before posting, so the channel is created
     * first.
     */
    private void showRecordingNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channelID = "record";
            String channelNAME = "录屏";
            NotificationChannel channel = new NotificationChannel(channelID, channelNAME, NotificationManager.IMPORTANCE_HIGH);
            NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(getContext(), "record")
                    .setSmallIcon(getContext().getApplicationInfo().icon)
                    .setContentTitle("学生互动作业")
                    .setContentText("录屏中...")
                    .setWhen(System.currentTimeMillis())
                    .build();
            manager.notify(channelID, 0, notification);
        } else {
            Notification notification = new Notification.Builder(getContext())
                    .setSmallIcon(getContext().getApplicationInfo().icon)
                    .setContentTitle("学生互动作业")
                    .setContentText("录屏中...")
                    .setWhen(System.currentTimeMillis())
                    .build();
            NotificationManager manager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify("record", 0, notification);
        }
    }
    /**
     * A press starts or resumes when not yet started and the recorder is in state 0 or 3,
     * otherwise it goes to pauseOrStop; a release schedules a pause through delayPause. Both steps
     * are skipped while disabled.
     */
    private void handleTouch(Boolean touchDown, int action){
        if (enabled) { this.touchDown = touchDown; }
        if (enabled) {
            if (this.touchDown) {
                int state = recorder == null ? 0 : recorder.getState();
                if (!isStarted() && (state == 0 || state == 3)) {
                    startOrResume();
                } else {
                    pauseOrStop();
                }
            } else {
                if (action == MotionEvent.ACTION_UP) {
                    delayPause();
                }
            }
        }
    }
    /**
     * Pauses first when in state 2, then stops only if the state then reads 3; callers must ensure
     * recorder is non-null.
     */
    private void tryResume() {
        if (recorder.getState() == 2) {
            pauseRecording();
        }
        if (recorder.getState() == 3) {
            recorder.stop();
        }
    }
    @Override
    public String getOutputPath(){
        int state = recorder == null ? 0 : recorder.getState();
        return  state == 0 || !FileUtils.exists(outputPath) ? "" : outputPath;
    }
    @Override
    public void stopRecording(){
        if (recorder == null) {
            return;
        }
        if (recorder.getState() == 2) {
            handler.removeCallbacks(pauseTask);
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            tryResume();
        } else if (recorder.getState() == 3) {
            tryResume();
        }
        ((NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE)).cancel("record", 0);
    }
    @Override
    public Boolean requestProjection(Boolean startPaused) {
        if(recorder==null){
            recorder=RecorderController.getInstance();
        }
        int state = recorder.getState();
        if (!(state == 0 || state == 1) || !FileUtils.prepareFile(outputPath)) {
            return Boolean.FALSE;
        }
        Log.e("InkMP4Recorder", "initRecording workId: " + workId);
        RxMediaProjection.requestMediaProjection(getContext(), RxMediaProjection.ACTION.ACTION_RECORD)
        .subscribe(new Consumer<MediaProjection>() {
            @Override
            public void accept(MediaProjection mediaProjection) {
                onProjectionReady(mediaProjection, startPaused);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                LogUtils.log("InkMP4Recorder", throwable.getMessage());
                EventBus.getDefault().post(new TimerEvent(3,""));
            }
        });
        return Boolean.TRUE;
    }
    @Override
    public void resetPauseTimer(){
        if (recorder == null) {
            return;
        }
        // States 0 and 1 have nothing to pause, so nothing is done.
        if (recorder.getState() == 0 || recorder.getState() == 1) {
        } else if (recorder.getState() == 2) {
            // 延迟地 pauseRecording()
            handler.removeCallbacks(pauseTask);
            handler.postDelayed(pauseTask, 2000);
        } else { // PAUSED
            resumeRecording();
            // 延迟地 pauseRecording()
            handler.removeCallbacks(pauseTask);
            handler.postDelayed(pauseTask, 2000);
        }
    }
    @Override
    public void delayPause(){
        if (recorder != null && recorder.getState() == 2) {
            // 延迟地 pauseRecording()
            handler.removeCallbacks(pauseTask);
            handler.postDelayed(pauseTask, 2000);
        }
    }
    @Override
    public Boolean isStarted(){
        return started;
    }
    /**
     * Acts only in state 3: drops any pending pause, then resumes now if at least 1000 ms passed
     * since the last action, otherwise schedules one resume 1000 ms later; e.g. 400 ms after a
     * pause the resume waits the full 1000 ms, not the remaining 600.
     */
    public void pauseOrStop() {
        if (recorder != null && recorder.getState() == 3) {
            handler.removeCallbacks(pauseTask);
            if (System.currentTimeMillis() - lastActionTime >= 1000) {
                resumeRecording();
            } else {
                handler.removeCallbacks(resumeTask);
                handler.postDelayed(resumeTask, 1000);
            }
        }
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handleTouch(Boolean.TRUE, event.getAction());
                break;
            case MotionEvent.ACTION_UP:
                handleTouch(Boolean.FALSE, event.getAction());
                break;
        }
        return false;
    }

    /**
     * Also rewrites the static keyPrimary shared with the recorder utilities. An empty id yields a
     * minute-stamped name, so two empty ids within one minute get the same file; e.g. workId "w1"
     * gives inkRecordDir + "/video/w1.mp4".
     */
    public void setWorkId(String workId) {
        this.workId = workId;
        if (TextUtils.isEmpty(workId)) {
            RecordConstants.keyPrimary = "inkRecord_" +TimeUtils.formatNow("yyMMddHHmm");
            outputPath = RecordConstants.keySecondary + "/" + RecordConstants.keyPrimary + ".mp4";
        } else {
            RecordConstants.keyPrimary = workId;
            outputPath = RecordConstants.keySecondary + "/" + RecordConstants.keyPrimary + ".mp4";
        }
    }
    @SuppressLint("CheckResult")
    public void startOrResume() {
        int state = recorder == null ? 0 : recorder.getState();
        if (state == 0 || state == 1) {
            Log.e("InkMP4Recorder", "startRecording initRecording workId: " + workId);
            requestProjection(Boolean.TRUE);
        } else if (state == 3) {
            Log.e("InkMP4Recorder", "startRecording resume workId: " + workId);
            recorder.togglePause();
            started = Boolean.TRUE;
        }
    }
}
