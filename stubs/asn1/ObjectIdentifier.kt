// The name app/serialization/CamcorderProfileProvider.kt gives Bouncy Castle's public ASN1ObjectIdentifier.
package asn1

typealias ObjectIdentifier = org.bouncycastle.asn1.ASN1ObjectIdentifier
