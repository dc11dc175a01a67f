/*
 * Defines the one sendRequest call to the Market billing service and its Binder plumbing.
 * asInterface returns an in-process implementation when the binder holds one, otherwise a Proxy
 * that marshals the request Bundle into a Parcel. onTransact is the receiving side: it unmarshals
 * the Bundle, calls sendRequest and writes the reply. Both sides put 1 before a present Bundle and
 * 0 for a null one.
 */
package com.solsalor.wrapper3.googleplay;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Interface for billing service
 */
public interface IBillingService extends IInterface {
    // Sends a request bundle to the billing service
    Bundle sendRequest(Bundle request) throws RemoteException;

    /**
     * The binder side of the Market billing service, and the proxy that calls it across processes.
     */
    public static abstract class Stub extends Binder implements IBillingService {
        /**
         * Interface token the proxy writes and enforceInterface checks, so both ends must use the
         * same string.
         */
        static final String DESCRIPTOR = "com.android.vending.billing.IMarketBillingService";
        static final int TRANSACTION_SEND_REQUEST = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IBillingService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // queryLocalInterface returns an object only when the Stub lives in this process,
            // which lets calls skip the binder; otherwise they go through a Proxy.
            return local instanceof IBillingService ? (IBillingService) local : new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Codes other than the send request fall back to the Binder default handling.
            if (code != TRANSACTION_SEND_REQUEST) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(DESCRIPTOR);
            Bundle request = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
            Bundle response = sendRequest(request);
            reply.writeNoException();
            if (response != null) {
                reply.writeInt(1);
                response.writeToParcel(reply, 0);
            } else {
                reply.writeInt(0);
            }
            return true;
        }

        private static class Proxy implements IBillingService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public Bundle sendRequest(Bundle request) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The proxy always writes the present flag 1 before the bundle.
                    data.writeInt(1);
                    request.writeToParcel(data, 0);
                    remote.transact(TRANSACTION_SEND_REQUEST, data, reply, 0);
                    // readException rethrows any exception the remote side reported before the
                    // result is read.
                    reply.readException();
                    return reply.readInt() != 0 ? Bundle.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
