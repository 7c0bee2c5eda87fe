/*
 * Adapts a Single to a plain action: each subscription joins RestarterService's shared composite
 * disposable, and the action runs once on success.
 */
package com.jalleria.videophoto.ui.applock

import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import app.applock.ServiceOrDigestLambda
import app.media.util.RxSupport

class ActionSingleObserver(private val action: ServiceOrDigestLambda) : SingleObserver<Any> {
    override fun onSubscribe(d: Disposable) {
        RxSupport.addToComposite(d, RestarterService.compositeDisposable.value)
    }

    override fun onSuccess(t: Any) {
        action()
    }

    override fun onError(e: Throwable) {
        // Failure only prints, skipping the action.
        e.printStackTrace()
    }
}
