// Stand-in for the future type a CameraX future step returns (common/CallbackAdapter).
package async

interface AsyncResult
