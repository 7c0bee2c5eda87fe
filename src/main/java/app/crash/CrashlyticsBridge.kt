/*
 * Routes work to a wrapped target in two ways: when a component becomes ready it is stored in the
 * holder, and each accepted value is forwarded to a callback or a listener chosen by kind.
 */
package app.crash

import android.util.Log
import callbacks.ValueCallback
import io.reactivex.functions.Consumer
import inject.ComponentProvider
import inject.DeferredComponent
import listeners.ValueListener

class CrashlyticsBridge(val target: Any, val kind: Int) : DeferredComponent.ReadyHandler, Consumer<Any?> {

    override fun onComponentReady(provider: ComponentProvider?) {
        val impl = target as CrashlyticsHolder
        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Crashlytics native component now available.", null)
        }
        // provider is asserted non-null, so a null provider throws here, after the debug log line.
        impl.component.set(provider!!.get() as NativeComponent)
    }

    override fun accept(value: Any?) {
        when (kind) {
            1 -> (target as ValueCallback).invoke(value)
            else -> (target as ValueListener).invoke(value)
        }
    }
}
