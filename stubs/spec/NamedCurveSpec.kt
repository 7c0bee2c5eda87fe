// The name app/serialization/CamcorderProfileProvider.kt gives Bouncy Castle's public ECNamedCurveSpec.
package spec

typealias NamedCurveSpec = org.bouncycastle.jce.spec.ECNamedCurveSpec
