// The names app/serialization/CamcorderProfileProvider.kt gives kotlinx.serialization's public descriptor types.
package descriptors

typealias SerialDescriptor = kotlinx.serialization.descriptors.SerialDescriptor
typealias SerialKind = kotlinx.serialization.descriptors.SerialKind
typealias PrimitiveKind = kotlinx.serialization.descriptors.PrimitiveKind
typealias PolymorphicKind = kotlinx.serialization.descriptors.PolymorphicKind
