/*
 * Declares a Binder interface for reading a drawing tool's state (name, color, pen size, enabled
 * flag) and for registering or removing TeacherCallback listeners. It also provides the
 * server-side stub that decodes incoming transactions. A client sends one of the transaction codes
 * declared at the bottom, with the interface token written first. onTransact checks that token,
 * calls the matching abstract method on the implementation, and writes an exception marker
 * followed by any result into the reply. Client and service must agree on both the code numbering
 * and the descriptor string.
 */
package com.brasavia.common.protocol;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface TeacherAidl extends IInterface {

    abstract class TeacherAidlStub extends Binder implements TeacherAidl {

        /**
         * The client must write this same token with writeInterfaceToken, or enforceInterface
         * rejects the call with a SecurityException.
         */
        private static final String DESCRIPTOR = "com.brasavia.common.protocol.ITeacherAidlService";

        public TeacherAidlStub() {
            // Registering this object under the descriptor lets queryLocalInterface return it
            // directly to callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // INTERFACE_TRANSACTION is the system query for the interface name and is
                    // answered without a token check.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_registerCallback:
                    data.enforceInterface(DESCRIPTOR);
                    // The callback arrives as a raw binder and is converted by asInterface, which
                    // yields null for a null binder; that null is then passed on to
                    // registerCallback.
                    this.registerCallback(TeacherCallback.TeacherCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_unregisterCallback:
                    data.enforceInterface(DESCRIPTOR);
                    this.unregisterCallback(TeacherCallback.TeacherCallbackStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    return true;
                case TRANSACTION_get_tool_name: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getToolName();
                    // The no-exception marker is written before the result, so the client must
                    // call readException before reading the string or the parcel is read out of
                    // order.
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_get_color: {
                    data.enforceInterface(DESCRIPTOR);
                    String result = this.getColor();
                    reply.writeNoException();
                    reply.writeString(result);
                    return true;
                }
                case TRANSACTION_get_pen_size: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = this.getPenSize();
                    reply.writeNoException();
                    reply.writeInt(result);
                    return true;
                }
                case TRANSACTION_is_enabled: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = this.isEnabled();
                    reply.writeNoException();
                    // Booleans travel as an int, 1 for true and 0 for false, so the client reads
                    // an int and compares it with zero.
                    reply.writeInt((result ? 1 : 0));
                    return true;
                }
            }
            // Codes not listed here go to Binder's default handling, which serves the system codes
            // it knows and returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }
    }

    void registerCallback(TeacherCallback callback);
    void unregisterCallback(TeacherCallback callback);

    String getToolName();

    boolean isEnabled();

    String getColor();

    int getPenSize();

    /**
     * The codes are consecutive offsets from FIRST_CALL_TRANSACTION, from +0 for registerCallback
     * to +5 for isEnabled; a client using a different numbering would reach the wrong method.
     */
    static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION;
    static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 1;

    static final int TRANSACTION_get_tool_name = IBinder.FIRST_CALL_TRANSACTION + 2;

    static final int TRANSACTION_get_color = IBinder.FIRST_CALL_TRANSACTION + 3;

    static final int TRANSACTION_get_pen_size = IBinder.FIRST_CALL_TRANSACTION + 4;

    static final int TRANSACTION_is_enabled = IBinder.FIRST_CALL_TRANSACTION + 5;
}
