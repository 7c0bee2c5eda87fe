/*
 * Implements VariableSource over two untyped holders that are cast on each call: local as
 * LocalVariables and fallback as VariableSource.
 */
package common

import observers.VariableObserver
import variables.LocalVariables
import variables.VariableSource
import vars.VarEntry

// Looks a variable up locally first and falls back to another source.
class DelegatingVariableProvider(
    val fallback: Any,
    val local: Any
) : VariableSource {

    override fun getVariable(name: String): VarEntry? {
        val localVariables = local as LocalVariables
        // The hook runs before the table is read, for every name, whether found or not.
        localVariables.onLookup.invoke(name)
        val variable = localVariables.byName[name]
        return if (variable != null) variable else (fallback as VariableSource).getVariable(name)
    }

    override fun get(name: String): Any? = getVariable(name)?.currentValue()

    /**
     * Observers are registered only with the fallback.
     */
    override fun register(observer: VariableObserver) {
        (fallback as VariableSource).register(observer)
    }
}
