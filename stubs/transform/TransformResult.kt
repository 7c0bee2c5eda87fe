// Stand-in for the unidentified result of transform.TransformLambda (app/browser/ui/ConsumerAdapter).
package transform

interface TransformResult
