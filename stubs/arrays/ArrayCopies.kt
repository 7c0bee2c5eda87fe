// The name app/serialization/CamcorderProfileProvider.kt gives Bouncy Castle's public org.bouncycastle.util.Arrays.
package arrays

object ArrayCopies {
    fun clone(data: ByteArray?): ByteArray? = org.bouncycastle.util.Arrays.clone(data)
}
