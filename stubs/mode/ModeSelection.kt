// Stand-in for Material Files' SetModeViewModel (another app's code, served by no registry),
// built from a file's mode as app/util2/ResultSupplier.kt does.
package mode

class ModeSelection(val mode: Set<*>)
