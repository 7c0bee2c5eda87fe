// The names app/serialization/CamcorderProfileProvider.kt gives Bouncy Castle's public
// ECNamedCurveTable.getOID and getByOID.
package curves

import asn1.ObjectIdentifier
import org.bouncycastle.asn1.x9.ECNamedCurveTable
import params.CurveParameters

object NamedCurves {
    fun findOid(name: String): ObjectIdentifier? = ECNamedCurveTable.getOID(name)

    fun getByOid(oid: ObjectIdentifier): CurveParameters? = ECNamedCurveTable.getByOID(oid)?.let(::CurveParameters)
}
