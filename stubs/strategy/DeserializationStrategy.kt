// The name app/serialization/CamcorderProfileProvider.kt gives kotlinx.serialization's public DeserializationStrategy.
package strategy

typealias DeserializationStrategy<T> = kotlinx.serialization.DeserializationStrategy<T>
