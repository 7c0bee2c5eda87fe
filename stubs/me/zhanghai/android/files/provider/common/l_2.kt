// Stand-in for Material Files' ByteStringBuilder: a() appends a byte, d() makes the ByteString.
package me.zhanghai.android.files.provider.common

import java.io.ByteArrayOutputStream

class l_2 {
    private val out = ByteArrayOutputStream()

    fun a(byte: Byte): l_2 {
        out.write(byte.toInt())
        return this
    }

    fun d(): ByteString = ByteString(out.toByteArray())
}
