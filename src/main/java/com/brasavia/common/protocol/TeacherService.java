/*
 * A bound service that hands clients a TeacherAidl stub whose getters return fixed values. The
 * stub keeps registered TeacherCallbacks in a RemoteCallbackList. Every onBind call returns the
 * same stub instance.
 */
package com.brasavia.common.protocol;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.RemoteCallbackList;

import androidx.annotation.Nullable;

public class TeacherService extends Service {

    private TeacherAidl service = new TeacherAidlImpl();
    private final RemoteCallbackList<TeacherCallback> callbacks = new RemoteCallbackList<>();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // The cast succeeds because the stub extends Binder.
        return (IBinder) service;
    }

    class TeacherAidlImpl extends TeacherAidl.TeacherAidlStub {

        @Override
        public String getToolName() {
            return "pen";
        }

        @Override
        public boolean isEnabled() {
            return true;
        }

        @Override
        public String getColor() {
            return "#E12719";
        }

        @Override
        public int getPenSize() {
            return 8;
        }

        @Override
        public void registerCallback(TeacherCallback callback) {
            // Null callbacks, which asInterface produces from a null binder, are skipped; entries
            // in the list are keyed by each callback's binder.
            if (callback != null) {
                callbacks.register(callback);
            }
        }

        @Override
        public void unregisterCallback(TeacherCallback callback) {
            if (callback != null) {
                callbacks.unregister(callback);
            }
        }
    }
}
