// Stand-in for the unidentified one-argument callback that app/future/FutureCallback.accept
// forwards to (named folder.ui.FolderCallback there; no file defines it).
package folder.ui

interface FolderCallback {
    fun invoke(value: Any?)
}
