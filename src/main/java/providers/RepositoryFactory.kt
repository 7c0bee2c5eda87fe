/*
 * A no-argument factory that returns the app database for the presenter's current activity, asking
 * AppDatabase.getInstance again on every call.
 */
package providers

import com.jalleria.videophoto.data.AppDatabase
import file.hide.callbacks.VaultPresenter

/** The presenter's database; the kind is kept for the callers that pass one. */
class RepositoryFactory(private val presenter: VaultPresenter, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? = AppDatabase.getInstance(presenter.currentActivity)
}
