/*
 * Each call builds a new DBInteractor on the application instance and blocks until the sorted list
 * is read, so the calling thread waits for the database.
 */
package intruder

import com.jalleria.videophoto.common.MyApplication
import com.jalleria.videophoto.data.interactor.DBInteractor
import com.jalleria.videophoto.data.model.IntruderModel
import java.util.concurrent.Callable

/** Reads the intruder rows again after a removal. */
class IntrudersCallable : Callable<List<IntruderModel>> {
    override fun call(): List<IntruderModel> =
        IntruderPresenter.loadIntruders(DBInteractor(MyApplication.instance)).blockingGet()
}
