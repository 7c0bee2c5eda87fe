// Stand-ins for Material Files' PosixFileAttributes (mode() as l()) and PosixFileStore
// (obfuscated T_2), another app's code that no registry serves, as app/util2/ResultSupplier.kt uses them.
package me.zhanghai.android.files.provider.common

interface PosixFileAttributes {
    fun l(): Set<*>?
}

open class T_2
