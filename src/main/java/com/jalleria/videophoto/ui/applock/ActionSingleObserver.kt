package com.jalleria.videophoto.ui.applock

import V9.i
import X9.b_2
import app.applock.ServiceOrDigestLambda
import reactive.addToComposite

class ActionSingleObserver(private val action: ServiceOrDigestLambda) : i<Any> {
    override fun a(d: b_2) {
        d.addToComposite(RestarterService.compositeDisposable.value)
    }

    override fun onSuccess(t: Any) {
        action()
    }

    /**
     * Errors are only printed; the action runs only on success.
     */
    override fun onError(e: Throwable) {
        e.printStackTrace()
    }
}
