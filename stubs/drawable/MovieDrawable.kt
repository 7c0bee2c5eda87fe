// The name app/util2/ResultSupplier.kt gives coil-gif's public coil.drawable.MovieDrawable.
package drawable

typealias MovieDrawable = coil.drawable.MovieDrawable
