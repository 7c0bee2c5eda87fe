package tasks

import com.google.android.material.carousel.CarouselLayoutManager

class ActionRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        // Kinds 0 and 1 each cast to their own target type; any other kind treats target as a
        // fragment.
        when (kind) {
            0 -> (target as CarouselLayoutManager).n1()
            1 -> {
                val task = target as M.j_2
                task.h = true
                task.c()
            }
            else -> {
                val fragment = target as d.j_2
                // Back presses arriving after the state was saved or without a host are ignored
                try {
                    fragment.onBackPressed()
                } catch (e: IllegalStateException) {
                    // Any other message is rethrown, so only these two known failures are
                    // swallowed.
                    if (e.message != "Can not perform this action after onSaveInstanceState") {
                        throw e
                    }
                } catch (e: NullPointerException) {
                    if (e.message != "Attempt to invoke virtual method 'android.os.Handler android.app.FragmentHostCallback.getHandler()' on a null object reference") {
                        throw e
                    }
                }
            }
        }
    }
}
