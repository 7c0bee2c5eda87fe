// Stand-in for the unidentified mapping step that app/browser/ui/ConsumerAdapter applies (named
// transform.TransformLambda there; no file defines it): a function giving a TransformResult.
package transform

interface TransformLambda : (Any?) -> TransformResult
