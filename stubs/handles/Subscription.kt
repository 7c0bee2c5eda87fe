// Stand-ins for DivKit's Disposable and ExpressionSubscriber (bundled in the Yandex ads SDK, no
// registry serves it), as app/bridge/SubscriptionRegistry uses them.
package handles

interface Subscription {
    fun close()

    companion object {
        @JvmField
        val EMPTY: Subscription = object : Subscription {
            override fun close() {
            }
        }
    }
}
