// Stand-in for an unidentified obfuscated library task (a flag h, then c()) that
// tasks/ActionRunnable runs; only those two members.
package M

open class j_2 {
    @JvmField
    var h: Boolean = false

    open fun c() {
    }
}
