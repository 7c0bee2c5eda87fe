package confirm

// The action a confirm dialog runs once it is dismissed by its OK button.
typealias ConfirmAction = () -> Unit
