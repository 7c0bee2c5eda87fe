// The names app/serialization/CamcorderProfileProvider.kt gives Bouncy Castle's public
// X9ECParameters (generator = getBaseEntry(), order = getN(), cofactor = getH()).
package params

import org.bouncycastle.asn1.x9.X9ECParameters
import org.bouncycastle.math.ec.ECPoint

class CurveParameters(private val parameters: X9ECParameters) {
    class Generator(private val parameters: X9ECParameters) {
        fun point(): ECPoint = parameters.g
    }

    val generator = Generator(parameters)
    val seed: ByteArray? get() = parameters.seed
    val curve get() = parameters.curve
    val order get() = parameters.n
    val cofactor get() = parameters.h
}
