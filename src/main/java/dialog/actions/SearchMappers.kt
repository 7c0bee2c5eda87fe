/*
 * Adapters that let Kotlin functions serve as RxJava map and switchMap steps, plus the two
 * functions applied to a search query.
 */
package dialog.actions

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/** An Rx map step running mapper. */
class MapperFunction<T : Any, R : Any>(private val mapper: (T) -> R, private val kind: Int) : Function<T, R> {
    override fun apply(value: T): R = mapper(value)
}

/** An Rx switchMap step running mapper. */
class SwitchMapperFunction<T : Any, R : Any>(private val mapper: (T) -> ObservableSource<R>, private val kind: Int) :
    Function<T, ObservableSource<R>> {
    override fun apply(value: T): ObservableSource<R> = mapper(value)
}

/** A typed search text as the query: surrounding blanks do not count. */
object TextToStringMapper : (String) -> String {
    /**
     * Example: "  cat " becomes "cat", and text of only blanks becomes an empty query.
     */
    override fun invoke(text: String): String = text.trim()
}

/** A query as a one-item stream. */
object QuerySwitchMapper : (String) -> ObservableSource<String> {
    /**
     * The stream emits the query and completes, so under switchMap a newer query simply replaces
     * it.
     */
    override fun invoke(query: String): ObservableSource<String> = Observable.just(query)
}
