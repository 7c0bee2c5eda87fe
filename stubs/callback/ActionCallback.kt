// Stand-in for an unidentified no-argument callback that app/util2/ResultSupplier.kt implements.
package callback

interface ActionCallback {
    fun invoke(): Any
}
