// Stand-ins for the DivKit value and list validators bundled in the Yandex ads SDK (no registry
// serves it): the one interface each that the residue validators implement.
package validation

interface Validator {
    fun validate(value: Any): Boolean
}

interface ListValidator {
    fun isValid(list: List<*>): Boolean
}
