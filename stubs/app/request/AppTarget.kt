// The name app/request/RequestService.kt gives Coil's public coil.target.Target (package app.target;
// kept beside the request stand-ins because "target" folders are git-ignored).
package app.target

typealias Target = coil.target.Target
