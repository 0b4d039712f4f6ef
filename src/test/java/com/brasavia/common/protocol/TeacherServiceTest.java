/*
 * Tests that TeacherService is exported and answers a client over its Binder contract. The test
 * plays the system's part of a bind: it creates the service, takes the binder from onBind and
 * registers it with the shadow application. bindService then hands that binder to the connection.
 * The call helper then sends raw transactions, shaped like an AIDL proxy's, for codes
 * FIRST_CALL_TRANSACTION+2 to +5, and reads a string, a string, an int and an int back.
 */
package com.brasavia.common.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Another app binds TeacherService (declared, exported) and reads its pen settings through the Binder contract. */
@RunWith(RobolectricTestRunner.class)
public class TeacherServiceTest {
    /**
     * The interface token a client writes first. The service's answers depend on it matching what
     * the stub checks.
     */
    private static final String DESCRIPTOR = "com.brasavia.common.protocol.ITeacherAidlService";

    @Test
    public void aClientBindsAndReadsThePenSettings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent().setComponent(new ComponentName(app.getPackageName(), TeacherService.class.getName()));
        // Read from the manifest the package manager parsed. It fails if the service is not
        // declared as exported.
        assertTrue(app.getPackageManager().getServiceInfo(intent.getComponent(), 0).exported);

        // the system's part of the bind: create the service and hand its binder to the client
        IBinder served = Robolectric.buildService(TeacherService.class, intent).create().get().onBind(intent);
        // Without this registration the shadow bindService would have no binder to hand to the
        // connection.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.getComponent(), served);
        // A one-element array, so the anonymous connection can store the binder that the test
        // reads afterwards.
        IBinder[] bound = new IBinder[1];
        assertTrue(app.bindService(intent, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                bound[0] = service;
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        }, Context.BIND_AUTO_CREATE));
        // onServiceConnected is posted to the main looper, so bound[0] stays null until it is
        // idled.
        ShadowLooper.idleMainLooper();

        assertEquals(DESCRIPTOR, bound[0].getInterfaceDescriptor());
        // Transaction codes follow the order of methods in the AIDL interface, starting at
        // FIRST_CALL_TRANSACTION.
        assertEquals("pen", call(bound[0], IBinder.FIRST_CALL_TRANSACTION + 2).readString());
        assertEquals("#E12719", call(bound[0], IBinder.FIRST_CALL_TRANSACTION + 3).readString());
        assertEquals(8, call(bound[0], IBinder.FIRST_CALL_TRANSACTION + 4).readInt());
        assertEquals(1, call(bound[0], IBinder.FIRST_CALL_TRANSACTION + 5).readInt());
    }

    /** What the client's proxy does: the token, the call, the status; the reply is left at the value. */
    private static Parcel call(IBinder binder, int code) throws Exception {
        // Each call uses two fresh parcels: one for the request and one for the reply.
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        // Flag 0 makes the call two-way, so a reply is written. transact returns false if the code
        // is not handled.
        assertTrue(binder.transact(code, data, reply, 0));
        // Rewinds the reply, which would otherwise be read from where the service stopped writing.
        reply.setDataPosition(0);
        // Throws if the service wrote an exception. Otherwise it consumes the status header so the
        // value can be read next.
        reply.readException();
        return reply;
    }
}
