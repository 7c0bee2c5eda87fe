package file.hide.callbacks

import file.hide.errors.ErrorKind

// Reports a failed file job with what it was doing.
typealias ErrorCallback = (Exception, ErrorKind) -> Unit
