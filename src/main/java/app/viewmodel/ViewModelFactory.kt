/*
 * Creates ViewModels through a supplied ViewModelProvider.Factory and range-checks values for a
 * chosen kind. createFromType turns a KClass into its Java class and calls the two-argument
 * create, while createFromClass calls the one-argument create. validate casts to Double for kinds
 * 3 and 4 and to Long for all others.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.reflect.KClass
import validation.Validator

// kind selects which rule validate applies
class ViewModelFactory(@JvmField val kind: Int) : Validator {

    companion object {
        @JvmStatic
        fun createFromType(factory: ViewModelProvider.Factory, modelClass: KClass<out ViewModel>, extras: CreationExtras): ViewModel {
            // Here the extras reach the factory through the two-argument create.
            return factory.create(modelClass.java, extras)
        }

        // extras are accepted but not passed on
        @JvmStatic
        fun createFromClass(factory: ViewModelProvider.Factory, modelClass: Class<out ViewModel>, extras: CreationExtras): ViewModel {
            return factory.create(modelClass)
        }

        @JvmStatic
        fun appendNumber(value: Long, prefix: String): String {
            // The value is placed after the prefix despite the argument order, so appendNumber(42,
            // "n=") gives "n=42".
            return StringBuilder(prefix).append(value).toString()
        }
    }

    override fun validate(value: Any): Boolean {
        return when (kind) {
            1 -> (value as Long) >= 0L
            2 -> (value as Long) >= 0L
            // Kind 3 is strict, so 0.0 fails here but passes under kind 4.
            3 -> (value as Double) > 0.0
            4 -> {
                val doubleValue = value as Double
                // Both bounds are inclusive, so 0.0 and 1.0 pass.
                doubleValue >= 0.0 && doubleValue <= 1.0
            }
            else -> (value as Long) >= 0L
        }
    }
}
