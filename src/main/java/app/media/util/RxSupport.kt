package app.media.util

import android.os.SystemClock
import clock.ElapsedTimeSource
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Scheduler helpers for media code. Callers still own each subscription and must dispose it.
 */
object RxSupport {
    // Runs the work on the io scheduler and delivers the result on the main thread.
    fun <T> observeOn(upstream: Single<T>): Single<T> {
        return upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    // Runs the work on the io scheduler and delivers the items on the main thread.
    fun <T> observeOnBuffered(source: Observable<T>): Observable<T> {
        return source
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * From here on the composite owns the disposable, so clearing or disposing the composite
     * cancels it.
     */
    fun addToComposite(disposable: Disposable, compositeDisposable: CompositeDisposable) {
        compositeDisposable.add(disposable)
    }
}

/**
 * elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so intervals
 * measured with it only move forward.
 */
class ElapsedRealtimeClock : ElapsedTimeSource {
    override fun getTime(): Long = SystemClock.elapsedRealtime()
}
