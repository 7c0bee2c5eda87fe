package file.hide.callbacks

import io.reactivex.functions.Consumer

/** The success side of a presenter's Rx call. */
fun interface ResultConsumer : Consumer<Any?>

/** The error side of a presenter's Rx call. */
fun interface ErrorConsumer : Consumer<Any?>
