// The name app/util2/ResultSupplier.kt gives Coil's public coil.transform.PixelOpacity.
package transform

typealias PixelOpacity = coil.transform.PixelOpacity
