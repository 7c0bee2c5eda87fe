// Stand-in for the data-transport runtime's clock interface (served by no registry this build reaches).
package clock

interface ElapsedTimeSource {
    fun getTime(): Long
}
