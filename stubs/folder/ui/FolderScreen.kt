// Stand-in for the unidentified one-argument result callback that app/browser/ui/CallbackConsumer
// forwards to (named folder.ui.FolderScreen.ResultLambda there; no file defines it).
package folder.ui

object FolderScreen {
    interface ResultLambda {
        fun invoke(value: Any?)
    }
}
