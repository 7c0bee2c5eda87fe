// Stand-in for an unidentified collection builder (obfuscated B3.z_2): a(x) adds one item, as
// app/player/variant/VariantAdapter calls it.
package B3

open class z_2 {
    val items: MutableList<Any?> = mutableListOf()

    fun a(item: Any?): z_2 {
        items.add(item)
        return this
    }
}
