// Stand-ins for the DivKit expression evaluator bundled in the Yandex ads SDK (no registry
// serves it): the failure helper and value type that app/util/WorkDbMigration uses.
package evaluable

object EvaluationErrors {
    fun throwFailure(expression: String, reason: String, cause: Throwable?): Nothing =
        throw RuntimeException("Failed to evaluate [$expression]. $reason", cause)
}

enum class ValueType(val typeName: String) {
    INTEGER("Integer"), NUMBER("Number"), BOOLEAN("Boolean"), STRING("String"), DICT("Dict"), ARRAY("Array")
}
