// Stand-in for a camera capture pipeline step, as common/CallbackAdapter reads it.
package camera

class CapturePipeline {
    interface Owner {
        val controller: Any
    }

    interface Step {
        val isEnabled: Boolean
        val owner: Owner
    }
}
