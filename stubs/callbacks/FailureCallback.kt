// Stand-ins for failure callbacks of the Google Play services / Firebase internals that
// com/applovin/exoplayer2/i/o_2 implements (no registry serves them).
package callbacks

interface FailureCallback {
    fun onFailure(e: Exception)
}
