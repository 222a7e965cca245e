/*
 * Defines a one-method Binder interface that carries a packed event string from one process to
 * another. Stub is the receiving side: a subclass implements addEvent, and onTransact unpacks each
 * incoming call into it. Proxy is the sending side that asInterface hands out for a binder from
 * another process. It writes the interface token and the string in the same order that onTransact
 * reads them.
 */
package com.pelvivia;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract between RemoteDispatcher (other processes) and WlbService (main process), in
 * the shape aidl generates. Code 1: addEvent(String packedEvent).
 */
public interface IWlbService extends IInterface {

    void addEvent(String event) throws RemoteException;

    abstract class Stub extends Binder implements IWlbService {
        private static final String DESCRIPTOR = "com.pelvivia.IWlbService";
        /**
         * FIRST_CALL_TRANSACTION is the lowest code left free for user methods.
         */
        static final int TRANSACTION_addEvent = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface finds it and
            // in-process callers skip parceling.
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when the binder lives in this process, else a proxy. */
        public static IWlbService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IWlbService) {
                return (IWlbService) local;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Answers the framework's descriptor query with this interface's name.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            if (code == TRANSACTION_addEvent) {
                // Throws SecurityException if the caller's token is not DESCRIPTOR, so the string
                // is only read from a matching caller.
                data.enforceInterface(DESCRIPTOR);
                addEvent(data.readString());
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        static class Proxy implements IWlbService {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void addEvent(String event) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(event);
                    // Flags 0 makes this a blocking two-way call: the caller waits until the
                    // service's addEvent returns.
                    mRemote.transact(TRANSACTION_addEvent, data, reply, 0);
                    // Rethrows on this side any exception the service wrote into the reply.
                    reply.readException();
                } finally {
                    // Parcels come from a pool, so both go back in finally, even when transact
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
