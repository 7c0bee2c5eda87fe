// Stand-in for Material Files' SetModeDialogFragment (another app's code, served by no registry):
// the lazy args (c), whose file (Args.c) gives its attributes (c()), as app/util2/ResultSupplier.kt reads them.
package me.zhanghai.android.files.fileproperties.permissions

open class SetModeDialogFragment(args: Args) {
    val c: Lazy<Any> = lazyOf(args)

    class Args(@JvmField val c: FileItem)

    class FileItem(private val attributes: Any) {
        fun c(): Any = attributes
    }
}
