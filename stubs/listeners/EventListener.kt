// Stand-in for the event listener (and its Info type) that app/bridge's merged ExoPlayer events
// cast to; only the types are named there.
package listeners

interface EventListener {
    interface Info
}
