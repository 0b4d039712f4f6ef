/*
 * Shares one screen-capture MediaProjection between the push and record features.
 * requestMediaProjection hands back the cached projection when there is one. Otherwise it launches
 * ScreenShotActivity, which asks the system for capture permission and reports the outcome through
 * the static resultSubject. The delivered projection is cached along with the requesting action.
 * closeMediaProjection removes an action and stops the projection once no action holds it.
 */
package com.brasavia.screenrecorder.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;

import com.brasavia.common.broadcast.receiver.HomeWatcherReceiver;
import com.drabelia.mkbase.utils.AppContextHolder;
import com.drabelia.mkbase.utils.LogUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

import java.util.HashSet;
import java.util.Set;

@SuppressLint("NewApi")
public final class RxMediaProjection {

    /**
     * Holds the actions currently using the projection. Because it is a set, an action that
     * requests twice still needs only one close to release it.
     */
    private static Set<ACTION> sAction = new HashSet<>();
    private static MediaProjection sMediaProjection;
    public synchronized static void closeMediaProjection(ACTION action) {
        sAction.remove(action);
        // The projection stays alive while any other action still holds it.
        if (sAction.isEmpty()) {
            if (sMediaProjection != null) {
                sMediaProjection.stop();
                sMediaProjection = null;
            }
        }
        LogUtils.log("RxMediaProjection", "closeMediaProjection  action = " + action + "  sAction size = " + sAction.size());
    }

    public synchronized static Observable<MediaProjection> requestMediaProjection(Context context, final ACTION action) {
        if (sMediaProjection != null) {
            sAction.add(action);
            return Observable.just(sMediaProjection);
        }

        // A new subject is created on a fresh request unless a prompt is still pending, and the
        // activity reports through this static field.
        PublishSubject<MediaProjection> pending = ScreenShotActivity.resultSubject;
        // A pending subject that has not terminated is reused, so a second request made while the
        // permission prompt is open joins it instead of launching another activity.
        if (pending == null || pending.hasComplete() || pending.hasThrowable()) {
            ScreenShotActivity.resultSubject = PublishSubject.create();
            Intent intent = new Intent(context, ScreenShotActivity.class);
            // The caller's context may not be an activity, and starting an activity from a
            // non-activity context requires a new task.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
        // A PublishSubject does not replay, so the caller must subscribe before the activity
        // delivers its result. Each subscriber's doOnNext registers its own action.
        return ScreenShotActivity.resultSubject.doOnNext(new Consumer<MediaProjection>() {
            @Override
            public void accept(MediaProjection mp) {
                sAction.add(action);
                sMediaProjection = mp;
            }
        });
    }

    public enum ACTION {
        ACTION_PUSH,
        ACTION_RECORD,
    }

    public static class ScreenShotActivity extends Activity implements HomeWatcherReceiver.OnHomePressedListener {
        public static PublishSubject<MediaProjection> resultSubject;
        private MediaProjectionManager sProjectionManager;
        private HomeWatcherReceiver sHomeWatcher = null;

        /////////////// register home watcher ///////////////
        private void registerHomeWatcher(Context context) {
            sHomeWatcher = new HomeWatcherReceiver();
            sHomeWatcher.setListener(this);
            // The receiver is given close-system-dialogs broadcasts, and this activity is set as
            // its listener for onHomePressed.
            IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            context.registerReceiver(sHomeWatcher, filter);
        }

        private void unregisterHomeWatcher(Context context) {
            if (sHomeWatcher != null) {
                sHomeWatcher.setListener(null);
                context.unregisterReceiver(sHomeWatcher);
            }
        }
        /////////////// register home watcher ///////////////


        @Override
        public void onHomePressed() {
            LogUtils.log("ScreenShotActivity", "onHomeClick: 点击home键");
            // Only a subject that has not already terminated is failed, since a result may have
            // been delivered first.
            if (!resultSubject.hasComplete() && !resultSubject.hasThrowable()) {
                resultSubject.onError(new Throwable("onHomeClick"));
            }
            finish();
        }

        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            MediaProjection mediaProjection = sProjectionManager.getMediaProjection(resultCode, data);
            if (mediaProjection == null) {
                LogUtils.log("ScreenShotActivity", "media projection is null");
                resultSubject.onError(new Throwable("MediaProjection == null !!!"));
                finish();
                return;
            }

            // Completing right after the value marks the subject as finished. Once the projection
            // is closed, the next request therefore creates a new subject and a new prompt.
            resultSubject.onNext(mediaProjection);
            resultSubject.onComplete();
            finish();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            registerHomeWatcher(this);
            sProjectionManager = (MediaProjectionManager) AppContextHolder.getContext().getSystemService(Context.MEDIA_PROJECTION_SERVICE);

            // The subject is failed even when no service is available, so subscribers are not left
            // waiting.
            if (sProjectionManager == null) {
                finish();
                resultSubject.onError(new Throwable("MediaProjectionManager == null!!!"));
                return;
            }
            Intent intent = sProjectionManager.createScreenCaptureIntent();
            startActivityForResult(intent, 101);
        }

        @Override
        protected void onDestroy() {
            // The home watcher registered in onCreate is released here. It was registered before
            // the null check, so it is also released on that early exit.
            sProjectionManager = null;
            unregisterHomeWatcher(this);
            super.onDestroy();
        }
    }

}
