// Stand-in for a DivKit variable observer (see variables/VariableSource.kt).
package observers

interface VariableObserver
