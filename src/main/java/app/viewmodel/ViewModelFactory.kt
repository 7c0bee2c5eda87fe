package app.viewmodel

import androidx.lifecycle.c0_2
import androidx.lifecycle.g0_2
import extras.ModelExtras
import mapping.TypeMappings
import reflection.TypeToken
import validation.Validator

// kind selects which rule validate applies
class ViewModelFactory(@JvmField val kind: Int) : Validator {

    companion object {
        @JvmStatic
        fun createFromType(factory: g0_2, modelClass: TypeToken, extras: ModelExtras): c0_2 {
            return factory.a(TypeMappings.toJavaClass(modelClass), extras)
        }

        // extras are accepted but not passed on
        @JvmStatic
        fun createFromClass(factory: g0_2, modelClass: Class<*>, extras: ModelExtras): c0_2 {
            return factory.b(modelClass)
        }

        @JvmStatic
        fun appendNumber(value: Long, prefix: String): String {
            return StringBuilder(prefix).append(value).toString()
        }
    }

    override fun validate(value: Any): Boolean {
        return when (kind) {
            1 -> (value as Long) >= 0L
            2 -> (value as Long) >= 0L
            // Strictly positive, so 0.0 fails here while kind 4 accepts it.
            3 -> (value as Double) > 0.0
            4 -> {
                val doubleValue = value as Double
                doubleValue >= 0.0 && doubleValue <= 1.0
            }
            else -> (value as Long) >= 0L
        }
    }
}
