/*
 * Wraps either a Kotlin lambda or a loader as a Runnable. The constructor that is used sets kind,
 * and run() chooses the call from that value.
 */
package app.util

class RunnableAdapter : Runnable
{
    val target: Any
    val kind: Int

    constructor(action: () -> Unit)
    {
        kind = 0
        target = action
    }

    constructor(loader: com.vungle.ads.internal.load.c_2)
    {
        kind = 1
        this.target = loader
    }

    override fun run()
    {
        when (kind)
        {
            0 -> target.let {
                @Suppress("UNCHECKED_CAST")
                (it as () -> Unit)()
            }

            else -> target.let { com.vungle.ads.internal.load.c_2.a(it as com.vungle.ads.internal.load.c_2) }
        }
    }
}
