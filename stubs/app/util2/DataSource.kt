// The name app/request/SuccessResult.kt gives Coil's public coil.decode.DataSource.
package app.util2

typealias DataSource = coil.decode.DataSource
