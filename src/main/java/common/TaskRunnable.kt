/*
 * Runs one of four jobs chosen by kind on an untyped target. The jobs are closing an image reader
 * proxy, calling a method on another object, saving a queue to shared preferences, and loading
 * file items and publishing the outcome.
 */
package common

import fileitems.FileItemLoader
import fileload.FileItemSource
import prefs.PersistedQueue
import state.LoadFailed
import state.LoadState
import state.Loaded

// kind selects the type of target and the action run on it.
class TaskRunnable(
    val target: Any?,
    val kind: Int
) : Runnable
{
    override fun run()
    {
        when (kind)
        {
            // A null target is skipped here instead of failing.
            0 -> target.let { it as androidx.camera.core.SafeCloseImageReaderProxy? }?.safeClose()

            1 -> {
                target as com.airbnb.lottie.M_2
                target.d()
            }

            2 -> {
                target as PersistedQueue
                synchronized(target.items) {
                    // The lock on items keeps the list from changing while it is joined. commit
                    // writes synchronously, and an empty queue stores an empty string.
                    val editor = target.preferences.edit()
                    // Every item is followed by the separator, the last one too.
                    val builder = StringBuilder()
                    for (item in target.items)
                    {
                        builder.append(item)
                        builder.append(target.separator)
                    }
                    editor.putString(target.key, builder.toString())
                        .commit()
                }
            }

            else -> target.let {
                val source = it as FileItemSource
                val result: LoadState<*> = try
                {
                    val res = FileItemLoader.load(source.path)
                    Loaded(res)
                }
                catch (ex: Exception)
                {
                    // A failed load carries the current state's value along with the exception.
                    LoadFailed(
                        (source.currentState() as LoadState<*>).value(),
                        ex
                    )
                }

                source.publish(result)
            }
        }
    }

}
