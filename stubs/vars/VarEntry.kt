// Stand-in for a DivKit variable (see variables/VariableSource.kt).
package vars

interface VarEntry {
    fun currentValue(): Any?
}
