package tasks

import com.google.android.material.carousel.CarouselLayoutManager
import java.lang.invoke.MethodHandles
import java.lang.invoke.MethodType

class ActionRunnable(val target: Any, val kind: Int) : Runnable {
    override fun run() {
        // Kinds 0 and 1 each cast to their own target type; any other kind treats target as a
        // fragment.
        when (kind) {
            // refreshKeylineState is private and only in Material 1.10+ (1.9.0 is the newest served)
            0 -> CarouselLayoutManager::class.java.getDeclaredMethod("refreshKeylineState").apply { isAccessible = true }.invoke(target)
            1 -> {
                val task = target as M.j_2
                task.h = true
                task.c()
            }
            else -> {
                val fragment = target as androidx.activity.ComponentActivity
                // Back presses arriving after the state was saved or without a host are ignored
                try {
                    // Activity's own onBackPressed, as ComponentActivity's super.onBackPressed(); the override would recurse
                    MethodHandles.privateLookupIn(androidx.activity.ComponentActivity::class.java, MethodHandles.lookup()).findSpecial(android.app.Activity::class.java, "onBackPressed", MethodType.methodType(Void.TYPE), androidx.activity.ComponentActivity::class.java).invoke(fragment)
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
