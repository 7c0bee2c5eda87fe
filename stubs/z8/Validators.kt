// Stand-ins for DivKit's ValueValidator and ListValidator bundled in the Yandex ads SDK (no
// registry serves it) under their obfuscated names z8.k_2 and z8.e_2, as app/player/variant/VariantAdapter implements them.
package z8

interface k_2 {
    fun d(value: Any?): Boolean
}

interface e_2 {
    fun isValid(list: List<Any>): Boolean
}
