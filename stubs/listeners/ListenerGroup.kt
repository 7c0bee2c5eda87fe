// Stand-in for a listener group's end-of-iteration callback (common/CallbackAdapter).
package listeners

import com.google.android.exoplayer2.util.FlagSet

interface ListenerGroup {
    interface IterationFinished {
        fun onIterationFinished(t1: Any?, t2: FlagSet)
    }
}
