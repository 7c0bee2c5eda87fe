// Stand-ins for Firebase Crashlytics' native component proxy and component (no registry serves
// Firebase here), as app/crash/CrashlyticsBridge uses them.
package app.crash

import java.util.concurrent.atomic.AtomicReference

open class NativeComponent

open class CrashlyticsHolder {
    val component: AtomicReference<NativeComponent?> = AtomicReference(null)
}
