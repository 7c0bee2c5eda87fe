package helpers

/** A one-item list, for calls that take a selection. */
fun <T> T.wrapList(): List<T> = listOf(this)
