// Stand-ins for the DivKit expression variables bundled in the Yandex ads SDK (no registry serves
// it), as common/DelegatingVariableProvider uses them.
package variables

import observers.VariableObserver
import vars.VarEntry

interface VariableSource {
    fun getVariable(name: String): VarEntry?
    fun get(name: String): Any?
    fun register(observer: VariableObserver)
}

interface LocalVariables {
    val onLookup: (String) -> Unit
    val byName: Map<String, VarEntry>
}
