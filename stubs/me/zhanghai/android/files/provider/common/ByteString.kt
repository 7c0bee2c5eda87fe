// Stand-ins for Material Files' ByteString and ByteStringBuilder (l_2), app code of another
// project that no registry serves; only what app/util/UriEncoding calls.
package me.zhanghai.android.files.provider.common

class ByteString(private val bytes: ByteArray) : Iterable<Byte> {
    override fun iterator(): Iterator<Byte> = bytes.iterator()
}
