// Stand-in for the array-as-list wrapper that app/browser/ui/IconSizeSupplier.kt (other modes)
// builds: Kotlin's Array.asList().
package arrays

object ArrayWrapper {
    fun wrap(array: Array<*>): List<*> = array.asList()
}
