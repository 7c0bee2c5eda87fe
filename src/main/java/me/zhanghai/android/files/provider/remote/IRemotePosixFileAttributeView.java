/*
 * Lets another process read and change a file's POSIX attributes through Binder. Stub runs in the
 * serving process and turns each transaction code into a call on its abstract methods: 1
 * getObject, 2 setTimes, 3 setOwner, 4 setGroup, 5 setMode, 6 setObject, 7 flush. Proxy runs in
 * the calling process, packs the arguments into a Parcel, sends it through the remote IBinder and
 * unpacks the reply, so both sides must agree on every code and on the order of fields inside each
 * Parcel. Each method takes a ParcelableException, and Stub writes a fresh one back after any
 * result. ParcelHelper puts an int marker in front of each optional Parcelable: 0 for null and 1
 * otherwise.
 */
package me.zhanghai.android.files.provider.remote;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import me.zhanghai.android.files.provider.common.ParcelableFileTime;
import me.zhanghai.android.files.provider.common.ParcelablePosixFileMode;
import me.zhanghai.android.files.provider.common.PosixGroup;
import me.zhanghai.android.files.provider.common.PosixUser;

public interface IRemotePosixFileAttributeView extends IInterface {
    /**
     * Server-side base class. A subclass supplies the seven methods, and because Stub is itself
     * the Binder, handing an instance to another process exposes those methods through onTransact.
     */
    abstract class Stub extends Binder implements IRemotePosixFileAttributeView {
        public static final int VERSION = 0;

        @Override
        public final IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads its arguments in exactly the order the matching Proxy method wrote them.
         * It then calls the implementation with a new ParcelableException and writes three things
         * in turn: the no-exception header, any result, and the exception. Proxy reads them back
         * in that same order. Unknown codes fall through to Binder.onTransact, which handles the
         * framework's own codes and returns false for the rest.
         */
        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Call transactions carry the interface token.
            if (code >= 1 && code <= 16777215) {
                data.enforceInterface("me.zhanghai.android.files.provider.remote.IRemotePosixFileAttributeView");
            }
            // 1598968902 asks for the interface descriptor.
            if (code != 1598968902) {
                ParcelableException exception;
                switch (code) {
                    default:
                        return super.onTransact(code, data, reply, flags);
                    // flush has no arguments and no result, so its reply holds only the header and
                    // the exception.
                    case 7:
                        exception = new ParcelableException();
                        this.flush(exception);
                        reply.writeNoException();
                        // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE. The exception here
                        // is never null, so the marker written is always 1.
                        ParcelHelper.writeNullableParcelable(reply, exception, 1);
                        return true;
                    case 6:
                        // If the caller sent null, the marker read first is 0 and object arrives
                        // as null without reading a body.
                        ParcelableObject object = ((ParcelableObject) ParcelHelper.readNullableParcelable(data, ParcelableObject.CREATOR));
                        exception = new ParcelableException();
                        this.setObject(object, exception);
                        reply.writeNoException();
                        ParcelHelper.writeNullableParcelable(reply, exception, 1);
                        return true;
                    case 5:
                        ParcelablePosixFileMode parcelableMode = (ParcelablePosixFileMode) ParcelHelper.readNullableParcelable(data, ParcelablePosixFileMode.CREATOR);
                        exception = new ParcelableException();
                        this.setMode(parcelableMode, exception);
                        reply.writeNoException();
                        ParcelHelper.writeNullableParcelable(reply, exception, 1);
                        return true;
                    case 4:
                        PosixGroup group = (PosixGroup) ParcelHelper.readNullableParcelable(data, PosixGroup.CREATOR);
                        exception = new ParcelableException();
                        this.setGroup(group, exception);
                        reply.writeNoException();
                        ParcelHelper.writeNullableParcelable(reply, exception, 1);
                        return true;
                    case 3:
                        PosixUser user = (PosixUser) ParcelHelper.readNullableParcelable(data, PosixUser.CREATOR);
                        exception = new ParcelableException();
                        this.setOwner(user, exception);
                        reply.writeNoException();
                        ParcelHelper.writeNullableParcelable(reply, exception, 1);
                        return true;
                    case 2:
                        // The times are read as modified, then access, then create, which matches
                        // the write order in Proxy.setTimes. Any of them is null when its marker
                        // is 0.
                        ParcelableFileTime lastModifiedTime = (ParcelableFileTime) ParcelHelper.readNullableParcelable(data, ParcelableFileTime.CREATOR);
                        ParcelableFileTime lastAccessTime = (ParcelableFileTime) ParcelHelper.readNullableParcelable(data, ParcelableFileTime.CREATOR);
                        ParcelableFileTime createTime = (ParcelableFileTime) ParcelHelper.readNullableParcelable(data, ParcelableFileTime.CREATOR);
                        exception = new ParcelableException();
                        this.setTimes(lastModifiedTime, lastAccessTime, createTime, exception);
                        reply.writeNoException();
                        ParcelHelper.writeNullableParcelable(reply, exception, 1);
                        return true;
                    // getObject is the only call in this interface that returns a value. The
                    // result is written before the exception, and a null result is sent as a lone
                    // 0 marker.
                    case 1:
                        exception = new ParcelableException();
                        ParcelableObject result = this.getObject(exception);
                        reply.writeNoException();
                        ParcelHelper.writeNullableParcelable(reply, result, 1);
                        ParcelHelper.writeNullableParcelable(reply, exception, 1);
                        return true;
                }
            }
            // This line is reached only for the descriptor query. Answering with the descriptor
            // string lets a client confirm which interface this Binder serves.
            reply.writeString("me.zhanghai.android.files.provider.remote.IRemotePosixFileAttributeView");
            return true;
        }

        /**
         * Client side of the interface. remote must be set to the IBinder of a Stub before any
         * call, because every method dereferences it directly.
         */
        public static final class Proxy implements IRemotePosixFileAttributeView {
            public IBinder remote;

            @Override
            public final IBinder asBinder() {
                return this.remote;
            }

            @Override
            public final ParcelableObject getObject(ParcelableException exception) throws RemoteException {
                // Both Parcels come from the shared pool. They go back to it in finally, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("me.zhanghai.android.files.provider.remote.IRemotePosixFileAttributeView");
                    // Flags 0 makes this a two-way call: it blocks until the server has written
                    // its reply.
                    this.remote.transact(1, data, reply, 0);
                    // This rethrows an exception the server recorded with writeException. Stub
                    // always writes writeNoException after a normal return, so reading then moves
                    // on to the result.
                    reply.readException();
                    ParcelableObject objectVar = (ParcelableObject) ParcelHelper.readNullableParcelable(reply, ParcelableObject.CREATOR);
                    // This is the presence marker written by writeNullableParcelable. A nonzero
                    // value means the server's ParcelableException follows, and the reply is
                    // passed to exception.a to read it.
                    int exceptionFlag = reply.readInt();
                    if (exceptionFlag != 0) {
                        exception.a(reply);
                    }
                    return objectVar;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void flush(ParcelableException exception) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("me.zhanghai.android.files.provider.remote.IRemotePosixFileAttributeView");
                    // Code 7 is the flush case in Stub.onTransact. No arguments follow the
                    // interface token.
                    this.remote.transact(7, data, reply, 0);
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

            @Override
            public final void setMode(ParcelablePosixFileMode mode, ParcelableException exception) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("me.zhanghai.android.files.provider.remote.IRemotePosixFileAttributeView");
                    // A null mode goes out as a lone 0 marker, which Stub decodes back to null.
                    ParcelHelper.writeNullableParcelable(data, mode, 0);
                    this.remote.transact(5, data, reply, 0);
                    reply.readException();
                    int exceptionFlag = reply.readInt();
                    if (exceptionFlag != 0) {
                        exception.b(((Exception) reply.readSerializable()));
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setObject(ParcelableObject object, ParcelableException exception) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("me.zhanghai.android.files.provider.remote.IRemotePosixFileAttributeView");
                    ParcelHelper.writeNullableParcelable(data, object, 0);
                    this.remote.transact(6, data, reply, 0);
                    reply.readException();
                    int exceptionFlag = reply.readInt();
                    if (exceptionFlag != 0) {
                        exception.b(((Exception) reply.readSerializable()));
                    }
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void setTimes(ParcelableFileTime lastModifiedTime, ParcelableFileTime lastAccessTime, ParcelableFileTime createTime, ParcelableException exception) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("me.zhanghai.android.files.provider.remote.IRemotePosixFileAttributeView");
                    // These three writes must stay in the order of Stub's case 2 reads. Swapping
                    // two of them would swap the times on the server.
                    ParcelHelper.writeNullableParcelable(data, lastModifiedTime, 0);
                    ParcelHelper.writeNullableParcelable(data, lastAccessTime, 0);
                    ParcelHelper.writeNullableParcelable(data, createTime, 0);
                    this.remote.transact(2, data, reply, 0);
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

            @Override
            public final void setOwner(PosixUser owner, ParcelableException exception) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("me.zhanghai.android.files.provider.remote.IRemotePosixFileAttributeView");
                    // Code 3 below selects setOwner in Stub. A null owner is sent as marker 0.
                    ParcelHelper.writeNullableParcelable(data, owner, 0);
                    this.remote.transact(3, data, reply, 0);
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

            @Override
            public final void setGroup(PosixGroup group, ParcelableException exception) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("me.zhanghai.android.files.provider.remote.IRemotePosixFileAttributeView");
                    // Code 4 selects setGroup in Stub. This code and the one in case 4 of
                    // onTransact must change together.
                    ParcelHelper.writeNullableParcelable(data, group, 0);
                    this.remote.transact(4, data, reply, 0);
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

    /**
     * Encodes an optional Parcelable as an int marker followed by its body. When the value is
     * null, the writer puts out just the one int and the reader takes just the one int, so later
     * fields stay aligned.
     */
    static final class ParcelHelper {
        public static Object readNullableParcelable(Parcel parcel, Parcelable.Creator parcelableCreator) {
            // Any nonzero marker counts as present, even though writeNullableParcelable only ever
            // writes 1.
            if (parcel.readInt() != 0) {
                return parcelableCreator.createFromParcel(parcel);
            }
            return null;
        }

        public static void writeNullableParcelable(Parcel parcel, Parcelable value, int parcelableFlags) {
            if (value != null) {
                parcel.writeInt(1);
                value.writeToParcel(parcel, parcelableFlags);
            } else {
                parcel.writeInt(0);
            }
        }
    }

    /**
     * Besides RemoteException for transport failures, each method takes a ParcelableException.
     * Stub creates it on the server side and writes it into the reply.
     */
    void flush(ParcelableException exception) throws RemoteException;

    ParcelableObject getObject(ParcelableException exception) throws RemoteException;

    void setGroup(PosixGroup group, ParcelableException exception) throws RemoteException;

    void setMode(ParcelablePosixFileMode mode, ParcelableException exception) throws RemoteException;

    void setObject(ParcelableObject object, ParcelableException exception) throws RemoteException;

    void setOwner(PosixUser owner, ParcelableException exception) throws RemoteException;

    void setTimes(ParcelableFileTime lastModifiedTime, ParcelableFileTime lastAccessTime, ParcelableFileTime createTime, ParcelableException exception) throws RemoteException;
}
