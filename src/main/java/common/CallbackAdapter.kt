/*
 * Adapts one target object to several callback interfaces, ranging from futures and reactive
 * consumers to player listener events and deferred sources. Each override casts target to the type
 * its interface's use needs. The caller must therefore pair each interface with a matching target,
 * or the cast throws ClassCastException. Only accept reads kind.
 */
package common

import adapters.AttacherAdapter
import androidx.camera.core.impl.utils.futures.AsyncFunction
import androidx.camera.core.impl.utils.futures.Futures
import androidx.concurrent.futures.CallbackToFutureAdapter
import camera.CapturePipeline
import com.google.android.exoplayer2.Player
import com.google.common.util.concurrent.ListenableFuture
import com.jalleria.videophoto.data.interactor.DBInteractor
import com.yandex.mobile.ads.impl.a30
import com.yandex.mobile.ads.impl.g30
import deferred.DeferredSource
import deferred.PendingSource
import deferred.ReadyHandler
import io.reactivex.functions.Consumer
import functions.ValueMapper
import com.google.android.exoplayer2.util.FlagSet
import com.google.android.exoplayer2.util.ListenerSet
import proxy.DeferredProxy

// kind selects how target is used where one interface has several uses.
class CallbackAdapter(val target: Any, val kind: Int) : CallbackToFutureAdapter.Resolver<Any>, DeferredSource, Consumer<Any?>,
    ValueMapper<Any?, Any?>, a30, AsyncFunction<Any?, Any>, ListenerSet.IterationFinishedEvent<Any>
{
    override fun a(i: Int)
    {
        target.let { g30.z(it as g30, i) }
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(t: Any?)
    {
        target.let {
            when (kind)
            {
                // Every kind calls target as a function.
                3 -> (it as (Any?) -> Any?)(t)
                else -> (it as (Any?) -> Any?)(t)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun map(t: Any?): Any?
    {
        return target.let { DBInteractor.invokeMapper(it as (Any?) -> Any?, t) }
    }

    override fun invoke(t1: Any, t2: FlagSet)
    {
        val listener = t1 as Player.Listener
        // The flags are wrapped as Player.Events before they reach the listener.
        val player = target as com.google.android.exoplayer2.i
        listener.onEvents(player.f, Player.Events(t2))
    }

    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any>): Any
    {
        // Hands the completer to the pending request so it can resolve the future later. The
        // returned string is the label CallbackToFutureAdapter uses to describe the future.
        return target.let {
            (it as PendingRequest).completer = completer
            "RequestCompleteFuture"
        }
    }

    override fun whenReady(handler: ReadyHandler)
    {
        target.let { adapter ->
            adapter as DeferredProxy
            // Holding the proxy's lock keeps the pending check and both registrations together.
            // While the source is still pending, the handler is also recorded in pendingHandlers.
            synchronized(adapter)
            {
                if (adapter.source is PendingSource)
                    adapter.pendingHandlers.add(handler)
                adapter.source.whenReady(handler)
            }
        }
    }

    override fun apply(t: Any?): ListenableFuture<Any>
    {
        // A disabled step completes at once with a null result instead of building a future.
        return target.let { adapter ->
            (adapter as CapturePipeline.Step)
            if (adapter.isEnabled)
                CallbackToFutureAdapter.getFuture(AttacherAdapter(adapter.owner.controller, 2))
            else Futures.immediateFuture(null)
        }
    }
}
