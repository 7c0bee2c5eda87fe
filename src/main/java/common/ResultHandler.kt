/*
 * Adapts one target to three callback interfaces: image-available events from an image reader, a
 * reactive consumer, and task continuations. onImageAvailable hands images to an
 * ImageCaptureHandler, or reports a capture failure for its current request. then() handles either
 * the result of enqueuing a crash report (kind 1) or the result of activating fetched remote
 * config (any other kind). It logs problems and returns whether the task succeeded.
 */
package common

import androidx.camera.core.ImageCaptureException
import androidx.camera.core.impl.ImageReaderProxy
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.abt.AbtException
import android.util.Log
import config.ConfigActivator
import configstore.ConfigContainer
import crashlog.CrashLogger
import io.reactivex.functions.Consumer
import org.json.JSONException
import reports.ReportResult

// kind selects which task result then() handles.
class ResultHandler(val target: Any, val kind: Int) : ImageReaderProxy.OnImageAvailableListener, Consumer<Any?>,
    Continuation<Any?, Boolean> {

    override fun onImageAvailable(reader: ImageReaderProxy) {
        target.let { handler ->
            handler as ImageCaptureHandler
            try {
                // The return inside let leaves onImageAvailable, so a delivered image skips the
                // failure paths below.
                reader.acquireLatestImage()?.let { image ->
                    handler.onImage(image)
                    return
                }

                // With no image and no request in flight, nothing is reported.
                handler.currentRequest?.also {
                    handler.onError(
                        CaptureFailure(
                            it.requestId,
                            ImageCaptureException(androidx.camera.core.ImageCapture.ERROR_CAPTURE_FAILED, "Failed to acquire latest image", null)
                        )
                    )
                    return
                }
            } catch (e: IllegalStateException) {
                // An IllegalStateException from acquiring the image is reported the same way, with
                // the exception kept as the cause. Without a current request it is dropped.
                handler.currentRequest?.also {
                    handler.onError(
                        CaptureFailure(
                            it.requestId,
                            ImageCaptureException(androidx.camera.core.ImageCapture.ERROR_CAPTURE_FAILED, "Failed to acquire latest image", e)
                        )
                    )
                }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any?) {
        target.let { it as (Any?) -> Any? }
            .invoke(value)
    }

    override fun then(task: Task<Any?>): Boolean {
        return target.let { owner ->
            when (kind) {
                // Kind 1 does not use target; it reads the report from the task result.
                1 -> {
                    if (task.isSuccessful) {
                        val report = task.result as ReportResult
                        val logger = CrashLogger.DEFAULT
                        logger.debug("Crashlytics report successfully enqueued to DataTransport: ${report.reportId()}")
                        val reportFile = report.reportFile()
                        // Failing to delete the file only logs a warning. The result stays true
                        // because the report was enqueued.
                        if (reportFile.delete()) logger.debug("Deleted report file: ${reportFile.path}")
                        else logger.warning("Crashlytics could not delete report file: ${reportFile.path}", null)
                        return true
                    }

                    Log.w(
                        "FirebaseCrashlytics",
                        "Crashlytics report could not be enqueued to DataTransport",
                        task.exception
                    )
                    false
                }

                else -> {
                    owner as ConfigActivator
                    if (task.isSuccessful) {
                        val cache = owner.cache
                        // The cached task is replaced under the cache's lock with an already
                        // completed null task; storage is cleared after the lock is released.
                        synchronized(cache) {
                            cache.cachedTask = Tasks.forResult(null)
                        }
                        cache.storage.clear()
                        if (task.result != null) {
                            val fetchedConfigs = (task.result as ConfigContainer).experiments

                            owner.experimentUpdater?.also {
                                try {
                                    // Parse and update errors are logged and swallowed, so they
                                    // never change the returned value.
                                    it.replaceAll(ConfigActivator.parseExperiments(fetchedConfigs))
                                } catch (e: JSONException) {
                                    Log.e(
                                        "FirebaseRemoteConfig",
                                        "Could not parse ABT experiments from the JSON response.",
                                        e
                                    )
                                } catch (e: AbtException) {
                                    Log.w(
                                        "FirebaseRemoteConfig",
                                        "Could not update ABT experiments.",
                                        e
                                    )
                                }
                            }
                        } else
                            Log.e(
                                "FirebaseRemoteConfig",
                                "Activated configs written to disk are null."
                            )
                        // True whenever the task succeeded, even if the result was null or the
                        // experiments could not be updated.
                        true
                    } else false
                }
            }
        }
    }
}
