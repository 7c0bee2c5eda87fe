// Stand-ins for Material Files' ParcelableException and ParcelableObject, app code of another
// project that no registry serves, as the IRemotePosixFile* binder files use them: the exception
// travels as one serializable value; a() reads it back, b() sets it. ParcelableObject carries its
// value through the parcel.
package me.zhanghai.android.files.provider.remote

import android.os.Parcel
import android.os.Parcelable

class ParcelableException : Parcelable {
    var value: Exception? = null
        private set

    /** The obfuscated name ResultSupplier reads value by. */
    val c: Exception? get() = value

    fun a(parcel: Parcel) {
        b(parcel.readSerializable() as Exception?)
    }

    fun b(exception: Exception?) {
        value = exception
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(value)
    }
}

class ParcelableObject(val value: Any?) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(value)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ParcelableObject> {
            override fun createFromParcel(source: Parcel) =
                ParcelableObject(source.readValue(ParcelableObject::class.java.classLoader))
            override fun newArray(size: Int) = arrayOfNulls<ParcelableObject>(size)
        }
    }
}
