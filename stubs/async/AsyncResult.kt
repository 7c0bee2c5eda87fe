// The name common/CallbackAdapter gives the future a CameraX future step returns: Guava's
// ListenableFuture, as CallbackToFutureAdapter (futures.FutureBridge) gives it.
package async

typealias AsyncResult = com.google.common.util.concurrent.ListenableFuture<Any>
