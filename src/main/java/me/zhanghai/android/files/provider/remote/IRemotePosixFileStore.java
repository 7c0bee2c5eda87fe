/*
 * Lets another process query a file store's space and switch it to read-only through Binder. Stub
 * maps transaction codes to its abstract methods: 1 setReadOnly, 2 getFreeSpace, 3 getUsableSpace,
 * 4 getTotalSpace. Proxy encodes each call into a Parcel for the remote IBinder and decodes the
 * reply. Every reply holds the no-exception header, then the long result for the three space
 * queries, then a 1 marker and the ParcelableException created for that call, and Proxy reads the
 * fields in that same order.
 */
package me.zhanghai.android.files.provider.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemotePosixFileStore extends IInterface {
    abstract class Stub extends Binder implements IRemotePosixFileStore {
        public static final int VERSION = 0;

        @Override
        public final IBinder asBinder() {
            return this;
        }

        /**
         * Unlike the attribute view, this Stub writes the marker 1 and the exception directly
         * instead of using a helper, because the exception is always a freshly created object.
         */
        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Call transactions carry the interface token.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("me.zhanghai.android.files.provider.remote.IRemotePosixFileStore");
            }
            // 1598968902 asks for the interface descriptor.
            if (code != 1598968902) {
                ParcelableException exception;
                // This value is shared by the three space cases; each case sets it before writing
                // it.
                long result;
                switch (code) {
                    default:
                        return super.onTransact(code, data, reply, flags);
                    case 4:
                        exception = new ParcelableException();
                        result = this.getTotalSpace(exception);
                        reply.writeNoException();
                        // The long is written before the marker so that Proxy's readLong lines up.
                        // Reversing these writes would shift every later read in the reply.
                        reply.writeLong(result);
                        reply.writeInt(1);
                        exception.writeToParcel(reply, 1);
                        return true;
                    case 3:
                        exception = new ParcelableException();
                        result = this.getUsableSpace(exception);
                        reply.writeNoException();
                        reply.writeLong(result);
                        reply.writeInt(1);
                        exception.writeToParcel(reply, 1);
                        return true;
                    case 2:
                        exception = new ParcelableException();
                        result = this.getFreeSpace(exception);
                        reply.writeNoException();
                        reply.writeLong(result);
                        reply.writeInt(1);
                        exception.writeToParcel(reply, 1);
                        return true;
                    case 1:
                        // A boolean travels as an int. Any nonzero value reads as true, which
                        // matches Proxy writing 1 for true and 0 for false.
                        boolean readOnly = data.readInt() != 0;
                        exception = new ParcelableException();
                        this.setReadOnly(readOnly, exception);
                        reply.writeNoException();
                        reply.writeInt(1);
                        exception.writeToParcel(reply, 1);
                        return true;
                }
            }
            // Only the descriptor query reaches this line. The reply is the descriptor string.
            reply.writeString("me.zhanghai.android.files.provider.remote.IRemotePosixFileStore");
            return true;
        }

        public static final class Proxy implements IRemotePosixFileStore {
            /**
             * remote must be set to the IBinder of a Stub before any call, because each method
             * dereferences it directly.
             */
            public IBinder remote;

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final long getFreeSpace(ParcelableException exception) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("me.zhanghai.android.files.provider.remote.IRemotePosixFileStore");
                    // Code 2 selects getFreeSpace in Stub, while 3 and 4 select usable and total
                    // space. A mismatched code would run a different query and return its number.
                    this.remote.transact(2, data, reply, 0);
                    reply.readException();
                    // This is read before the marker, mirroring Stub's write order. It is returned
                    // even when an exception was reported, so the value alone does not show that
                    // the query succeeded.
                    long freeSpace = reply.readLong();
                    int exceptionFlag = reply.readInt();
                    if (exceptionFlag != 0) {
                        exception.a(reply);
                    }
                    return freeSpace;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final long getTotalSpace(ParcelableException exception) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("me.zhanghai.android.files.provider.remote.IRemotePosixFileStore");
                    this.remote.transact(4, data, reply, 0);
                    reply.readException();
                    long totalSpace = reply.readLong();
                    int exceptionFlag = reply.readInt();
                    if (exceptionFlag != 0) {
                        exception.a(reply);
                    }
                    return totalSpace;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final long getUsableSpace(ParcelableException exception) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("me.zhanghai.android.files.provider.remote.IRemotePosixFileStore");
                    this.remote.transact(3, data, reply, 0);
                    reply.readException();
                    long usableSpace = reply.readLong();
                    int exceptionFlag = reply.readInt();
                    if (exceptionFlag != 0) {
                        exception.a(reply);
                    }
                    return usableSpace;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setReadOnly(boolean readOnly, ParcelableException exception) throws RemoteException {
                // Starts as 0 for false and becomes 1 only when readOnly is true, because the flag
                // is written as an int.
                int readOnlyValue = 0;
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("me.zhanghai.android.files.provider.remote.IRemotePosixFileStore");
                    if (readOnly) {
                        readOnlyValue = 1;
                    }
                    data.writeInt(readOnlyValue);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                    int exceptionFlag = reply.readInt();
                    if (exceptionFlag != 0) {
                        exception.a(reply);
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    long getFreeSpace(ParcelableException exception) throws RemoteException;

    long getTotalSpace(ParcelableException exception) throws RemoteException;

    long getUsableSpace(ParcelableException exception) throws RemoteException;

    /**
     * Each method takes a ParcelableException that Stub creates and writes into the reply;
     * RemoteException covers only transport failures.
     */
    void setReadOnly(boolean readOnly, ParcelableException exception) throws RemoteException;
}
