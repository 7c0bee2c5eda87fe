package onboarding

/** The same step on API 29 and below, where storage access is a runtime permission. */
typealias RestoreOnLegacyPermissionAction = RestoreOnPermissionAction
