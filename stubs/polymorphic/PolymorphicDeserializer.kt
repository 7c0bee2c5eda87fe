// Stand-in for kotlinx.serialization's AbstractPolymorphicSerializer (internal API): its
// descriptor and base class, as app/serialization/CamcorderProfileProvider.kt reads them.
package polymorphic

import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy

interface PolymorphicDeserializer<T> : DeserializationStrategy<T> {
    fun baseClass(): KClass<*>
}
