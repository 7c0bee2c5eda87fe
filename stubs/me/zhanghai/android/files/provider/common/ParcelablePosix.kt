// Stand-ins for Material Files' parcelable POSIX attribute values (app code of another project
// that no registry serves), with only the CREATOR the IRemotePosixFileAttributeView binder reads;
// they carry no fields.
package me.zhanghai.android.files.provider.common

import android.os.Parcel
import android.os.Parcelable

/**
 * These four classes write nothing in writeToParcel, and their CREATOR never reads its source, so
 * no value survives a parcel round trip. Material Files' own classes write and read back the value
 * they wrap.
 */
class ParcelableFileTime : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ParcelableFileTime> {
            override fun createFromParcel(source: Parcel) = ParcelableFileTime()
            override fun newArray(size: Int) = arrayOfNulls<ParcelableFileTime>(size)
        }
    }
}

class ParcelablePosixFileMode : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ParcelablePosixFileMode> {
            override fun createFromParcel(source: Parcel) = ParcelablePosixFileMode()
            override fun newArray(size: Int) = arrayOfNulls<ParcelablePosixFileMode>(size)
        }
    }
}

class PosixGroup : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PosixGroup> {
            override fun createFromParcel(source: Parcel) = PosixGroup()
            override fun newArray(size: Int) = arrayOfNulls<PosixGroup>(size)
        }
    }
}

class PosixUser : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PosixUser> {
            override fun createFromParcel(source: Parcel) = PosixUser()
            override fun newArray(size: Int) = arrayOfNulls<PosixUser>(size)
        }
    }
}
