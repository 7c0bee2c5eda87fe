// Stand-ins for Firebase components' Deferred.DeferredHandler and Provider (no registry serves
// Firebase here), as app/crash/CrashlyticsBridge uses them.
package inject

interface ComponentProvider {
    fun get(): Any?
}

interface DeferredComponent {
    interface ReadyHandler {
        fun onComponentReady(provider: ComponentProvider?)
    }
}
