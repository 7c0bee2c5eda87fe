// Stand-in for DivKit's ExpressionSubscriber (see handles/Subscription.kt): its subscription list.
package subscriptions

import handles.Subscription

interface SubscriptionOwner {
    val subscriptions: MutableList<Subscription>
}
