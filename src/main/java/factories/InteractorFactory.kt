/*
 * A no-argument factory that builds a new interactor on each call, using the presenter's current
 * activity.
 */
package factories

import com.jalleria.videophoto.data.interactor.DBInteractor
import com.jalleria.videophoto.data.interactor.FileInteractor
import file.hide.callbacks.VaultPresenter

/** Kind 1 makes the presenter's file interactor, any other kind its database interactor. */
class InteractorFactory(private val presenter: VaultPresenter, private val kind: Int) : () -> Any? {
    /**
     * Only kind 1 is special: kinds 0, 2 and 7 all give a DBInteractor.
     */
    override fun invoke(): Any? = when (kind) {
        1 -> FileInteractor(presenter.currentActivity)
        else -> DBInteractor(presenter.currentActivity)
    }
}
