/*
 * Declares the listener type accepted by TeacherAidl.registerCallback and turns raw binders into
 * it. asInterface returns the local object when the binder lives in this process, and otherwise
 * wraps the binder in a proxy that exposes only asBinder. The interface declares no callback
 * methods of its own.
 */
package com.brasavia.common.protocol;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface TeacherCallback extends IInterface {

    abstract class TeacherCallbackStub extends Binder implements TeacherCallback {

        private static final String DESCRIPTOR = "com.brasavia.common.protocol.ITeacherCallback";

        public static TeacherCallback asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // A same-process binder registered under this descriptor is returned as is, so no
            // proxy is created for it.
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof TeacherCallback) {
                return (TeacherCallback) iin;
            }
            return new TeacherCallbackProxy(binder);
        }

        private static class TeacherCallbackProxy implements TeacherCallback {

            private IBinder remote;

            TeacherCallbackProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
